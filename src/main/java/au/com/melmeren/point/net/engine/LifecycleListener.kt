package au.com.melmeren.point.net.engine

import au.com.melmeren.point.background.ForegroundListener

/**
 * Hears the app move between foreground and background. Every member has a body, so an
 * implementation overrides only what it needs.
 */
interface LifecycleListener {
    /**
     * Tells the listener whether the app is in the background, and a [ForegroundListener] that it
     * moved.
     */
    fun onAppStateChanged(inForeground: Boolean) {
        setAppInBackground(!inForeground)
        (this as? ForegroundListener)?.onForegroundStateChanged(inForeground)
    }

    fun setAppInBackground(inBackground: Boolean) {}

    fun onStopped() {}

    fun onDestroy() {}
}
