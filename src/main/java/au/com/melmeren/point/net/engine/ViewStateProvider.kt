/*
 * Creates one ViewStateObserver on first use, registers it with the process lifecycle on the main
 * thread, and answers every later call from that observer.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The app's view state, from a [ViewStateObserver] on the process lifecycle.
 */
internal object ViewStateProvider {
    @Volatile
    private var observer: ViewStateObserver? = null

    fun getViewState(context: Context): ViewState {
        observer?.let { return it.getState() }
        val appContext = context.applicationContext
        // Double-checked locking: a caller that lost the race finds the observer already set and
        // reuses it rather than building a second one.
        return synchronized(this) {
            observer ?: ViewStateObserver(ProcessLifecycleOwner.get().lifecycle, appContext) {
                ServiceManagerWorker.getInstance(appContext).service != null
            }.also { created ->
                observer = created
                // The lifecycle takes observers only on the main thread, so a call from another
                // thread posts the registration there, and this call's getState may run before it.
                val register = Runnable { ProcessLifecycleOwner.get().lifecycle.addObserver(created) }
                if (Looper.myLooper() == Looper.getMainLooper()) register.run() else Handler(Looper.getMainLooper()).post(register)
            }
        }.getState()
    }
}
