/*
 * Tracks which fence filters have been crossed and when, so a subclass can time how long each
 * crossing stays on record, and mirrors each record and removal to a Notifier keyed by fence id.
 * recordCrossing and recordCrossingAt add or replace entries in crossedFences. removeExpired drops
 * entries whose age in whole seconds has reached durationSeconds, and clearCrossedFences drops all
 * of them. Every change to the map happens while holding lock. Notifier calls are skipped when no
 * Context is given, but the map is still updated.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.Notifier
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.point.model.CrossedFenceDetails
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.FilterType
import org.threeten.bp.Instant
import java.util.Date
import java.util.LinkedHashMap

abstract class AbstractCrossedFenceFilter(open val percentage: Double = 0.0,
                                          open val durationSeconds: Long = 0L,
                                          override val name: String = "",
                                          open val description: String = "",
                                          open val filters: List<FilterType<*>> = arrayListOf(),
                                          criterionProviderKey: String = CriterionKeys.Time.toString(),
                                          filterType: String
) : BaseFilter(
        name = name,
        criterionProviderKey = criterionProviderKey,
        filterType = filterType
), Cloneable {

    /**
     * Keyed by the crossed filter. LinkedHashMap keeps entries in first-recorded order, and
     * putting an existing key again replaces its details without moving the entry.
     */
    @Volatile
    @Suppress("Needed_In_ToJson")
    var crossedFences: MutableMap<FilterType<*>, CrossedFenceDetails> = LinkedHashMap()

    private val lock = Any()

    public override fun clone(): Any = PercentageCrossedFilter(percentage, durationSeconds, filters)

    protected fun removeExpired(context: Context?, criterion : Date) {
        // Nothing is checked while the map is empty or id is blank. The emptiness test is made
        // before taking the lock.
        if (crossedFences.isNotEmpty() && id.isNotBlank()) {
            synchronized(lock) {
                val currTime = criterion.time

                val iterator = crossedFences.iterator()

                while (iterator.hasNext()) {
                    val crossedFenceEntry = iterator.next()
                    val filterType = crossedFenceEntry.key
                    val entryCrossedFenceDetails = crossedFenceEntry.value

                    // Age is measured against the criterion date, not the current clock, and the
                    // division truncates. Example: a crossing at epoch 1_000_000 ms and a
                    // criterion of 1_300_999 ms give 300_999 / 1000 = 300 s, so with
                    // durationSeconds 300 the entry is removed.
                    val timeSpentInFence = (currTime - entryCrossedFenceDetails.location.time.toEpochMilli()) / 1000
                    if (filterType != null && timeSpentInFence >= durationSeconds) {
                        // Removing through the iterator lets entries go while the map is being
                        // walked. With a null context the entry is still removed, but no notifier
                        // is told.
                        iterator.remove()
                        context?.let {
                            createNotifier(it).removeFence(fenceIdOf(filterType))
                        }
                    }
                }
            }
        }
    }

    fun clearCrossedFences(context: Context?) {
        synchronized(lock) {
            // Notifier removals run first, while the entries are still in the map. The map is
            // cleared even when there is no context.
            context?.let {
                createNotifier(it).let { notifier ->
                    crossedFences.forEach { entry ->
                        notifier.removeFence(fenceIdOf(entry.key))
                    }
                }
            }

            crossedFences.clear()
        }
    }

    fun recordCrossing(context: Context?, notifier: Notifier?, filter: FilterType<*>, location: FilteredLocation) {
        synchronized(lock) {
            val crossedFenceDetails = CrossedFenceDetails(location)
            // The notifier hears of the crossing only when both context and notifier are non-null.
            context?.let { notifier?.recordCrossing(fenceIdOf(filter), crossedFenceDetails) }
            crossedFences.put(filter, crossedFenceDetails)
        }
    }

    /**
     * Works like recordCrossing, but stamps the details with an explicit crossTime instead of
     * building them from a FilteredLocation alone.
     */
    fun recordCrossingAt(context: Context?, notifier: Notifier?, filter: FilterType<*>, location: LocationDetails, crossTime: Instant) {
        synchronized(lock) {
            val crossedFenceDetails = CrossedFenceDetails(
                    location,
                    crossTime
            )
            context?.let { notifier?.recordCrossing(fenceIdOf(filter), crossedFenceDetails) }
            crossedFences.put(filter, crossedFenceDetails)
        }
    }

    /**
     * Every filter that is not a FenceFilter maps to the same "Unknown" id, so notifier calls for
     * such filters share one id.
     */
    fun fenceIdOf(filter: FilterType<*>): String = if (filter is FenceFilter) filter.fence.id else "Unknown"

    /**
     * Creates the notifier used to record and remove crossed fences.
     */
    protected fun createNotifier(context: Context): Notifier = Notifier(context)
}
