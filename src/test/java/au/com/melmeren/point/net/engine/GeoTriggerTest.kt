/*
 * Exercises geofence entry and check-out through the whole SDK. The SDK is started before each
 * test, a receiver keeps every GEO_TRIGGER broadcast, and fixes go in through stub.deliver on a
 * fake clock. Rules come from the stub's /rules answer, or deliverRules hands them straight to the
 * rule processor. Entries and exits are read back from the JSON bodies the stub got at "/", and
 * check-out state from pending fence events in the notifications database. Work is queued, so
 * steps deliver fixes and then run queued work or poll with waitFor before asserting.
 */
package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.point.StubServerRule
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import au.com.melmeren.ruleEngine.model.rule.Rule as ZoneRule
import java.util.UUID
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeoTriggerTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()
    private val geoTriggers = mutableListOf<GeoTriggerEvent>()
    /**
     * Starts an hour back and moves 60 s per fix, so each fix is later than the last and all stay
     * in the past.
     */
    private var clock = System.currentTimeMillis() - 3_600_000

    // The check-out store's fence: a 60 m circle; the square: a box without check-out.
    private val store = -37.8150 to 144.9650
    private val square = -37.81775 to 144.9690

    @Before
    fun start() {
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                @Suppress("DEPRECATION")
                geoTriggers.add(intent.getParcelableExtra(ServiceManagerWorker.EXTRA_GEO_TRIGGER_EVENT)!!)
            }
        }, IntentFilter(ServiceManagerWorker.ACTION_GEO_TRIGGER), Context.RECEIVER_NOT_EXPORTED)
        runBlocking { ServiceManagerWorker.getInstance(context).initialize(StubServerRule.PROJECT_ID) }
    }

    /** A fix [metresNorth] of [at], a minute after the previous one. */
    private fun fix(at: Pair<Double, Double>, metresNorth: Double = 0.0) = Location("fused").apply {
        // One degree of latitude is about 111,195 m, so 400 m north adds about 0.0036 degrees.
        latitude = at.first + metresNorth / 111_195.0
        longitude = at.second
        accuracy = 10f
        clock += 60_000
        time = clock
    }

    private fun downloadRules() {
        // 400 m north is outside the store's 60 m circle, so this first fix lets the rule download
        // run without entering any zone.
        stub.deliver(fix(store, 400.0))
        stub.runQueuedWork()
        stub.waitFor { RuleRepository.getInstance(context).rules.isNotEmpty() }
    }

    private fun notifications(type: String) = stub.server.bodies("/").filter { it["notificationType"] == type }

    private fun pendingEvents() = runBlocking { RainbowNotificationsDb.getInstance(context).notificationRepository().getPendingFenceEvents() }

    private fun enter(at: Pair<Double, Double>) {
        // 100 m north is outside the 60 m store circle and the second fix is at the centre, so the
        // pair crosses into the fence.
        stub.deliver(fix(at, 100.0), fix(at))
        stub.waitFor { geoTriggers.isNotEmpty() }
        // The broadcast comes first; running the queued work then sends the entry notification to
        // the stub.
        stub.runQueuedWork()
    }

    @Test
    fun theRulesNearTheDeviceAreDownloaded() {
        downloadRules()

        val request = stub.server.bodies("/rules").single()
        assertEquals("sdkInit", request["reason"])
        assertEquals(StubServerRule.PROJECT_ID, (request["deviceCredentials"] as Map<*, *>)["key"])
        assertEquals(3, RuleRepository.getInstance(context).rules.size)
        assertEquals("2026-12-01.1", EngineConfig.getInstance(context).ruleVersion)

        // Changing the key makes the next download fail; the test checks the repository's stored
        // error and the failed unique work.
        EngineConfig.getInstance(context).apiKey = "00000000-0000-4000-8000-000000000000"
        ServiceManagerWorker.getInstance(context).downloadRules("test")
        stub.runQueuedWork()
        assertEquals(RuleDownloadWorker.NOT_FOUND_ERROR_CODE, RuleRepository.getInstance(context).lastError)
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("point_rule_download").get().single().state == WorkInfo.State.FAILED)
    }

    @Test
    fun enteringACheckOutZoneIsReportedOnceAndKeptPending() {
        downloadRules()
        enter(store)
        // 5 m from the centre is still inside, so no second entry may be reported.
        stub.deliver(fix(store, 5.0))
        stub.runQueuedWork()

        val entry = notifications("entry").single()
        assertEquals("Collins Street store", (entry["zoneInfo"] as Map<*, *>)["name"])
        val event = (entry["triggerEvents"] as List<*>).single() as Map<*, *>
        assertEquals("Store entrance", event["fenceName"])
        assertEquals(store.first, ((event["locations"] as List<*>).single() as Map<*, *>)["latitude"])
        assertEquals("Collins Street store", geoTriggers.single().zoneInfo.name)
        assertEquals("Store entrance", (pendingEvents().single().spatialObject as au.com.melmeren.application.model.geo.Fence).name)
    }

    @Test
    fun leavingTheCheckOutZoneChecksOut() {
        downloadRules()
        enter(store)
        // 20 m is still inside the 60 m circle, so this must not check out.
        stub.deliver(fix(store, 20.0))
        stub.runQueuedWork()
        assertTrue(notifications("exit").isEmpty())

        stub.deliver(fix(store, 300.0), fix(store, 310.0), fix(store, 320.0))
        // Queued work is run on every poll, because the exit is sent by work queued after the
        // fixes are handled.
        stub.waitFor { stub.runQueuedWork(); notifications("exit").isNotEmpty() }

        val exit = notifications("exit").single()
        val exited = (exit["triggerEvents"] as List<*>).map { it as Map<*, *> }.single { it["eventType"] == "fenceExited" }
        assertEquals("Store entrance", exited["fenceName"])
        assertTrue((exited["dwellTime"] as Double) >= 0.0)
        // The exit must reuse the entry's triggerChainId, tying the check-out to its entry.
        assertEquals(entryChain(), exit["triggerChainId"])
    }

    private fun entryChain() = notifications("entry").single()["triggerChainId"]

    @Test
    fun aZoneWithoutCheckOutGetsItsEntryAndNoPendingEvent() {
        downloadRules()
        enter(square)

        assertEquals("Federation Square", (notifications("entry").single()["zoneInfo"] as Map<*, *>)["name"])
        assertTrue(pendingEvents().isEmpty())
    }

    private fun rules() = RuleRepository.getInstance(context).rules

    /** Hands [rules] on as a rule download's answer, and waits until the checkout engine has them. */
    private fun deliverRules(rules: Collection<ZoneRule>) {
        // The rules are serialized with the same Moshi setup and processed as a downloaded answer
        // would be.
        RuleRepository.getInstance(context).ruleProcessor.process(MoshiProvider.moshi()
            .adapter(RuleRepository.RulesResponse::class.java).toJson(RuleRepository.RulesResponse("test", rules.toList())))
        settle()
    }

    /** Waits until the checkout engine has no work running. */
    private fun settle() = CheckoutEngine.getOrCreate(context).let { engine -> stub.waitFor { engine.coroutineContext.job.children.none() } }

    @Test
    fun twoCheckOutZonesLeftTogetherCheckOutTogether() {
        downloadRules()
        // A 150 m circle around the store contains the 60 m store fence, so entering the store
        // puts the device in both zones.
        val block = Fence(UUID.randomUUID().toString(), "Block", Circle(store.first, store.second, 150.0))
        deliverRules(rules() + rules().single { it.name == "Collins Street store" }
            .copy(ruleId = UUID.randomUUID().toString(), name = "Collins Street block", filter = FenceFilter(block)))
        enter(store)

        // 400 and 410 m north are outside both circles, so both zones must check out.
        stub.deliver(fix(store, 400.0), fix(store, 410.0))
        stub.waitFor { stub.runQueuedWork(); notifications("exit").size == 2 }

        assertEquals(setOf("Collins Street store", "Collins Street block"),
            notifications("exit").map { (it["zoneInfo"] as Map<*, *>)["name"] }.toSet())
    }

    @Test
    fun aCheckedOutZoneWhoseRuleGoesIsNotCheckedOutAgain() {
        downloadRules()
        enter(store)
        // As after a restart: a new engine reads the pending event, and the next rules give it its rule.
        CheckoutEngine.getOrCreate(context).stop()
        settle()
        deliverRules(rules())
        stub.deliver(fix(store, 400.0), fix(store, 410.0), fix(store, 420.0))
        stub.waitFor { stub.runQueuedWork(); notifications("exit").isNotEmpty() }
        val exit = notifications("exit").single()

        // Sets the passive provider's last known fix outside the store, so any check made when the
        // rules change finds the device away from it.
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix(store, 430.0))
        // Removing the store's rule must not send a second exit for the zone that has already
        // checked out.
        deliverRules(rules().filter { it.name != "Collins Street store" })
        stub.runQueuedWork()

        assertEquals(listOf(exit), notifications("exit"))
    }
}
