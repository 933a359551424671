/*
 * Checks pieces the engines share. AppState.create reads permission, battery, view state and the
 * foreground service, and AppState survives JSON and Parcel round trips. An error from
 * DeviceStatusHelper reaches the stub's receiver. Process lifecycle events reach CheckoutEngine
 * and the LocationUpdateEngine's location provider, read through private fields by reflection.
 * Lifecycle changes are sent straight to ProcessLifecycleOwner's registry.
 */
package au.com.melmeren.point.net.engine

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Parcel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.RuntimeEnvironment
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.StubServerRule
import au.com.melmeren.point.data.MoshiProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SharedPlumbingTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun appStateReportsTheDeviceAndSurvivesJsonAndParcel() = runBlocking {
        // Only fine location is granted, which AppState reports as WHILE_USING.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Sticky so the last battery intent can be read back later; level 45 on a scale of 50
        // gives 90 percent.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50))
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)

        val inForeground = AppState.create(context)
        assertEquals(LocationPermission.WHILE_USING, inForeground.locationPermission)
        assertEquals(90, inForeground.batteryLevel)
        assertEquals(ViewState.FOREGROUND, inForeground.viewState)
        assertEquals(false, inForeground.foregroundServiceEnabled)

        // Any Service set here makes AppState report a foreground service once the app is stopped.
        ServiceManagerWorker.getInstance(context).service = object : Service() {
            override fun onBind(intent: Intent?) = null
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        ShadowLooper.idleMainLooper()
        val withService = AppState.create(context)
        // Cleared right after create so the rest of the run does not see a service.
        ServiceManagerWorker.getInstance(context).service = null
        assertEquals(ViewState.FOREGROUND_SERVICE, withService.viewState)
        assertTrue(withService.foregroundServiceEnabled)

        val fromJson = MoshiProvider.moshi().adapter(AppState::class.java).fromJson(withService.toJson())
        // Equality after the round trip means every field survives JSON.
        assertEquals(withService, fromJson)
        val parcel = Parcel.obtain()
        withService.writeToParcel(parcel, 0)
        // Rewinds to the start of the parcel before CREATOR reads it back.
        parcel.setDataPosition(0)
        assertEquals(withService, AppState.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun anErrorBroadcastReachesTheAppsServiceReceiver() {

        DeviceStatusHelper.broadcastNotFoundError("ApiKey", context)
        ShadowLooper.idleMainLooper()

        assertEquals(1, stub.serviceErrors.size)
        assertEquals(BDError.ERROR_CODE_AUTHENTICATION_ERROR, stub.serviceErrors[0].errorCode)
        // The reason names the missing item passed to broadcastNotFoundError.
        assertEquals("Error - No ApiKey found", stub.serviceErrors[0].reason)
    }

    /**
     * Reads a private field by reflection.
     */
    private fun field(owner: Any, name: String): Any? = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun foregroundAndBackgroundReachTheEngines() {
        runBlocking { ServiceManagerWorker.getInstance(context).initialize(StubServerRule.PROJECT_ID) }
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Runs what initialize posted to the main looper before lifecycle events are sent.
        ShadowLooper.idleMainLooper()
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val checkout = CheckoutEngine.getOrCreate(context)
        val location = LocationUpdateEngine.getInstance(context)

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertEquals(true, field(checkout, "appInBackground"))
        // Going to the background must reach both engines: the checkout flag and the provider's
        // background mode.
        assertTrue((field(location, "locationProvider") as au.com.melmeren.point.background.LocationProvider).isBackground())

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(false, field(checkout, "appInBackground"))
        assertEquals(false, (field(location, "locationProvider") as au.com.melmeren.point.background.LocationProvider).isBackground())
    }
}
