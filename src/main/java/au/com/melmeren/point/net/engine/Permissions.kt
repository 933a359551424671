package au.com.melmeren.point.net.engine

enum class LocationPermission {
    RESTRICTED,
    DENIED,
    WHILE_USING,
    ALWAYS
}

enum class NotificationPermission {
    AUTHORIZED,
    DENIED
}

/**
 * Whether the app is in the foreground, in the background with a foreground service, or in the
 * background.
 */
enum class ViewState {
    FOREGROUND,
    FOREGROUND_SERVICE,
    BACKGROUND
}
