/*
 * clear deletes in three passes: entered fences, exited fences, then lifecycle events, each older
 * than the cutoff. The rows each event refers to are deleted before the event itself.
 */
package au.com.melmeren.point.background

import android.content.Context
import au.com.melmeren.point.data.RainbowNotificationsDb
import org.threeten.bp.Duration
import org.threeten.bp.Instant

/**
 * Deletes the stored events older than a day, with their locations, crossed fences and app states.
 */
class NotificationCleanup(private val context: Context) {
    suspend fun clear() {
        val dao = RainbowNotificationsDb.getInstance(context).rainbowNotificationsDao()
        // Run at 10:00, the cutoff is 10:00 the previous day; anything recorded earlier is
        // removed.
        val cutoff = Instant.now().minus(MAX_AGE)
        val entered = dao.getFencesEnteredBefore(cutoff)
        // Child rows go first for each entered fence. Entered fences also carry crossed fences,
        // while exited fences carry only locations.
        entered.forEach { dao.deleteLocations(it.locations); dao.deleteCrossedFences(it.crossedFences) }
        // mapNotNull skips events that have no app state.
        dao.deleteAppStates(entered.mapNotNull { it.appState })
        dao.deleteEnteredFences(entered.map { it.fenceEntered })
        val exited = dao.getFencesExitedBefore(cutoff)
        exited.forEach { dao.deleteLocations(it.locations) }
        dao.deleteAppStates(exited.mapNotNull { it.appState })
        dao.deleteExitedFences(exited.map { it.fenceExited })
        // Lifecycle events are deleted one at a time, each after its app state when it has one.
        dao.getLifecycleEventsBefore(cutoff).forEach { details ->
            details.appState?.let { dao.deleteAppState(it) }
            dao.deleteLifecycleEvent(details.lifecycleEvent)
        }
    }

    companion object {
        private val MAX_AGE: Duration = Duration.ofHours(24)
    }
}
