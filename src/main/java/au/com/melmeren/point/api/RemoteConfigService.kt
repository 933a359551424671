/*
 * Fetches the remote configuration for a project UUID. The os=android query is fixed in the path,
 * and the UUID is added as the projectid query parameter.
 */
package au.com.melmeren.point.api

import au.com.melmeren.model.RemoteConfig
import java.util.UUID
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service for fetching remote configuration.
 */
interface RemoteConfigService {
    
    @GET("remoteconfig?os=android")
    suspend fun fetchRemoteConfig(@Query("projectid") projectId: UUID): Response<RemoteConfig>
    
    /**
     * Non-suspending variant returning a Call.
     */
    @GET("remoteconfig?os=android")
    fun fetchRemoteConfigCall(@Query("projectid") projectId: UUID): Call<RemoteConfig>
}
