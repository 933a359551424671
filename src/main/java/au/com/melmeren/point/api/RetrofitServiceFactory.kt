/*
 * Builds Retrofit services that share one Moshi converter and one OkHttp client with five-second
 * connect and read timeouts. Each create call builds a new Retrofit instance for the given base
 * URL. Both clients are created once for the life of the object and are also handed out to
 * callers.
 */
package au.com.melmeren.point.api

import au.com.melmeren.point.data.MoshiProvider
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Factory for creating Retrofit services.
 */
internal object RetrofitServiceFactory {

    /**
     * All three services share this client, so changing these timeouts changes config fetching and
     * event notifications alike.
     */
    private val timeoutClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()

    private val plainClient = OkHttpClient()

    private val moshiConverterFactory: MoshiConverterFactory = MoshiConverterFactory.create(
        MoshiProvider.moshi()
    )

    fun getTimeoutClient() = timeoutClient
    fun getPlainClient() = plainClient

    /**
     * Creates a GlobalConfigService for fetching project configuration.
     */
    fun createGlobalConfigService(baseUrl: String): GlobalConfigService {
        // Retrofit rejects a base URL whose path does not end in a slash. Relative paths such as
        // {projectId}.json then resolve beneath it.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(timeoutClient)
            .addConverterFactory(moshiConverterFactory)
            .build()
            .create(GlobalConfigService::class.java)
    }

    /**
     * Creates an EventNotificationService for sending event notifications.
     */
    fun createEventNotificationService(baseUrl: String): EventNotificationService {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(timeoutClient)
            .addConverterFactory(moshiConverterFactory)
            .build()
            .create(EventNotificationService::class.java)
    }

    /**
     * Creates a RemoteConfigService for fetching remote configuration.
     */
    fun createRemoteConfigService(baseUrl: URL): RemoteConfigService {
        // URL.toString keeps the full path, so the same trailing-slash rule applies to baseUrl.
        return Retrofit.Builder()
            .baseUrl(baseUrl.toString())
            .client(timeoutClient)
            .addConverterFactory(moshiConverterFactory)
            .build()
            .create(RemoteConfigService::class.java)
    }
}
