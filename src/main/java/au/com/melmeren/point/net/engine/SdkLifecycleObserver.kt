/*
 * Relays process-wide foreground and background changes to registered listeners. The single
 * instance registers itself with ProcessLifecycleOwner on the main dispatcher. It then maps
 * ON_RESUME to onAppStateChanged(true), ON_PAUSE to onAppStateChanged(false) and ON_DESTROY to
 * onDestroy, which it sends after unregistering itself.
 */
package au.com.melmeren.point.net.engine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * SdkLifecycleObserver used to know when the app (and its sdk and engine) is used in foreground/ background
 *
 */
internal class SdkLifecycleObserver private constructor() : LifecycleEventObserver,
    CoroutineScope {

    /**
     * Job that backs this coroutine scope; here it runs only the registration coroutine launched
     * in init.
     */
    private val job = Job()
    private val observers = mutableListOf<LifecycleListener>()

    override val coroutineContext: Job
        get() = job

    init {
        // Lifecycle.addObserver must run on the main thread, so registration is posted to
        // Dispatchers.Main and happens after the constructor returns.
        launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@SdkLifecycleObserver)
        }
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                observers.forEach { it.onAppStateChanged(false) }
            }
            Lifecycle.Event.ON_RESUME -> {
                observers.forEach { it.onAppStateChanged(true) }
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Unregisters before notifying, so no later lifecycle events reach the listeners
                // after onDestroy.
                ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
                observers.forEach { it.onDestroy() }
            }
            else -> {
                //do nothing
            }
        }
    }

    fun removeObserver(observer: LifecycleListener) {
        observers.remove(observer)
    }

    fun addObserver(observer: LifecycleListener) {
        // Adding the same listener twice makes it receive each event twice, and removeObserver
        // drops only one occurrence.
        observers.add(observer)
    }

    companion object {
        @Volatile
        private var mInstance: SdkLifecycleObserver? =
            null

        @get:JvmName("getInstance")
        val instance: SdkLifecycleObserver
            get() = mInstance ?: synchronized(this) {
                mInstance ?: SdkLifecycleObserver().also {
                    mInstance =
                        it
                }
            }
    }
}
