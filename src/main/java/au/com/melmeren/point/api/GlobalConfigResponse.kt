package au.com.melmeren.point.api

import com.squareup.moshi.JsonClass

/**
 * A project's global config: where its rules, notifications and settings are served, and its chat
 * assistant's URL and key when it has one.
 */
@JsonClass(generateAdapter = true)
data class GlobalConfigResponse(
    val pointApiUrl: String,
    val notificationUrl: String,
    val sdkConfigUrl: String,
    val rezolveChatApiUrl: String?,
    val rezolveChatApiKey: String?
)
