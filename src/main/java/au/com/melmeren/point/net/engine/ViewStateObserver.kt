/*
 * Keeps a three-way view state that is first read from the lifecycle's current state when built,
 * then rewritten by onStart and onStop once the observer is registered.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Tracks whether the app is in the foreground, running a foreground service, or in the background.
 */
internal class ViewStateObserver(
    lifecycle: Lifecycle,
    private val context: Context,
    private val usingForegroundService: () -> Boolean
) :
    DefaultLifecycleObserver {
    /**
     * STARTED or later is checked first, so a visible app reads FOREGROUND even while a foreground
     * service runs.
     */
    private var state: ViewState = when {
        lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) -> ViewState.FOREGROUND
        usingForegroundService() -> ViewState.FOREGROUND_SERVICE
        else -> ViewState.BACKGROUND
    }

    fun getState(): ViewState {
        return state
    }

    override fun onStart(owner: LifecycleOwner) {
        state = ViewState.FOREGROUND
    }

    override fun onStop(owner: LifecycleOwner) {
        // usingForegroundService is asked again on each stop, so its current answer decides
        // between FOREGROUND_SERVICE and BACKGROUND.
        state = if (usingForegroundService()) {
            ViewState.FOREGROUND_SERVICE
        } else {
            ViewState.BACKGROUND
        }
    }
}
