/*
 * Delivers a named event, with optional params, from native Android code to React Native's
 * JavaScript side through the device event emitter. sendEvent casts the application context to
 * ReactApplication and tries the ReactHost path first. It falls back to the ReactNativeHost's
 * ReactInstanceManager, and logs an error if neither host is available. Both emit paths emit at
 * once when a React context exists. Otherwise they register a one-shot listener that emits when
 * the context is initialized, then start context creation so that listener fires.
 */
package io.bluedot

import android.content.Context
import android.util.Log
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter

class EventUtil {
    companion object {
        @JvmStatic
        fun sendEvent(context: Context, eventName: String, params: WritableMap?) {
            // The cast throws ClassCastException if the application does not implement
            // ReactApplication, and nothing here catches it.
            val application = context.applicationContext as ReactApplication
            val reactHost = getReactHost(application)

            // A non-null ReactHost always wins, so the ReactNativeHost path is reached only when
            // getReactHost returns null or throws.
            if (reactHost != null) {
                emitWithReactHost(reactHost, eventName, params)
                return
            }

            val reactNativeHost = getReactNativeHost(application)
            if (reactNativeHost != null) {
                emitWithReactInstanceManager(
                    reactNativeHost.getReactInstanceManager(),
                    eventName,
                    params
                )
                return
            }

            // Reached only when both accessors yield null, so the event is dropped rather than
            // queued.
            Log.e(
                "BluedotReactPlugin",
                "Could not access ReactHost or ReactNativeHost to emit $eventName"
            )
        }

        private fun getReactHost(reactApplication: ReactApplication): ReactHost? {
            // Exceptions become null, so sendEvent moves on to the other host instead of failing;
            // getReactNativeHost follows the same rule.
            return try {
                reactApplication.getReactHost()
            } catch (e: Exception) {
                Log.w("BluedotReactPlugin", "Unable to access ReactHost", e)
                null
            }
        }

        private fun getReactNativeHost(reactApplication: ReactApplication): ReactNativeHost? {
            return try {
                reactApplication.getReactNativeHost()
            } catch (e: Exception) {
                Log.w("BluedotReactPlugin", "Unable to access ReactNativeHost", e)
                null
            }
        }

        private fun emitWithReactHost(
            reactHost: ReactHost,
            eventName: String,
            params: WritableMap?
        ) {
            // A null context means the instance has not finished starting, so the event is
            // deferred to the listener below.
            val reactContext = reactHost.currentReactContext
            if (reactContext != null) {
                reactContext.getJSModule(RCTDeviceEventEmitter::class.java)
                    .emit(eventName, params)
                return
            }

            // The listener captures eventName and params, so each deferred call gets its own
            // listener and emits its event once.
            reactHost.addReactInstanceEventListener(object : ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    context.getJSModule(RCTDeviceEventEmitter::class.java)
                        .emit(eventName, params)
                    // Removing itself stops a later context re-initialization from emitting the
                    // same event again.
                    reactHost.removeReactInstanceEventListener(this)
                }
            })
            // Starting the host drives context creation, which is what fires
            // onReactContextInitialized above.
            reactHost.start()
        }

        private fun emitWithReactInstanceManager(
            reactInstanceManager: ReactInstanceManager,
            eventName: String,
            params: WritableMap?
        ) {
            val reactContext = reactInstanceManager.currentReactContext
            if (reactContext != null) {
                reactContext.getJSModule(RCTDeviceEventEmitter::class.java)
                    .emit(eventName, params)
                return
            }

            // Starting the instance, unless its context is already being created, makes sure the
            // queued event is eventually delivered.
            reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    context.getJSModule(RCTDeviceEventEmitter::class.java)
                        .emit(eventName, params)
                    reactInstanceManager.removeReactInstanceEventListener(this)
                }
            })
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.createReactContextInBackground()
            }
        }
    }
}
