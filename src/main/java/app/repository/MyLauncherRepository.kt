/*
 * Fetches the config response through the service built by BaseUrlHolder and maps it to an
 * ApiResult.
 */
package app.repository

import app.base.ApiResult
import app.network.BaseUrlHolder
import app.network2.ConfigService

class MyLauncherRepository {
    suspend fun getConfigDetails(): ApiResult<String>? {

        return try {

            val configService: ConfigService? = BaseUrlHolder.createApiService()

            if (configService != null) {
                val callAsync = configService.getPackageList()

                if (callAsync != null) {
                    val response = callAsync.await()

                    // Data wins over errors when both are set. A response with neither yields
                    // null, and so does a null service.
                    return when {
                        response.data != null -> ApiResult.ApiSuccess(response.data)
                        response.errors != null -> ApiResult.ApiError(response.errors)
                        else -> null
                    }
                } else {
                    return null
                }
            } else {
                return null
            }

        } catch (e: Throwable) {
            // Any thrown error, cancellation included, becomes an ApiError carrying its message. A
            // null message gives null.
            e.message?.let { ApiResult.ApiError(it) }
        }

    }
}
