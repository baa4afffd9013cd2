/*
 * Retrofit interface with one GET call to mitraPackageList, returning a Deferred ConfigResponse.
 */
package app.network2

import dalrovio.instore.mitra.model.ConfigResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface  ConfigService {
    @GET("mitraPackageList")
    fun getPackageList(): Deferred<ConfigResponse>
}
