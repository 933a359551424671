package au.com.melmeren.point.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit service for fetching global project configuration.
 */
interface GlobalConfigService {
    
    /**
     * A relative path: for projectId "abc" it fetches "abc.json" under the base URL's path.
     */
    @GET("{projectId}.json")
    suspend fun fetchGlobalConfig(@Path("projectId") projectId: String): Response<GlobalConfigResponse>
}
