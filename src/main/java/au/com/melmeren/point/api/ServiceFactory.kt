/*
 * Singleton that builds Retrofit services for the configuration and notification APIs, sharing one
 * OkHttpClient and one Moshi converter across them. Each call builds a fresh Retrofit instance for
 * the given base URL.
 */
package au.com.melmeren.point.api

import au.com.melmeren.point.data.MoshiProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.URL

object ServiceFactory {
    private val httpClient = OkHttpClient()
    private val converterFactory = MoshiConverterFactory.create(MoshiProvider.getMoshi())

    fun createConfigService(url: String): GlobalConfigApi {
        return Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(converterFactory)
                .build()
                .create(GlobalConfigApi::class.java)
    }

    /**
     * No client is set here, so Retrofit creates its own default OkHttpClient instead of the
     * shared one.
     */
    fun createConfigServiceForUrl(url: URL): RemoteConfigApi {
        return Retrofit.Builder()
                .baseUrl(url.toString())
                .addConverterFactory(converterFactory)
                .build()
                .create(RemoteConfigApi::class.java)
    }

    fun createNotificationService(url: String): NotificationApi {
        return Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(converterFactory)
                .build()
                .create(NotificationApi::class.java)
    }

    /**
     * Hands out the same client that the config and notification services use.
     */
    fun getHttpClient(): OkHttpClient = httpClient
}
