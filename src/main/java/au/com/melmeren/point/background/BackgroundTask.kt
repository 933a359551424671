package au.com.melmeren.point.background

/**
 * Work that runs later, in the background.
 */
interface BackgroundTask {
    fun schedule()
}

/**
 * Sends the stored notifications again.
 */
interface RetryManager : BackgroundTask
