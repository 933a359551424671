package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.ruleEngine.model.rule.Rule
import org.threeten.bp.Instant

/**
 * The rules of the project as the last download gave them, with their fences, the time of that
 * download, the last download error and the distance to the nearest fence.
 */
class RuleRepository private constructor(private val context: Context) {
    @Volatile
    var rules: Set<Rule> = emptySet()
        private set

    @Volatile
    var lastRuleUpdate: Instant? = null
        private set

    @Volatile
    var lastError: String? = null
        private set

    /** Metres to the border of the nearest fence; NaN while unknown. */
    @Volatile
    private var nearestFenceDistance: Double = Double.NaN

    val ruleProcessor = RuleProcessor()

    fun recordError(error: String?) {
        lastError = error
    }

    fun getNearestFenceDistance(): Double = nearestFenceDistance

    fun setNearestFenceDistance(distance: Double) {
        nearestFenceDistance = distance
    }

    /** Forgets the rules, as a reset of the SDK does. */
    fun clear() {
        rules = emptySet()
        lastRuleUpdate = null
        lastError = null
        nearestFenceDistance = Double.NaN
    }

    /** The rule download's answer. */
    data class RulesResponse(val ruleVersion: String?, val rules: List<Rule>)

    inner class RuleProcessor {
        /** Keeps the rules of a rule download's answer and its version, and hands them to the checkout engine. */
        fun process(json: String) {
            val response = MoshiProvider.moshi().adapter(RulesResponse::class.java).fromJson(json)
                ?: throw IllegalArgumentException("No rules in the answer")
            rules = response.rules.toSet()
            lastRuleUpdate = Instant.now()
            lastError = null
            EngineConfig.getInstance(context).ruleVersion = response.ruleVersion
            if (ServiceManagerWorker.getInstance(context).isStarted()) CheckoutEngine.getOrCreate(context).syncFencesWithRules(rules)
        }
    }

    companion object {
        @Volatile
        private var instance: RuleRepository? = null

        @JvmStatic
        fun getInstance(context: Context): RuleRepository = instance ?: synchronized(this) {
            instance ?: RuleRepository(context.applicationContext).also { instance = it }
        }
    }
}
