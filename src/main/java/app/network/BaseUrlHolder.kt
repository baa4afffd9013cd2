/*
 * Builds the Retrofit ConfigService against baseUrl, which can be changed, so it must be set
 * before createApiService is called. Each call makes a fresh Retrofit and OkHttp client, parses
 * JSON with Gson and returns Deferred results.
 */
package app.network

import app.network2.ConfigService
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object BaseUrlHolder {
    var baseUrl = "https://portal.shop.example/backend/content/configs/"
    
    fun createApiService(): ConfigService{
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(ConfigService::class.java)
    }
    
    private fun getOkHttpClient(): OkHttpClient {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()
            // Connecting and each read both give up after two seconds.
            builder.connectTimeout(2, TimeUnit.SECONDS)
            builder.readTimeout(2, TimeUnit.SECONDS)
            // The first trust manager from the default factory is also handed to OkHttp, which
            // needs it as an X509TrustManager.
            builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            builder.hostnameVerifier(DefaultHostnameVerifier())
            return builder.build()
        } catch (e: Exception) {
            // Any setup failure, such as a missing algorithm, surfaces as an unchecked
            // RuntimeException.
            throw RuntimeException(e)
        }
    }
}
