package app.repository

import app.base.ApiResult
import app.network.BaseUrlHolder
import app.network2.ConfigService

class MyLauncherRepository {
    /**
     * Null when there is no service, no call, or a response with neither data nor errors; data
     * wins over errors.
     */
    suspend fun getConfigDetails(): ApiResult<String>? {

        return try {

            val configService: ConfigService? = BaseUrlHolder.createApiService()

            if (configService != null) {
                val callAsync = configService.getPackageList()

                if (callAsync != null) {
                    val result2 = callAsync.await()

                    return when {
                        result2?.data != null -> ApiResult.ApiSuccess(result2.data!!)
                        result2?.errors != null -> ApiResult.ApiError(result2.errors!!)
                        else -> null
                    }
                } else {
                    return null
                }
            } else {
                return null
            }

        } catch (e: Throwable) {
            // Any throwable becomes an Error with its message, or null when the message is null.
            e.message?.let { ApiResult.ApiError(it) }
        }

    }
}
