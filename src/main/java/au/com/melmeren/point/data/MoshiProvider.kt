package au.com.melmeren.point.data

import au.com.melmeren.point.net.engine.event.TriggerEvent.TempoStopEvent.StopReason
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.UUID
import org.threeten.bp.Instant

/**
 * The SDK's one Moshi: the polymorphic factories, UUIDs as text, Instants as ISO-8601 text, Tempo
 * stop reasons as their reason strings, the committed generated adapters, and Kotlin reflection
 * last for the classes that have none.
 */
internal object MoshiProvider {
    private val moshi: Moshi = Moshi.Builder()
        .add(PolymorphicAdapters.eventAdapterFactory)
        .add(PolymorphicAdapters.geometryAdapterFactory)
        .add(PolymorphicAdapters.actionAdapterFactory)
        .add(PolymorphicAdapters.filterAdapterFactory)
        .add(PolymorphicAdapters.spatialObjectAdapterFactory)
        .add(TextAdapters)
        .addLast(KotlinJsonAdapterFactory())
        .build()

    fun moshi(): Moshi = moshi

    private object TextAdapters {
        @ToJson fun uuidToJson(uuid: UUID): String = uuid.toString()
        @FromJson fun uuidFromJson(text: String): UUID = UUID.fromString(text)
        @ToJson fun instantToJson(instant: Instant): String = instant.toString()
        @FromJson fun instantFromJson(text: String): Instant = Instant.parse(text)
        @ToJson fun stopReasonToJson(stopReason: StopReason): String = stopReason.reason
        @FromJson fun stopReasonFromJson(text: String): StopReason = StopReason.values().first { it.reason == text }
    }
}
