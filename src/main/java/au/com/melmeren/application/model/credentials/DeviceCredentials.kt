package au.com.melmeren.application.model.credentials

/**
 * Who is asking: a key (the project's API key or the device id) and the platform.
 */
data class DeviceCredentials(val key: String, val platform: String)
