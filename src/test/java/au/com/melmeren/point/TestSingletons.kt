package au.com.melmeren.point

import java.lang.reflect.Modifier

/**
 * Robolectric gives each test a new Application, while the SDK's singletons keep the context they
 * were first given. Forgetting them lets each test start the SDK afresh.
 */
object TestSingletons {
    private val holders = listOf(
        "au.com.melmeren.point.net.engine.ServiceManagerWorker",
        "au.com.melmeren.point.net.engine.EngineConfig",
        "au.com.melmeren.point.net.engine.RuleRepository",
        "au.com.melmeren.point.net.engine.BrainAI",
        "au.com.melmeren.point.net.engine.CheckoutEngine",
        "au.com.melmeren.point.net.engine.LocationUpdateEngine",
        "au.com.melmeren.point.net.engine.MotionDetector",
        "au.com.melmeren.point.net.engine.ViewStateProvider",
        "au.com.melmeren.point.net.engine.SdkLifecycleObserver",
        "au.com.melmeren.point.data.RainbowNotificationsDb",
    )

    fun reset() {
        for (name in holders) {
            val type = try { Class.forName(name) } catch (e: ClassNotFoundException) { continue }
            type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.name != "INSTANCE" }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
    }
}
