package au.com.melmeren.point.net.engine.event

import android.os.Parcelable
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.toLocalEventTimeString
import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonClass
import java.util.UUID
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

/**
 * Each subclass fixes eventType itself, so it is not a constructor parameter of any data class. It
 * is left out of equals, copy and the parcel, and comes back from the subclass on unparcel.
 * localEventTime defaults from eventTime only when omitted. copy(eventTime = t) keeps the old
 * localEventTime, so pass both to keep them in step.
 */
sealed class TriggerEvent (open val eventType: Type,
                           open val applicationState: AppState,
                           open val eventTime: Instant,
                           open val localEventTime: String) : Parcelable {

    /**
     * jsonName is the camel-case string for each constant, e.g. FENCE_ENTERED -> "fenceEntered".
     * Each constant is passed to exactly one subclass constructor call.
     */
    enum class Type(val jsonName: String) {
        FENCE_ENTERED ("fenceEntered"),
        FENCE_EXITED ("fenceExited"),
        TEMPO_UPDATE ("tempoUpdate"),
        TEMPO_STOP ("tempoStop"),
        SDK_INIT ("sdkInit"),
        SDK_RESET ("sdkReset"),
        GEO_TRIGGER_START ("geoTriggerStart"),
        GEO_TRIGGER_STOP ("geoTriggerStop")
    }

    /**
     * SDK_RESET trigger event.
     *
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class SdkResetEvent (override val applicationState: AppState,
                              override val eventTime: Instant = Instant.now(),
                              override val localEventTime: String = eventTime.toLocalEventTimeString()) :
        TriggerEvent(Type.SDK_RESET,
            applicationState,
            eventTime,
            localEventTime)


    /**
     * SDK_INIT trigger event.
     *
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class SdkInitEvent (override val applicationState: AppState,
                             override val eventTime: Instant = Instant.now(),
                             override val localEventTime: String = eventTime.toLocalEventTimeString()) :
        TriggerEvent(Type.SDK_INIT,
            applicationState,
            eventTime,
            localEventTime)

    /**
     * GEO_TRIGGER_START trigger event.
     *
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class GeoTriggerStartEvent (override val applicationState: AppState,
                             override val eventTime: Instant = Instant.now(),
                             override val localEventTime: String = eventTime.toLocalEventTimeString()) :
        TriggerEvent(Type.GEO_TRIGGER_START,
            applicationState,
            eventTime,
            localEventTime)

    /**
     * GEO_TRIGGER_STOP trigger event.
     *
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class GeoTriggerStopEvent (override val applicationState: AppState,
                                    override val eventTime: Instant = Instant.now(),
                                    override val localEventTime: String = eventTime.toLocalEventTimeString()) :
        TriggerEvent(Type.GEO_TRIGGER_STOP,
            applicationState,
            eventTime,
            localEventTime)

    /**
     * Fence Entered trigger event.
     *
     * @param fenceId The fence id of the fence entered
     * @param fenceName The fence name of the fence entered
     * @param locations The locations that triggered the fence
     * @param crossedFences A list of CrossedFence representing the fences that this event has crossed
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class FenceEnteredEvent (
        override val fenceId: UUID,
        override val fenceName: String,
        val locations: List<LocationDetails>,
        val crossedFences: List<CrossedFence>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString())
        : TriggerEvent(Type.FENCE_ENTERED,
                       applicationState,
                       eventTime,
                       localEventTime), FenceEntered {

        /**
         * Asks for the adapter of the base TriggerEvent type, not of this data class. The output
         * therefore follows whatever the shared Moshi instance uses for TriggerEvent.
         */
        fun toJson(): String {
            val moshi = MoshiProvider.moshi()
            val jsonAdapter = moshi.adapter(TriggerEvent::class.java)
            return jsonAdapter.toJson(this)
        }
    }

    /**
     * Fence Exited trigger event.
     *
     * @param fenceId The fence id of the fence exited
     * @param fenceName The fence name of the fence exited
     * @param distance The distance measured to the fence object when triggered
     * @param distanceRequired The distance required to trigger
     * @param dwellTime The time spent inside of the fence before exit
     * @param locations the locations that triggered, including their event times
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class FenceExitedEvent(
        override val fenceId: UUID,
        override val fenceName: String,
        override val distance: Double,
        override val distanceRequired: Double,
        override val dwellTime: Long,
        val locations: List<LocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString())
        : TriggerEvent(Type.FENCE_EXITED,
                       applicationState,
                       eventTime,
                       localEventTime), FenceExited {

        /**
         * Same as FenceEnteredEvent.toJson: serialises through the TriggerEvent adapter rather
         * than this class's generated one.
         */
        fun toJson(): String {
            val moshi = MoshiProvider.moshi()
            val jsonAdapter = moshi.adapter(TriggerEvent::class.java)
            return jsonAdapter.toJson(this)
        }
    }


    /**
     * Tempo Update trigger event.
     *
     * @param destinationId The id of the tempo destination that this event corresponds to
     * @param locations a list of locations that triggered this update, including their event times
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TempoUpdateEvent(
        override val destinationId: String,
        val locations: List<LocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString(),
        override val slimUpdate: Boolean = false)
        : TriggerEvent(Type.TEMPO_UPDATE,
                       applicationState,
                       eventTime,
                       localEventTime), TempoUpdate

    /**
     * Tempo Stop trigger event.
     *
     * @param destinationId The id of the tempo destination that this event corresponds to
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TempoStopEvent(
        override val destinationId: String,
        override val stopReason: StopReason,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString())
        : TriggerEvent(Type.TEMPO_STOP, applicationState, eventTime, localEventTime), TempoStop {

        /**
         * The reason strings are not always derived from the constant names. For example,
         * STOPPED_BY_APP maps to "stoppedByCustomerApp". Change a string only if every consumer of
         * that value changes with it.
         */
        enum class StopReason(val reason: String) {
            TEMPO_NOT_ENABLED("tempoNotEnabled"),
            INVALID_DESTINATION_ID("invalidDestinationId"),
            STOPPED_BY_APP("stoppedByCustomerApp"),
            EXPIRED("expired"),
            SDK_LOGOUT("sdkLogout"),
        }
    }
}
