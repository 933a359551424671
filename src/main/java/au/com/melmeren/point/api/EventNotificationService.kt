/*
 * Declares suspending Retrofit calls that POST event notification bodies. Each returns the
 * Retrofit Response, so a non-2xx status reaches the caller as a Response rather than as an
 * exception.
 */
package au.com.melmeren.point.api

import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.TempoEventNotification
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit service for sending event notifications.
 */
interface EventNotificationService {
    
    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping any path in
     * the base URL.
     */
    @POST("/")
    suspend fun sendLifecycleNotification(@Body notification: LifecycleNotification): Response<Unit>
    
    @POST("/")
    suspend fun sendTriggerEvent(@Body notification: TriggerEventNotification): Response<Unit>
    
    @POST("/v2/tempo/")
    suspend fun sendTempoEvent(@Body notification: TempoEventNotification): Response<Unit>
    
    /**
     * Same path and body type as sendTempoEvent, but this one parses the reply as a
     * TempoTrackingUpdate.
     */
    @POST("/v2/tempo/")
    suspend fun sendTempoTracking(@Body notification: TempoEventNotification): Response<TempoTrackingUpdate>
}
