/*
 * Reads and writes TimeOfDayRangeFilter as a JSON object with five named fields, using Moshi.
 * fromJson collects values by option index and tracks in a bitmask which of the three constructor
 * parameters were present. It then builds the filter through the plain constructor, or through the
 * Kotlin defaults constructor when any parameter is missing; that constructor is found by
 * reflection and cached. cachedCriterionProviderKeys and lastEvaluation are assigned afterwards as
 * properties. toJson writes all five fields in a fixed order.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.schedule.model.range.TimeOfDayRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeOfDayRangeFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimeOfDayRangeFilter>() {
    /**
     * Holds the cached defaults constructor. It is volatile so a lookup made on one thread is seen
     * by others, and concurrent first calls at worst look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<TimeOfDayRangeFilter>? = null

    /**
     * Order matters here: selectName returns the index of the matched name, and the branches 0 to
     * 4 in fromJson depend on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeOfDayRange",
            "filterType",
            "criterionProviderKey",
            "cachedCriterionProviderKeys",
            "lastEvaluation")
    private val timeOfDayRangeAdapter: JsonAdapter<TimeOfDayRange> = moshi.adapter<TimeOfDayRange>(TimeOfDayRange::class.java, emptySet(), "timeOfDayRange")
    /**
     * One String adapter serves both filterType and criterionProviderKey.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "filterType")
    private val cachedCriterionProviderKeysAdapter: JsonAdapter<Set<String>> = moshi.adapter<Set<String>>(Types.newParameterizedType(MutableSet::class.java, String::class.java), emptySet(), "cachedCriterionProviderKeys")
    private val lastEvaluationAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "lastEvaluation")

    override fun fromJson(reader: JsonReader): TimeOfDayRangeFilter {
        reader.beginObject()
        var timeOfDayRange: TimeOfDayRange? = null
        var filterType: String? = null
        var criterionProviderKey: String? = null
        var cachedCriterionProviderKeys: Set<String>? = null
        var lastEvaluation: Boolean? = null
        // Bits stay set for constructor parameters missing from the JSON, which then take their default values
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a present field throws rather than falling back to the
                    // default; only an absent field gets its default. A repeated name overwrites
                    // the earlier value.
                    timeOfDayRange = (timeOfDayRangeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeOfDayRange", "timeOfDayRange", reader))
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    filterType = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterType", "filterType", reader))
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    criterionProviderKey = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("criterionProviderKey", "criterionProviderKey", reader))
                    mask0 = mask0 and 4.inv()
                }
                // These two fields are not constructor parameters, so they leave mask0 untouched.
                3 -> cachedCriterionProviderKeys = (cachedCriterionProviderKeysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cachedCriterionProviderKeys", "cachedCriterionProviderKeys", reader))
                4 -> lastEvaluation = (lastEvaluationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader))
                -1 -> {
                    // Unknown names are skipped along with their values, so extra fields in stored
                    // JSON do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: TimeOfDayRangeFilter
        // -8 is -1 with bits 0, 1 and 2 cleared, meaning all three constructor parameters were
        // read. Example: if only timeOfDayRange is present, mask0 is -2 with bits 1 and 2 still
        // set. The else branch then runs, and filterType and criterionProviderKey take their
        // defaults.
        if (mask0 == -8) {
            result = TimeOfDayRangeFilter(
                    timeOfDayRange = timeOfDayRange as TimeOfDayRange,
                    filterType  = filterType as String,
                    criterionProviderKey = criterionProviderKey as String
            )
        } else {
            // The signature is the three parameters plus the Int mask and the marker type Moshi
            // uses to reach the Kotlin defaults constructor. Missing parameters are passed as
            // null, and their set mask bits make the constructor substitute defaults.
            val localConstructor: Constructor<TimeOfDayRangeFilter> = this.constructorRef
                    ?: TimeOfDayRangeFilter::class.java.getDeclaredConstructor(TimeOfDayRange::class.java,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            result = localConstructor.newInstance(timeOfDayRange, filterType, criterionProviderKey, mask0, null)
        }
        return result.run {
            // Fields absent from the JSON keep whatever value the constructor gave them.
            this.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?: this.cachedCriterionProviderKeys
            this.lastEvaluation  = lastEvaluation ?: this.lastEvaluation
            this
        }
    }

    override fun toJson(writer: JsonWriter, value_: TimeOfDayRangeFilter?) {
        // Accepts non-null values only. Wrapping the adapter with nullSafe handles null before
        // this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeOfDayRange")
        timeOfDayRangeAdapter.toJson(writer, value_.timeOfDayRange)
        writer.name("filterType")
        stringAdapter.toJson(writer, value_.filterType)
        writer.name("criterionProviderKey")
        stringAdapter.toJson(writer, value_.criterionProviderKey)
        writer.name("cachedCriterionProviderKeys")
        cachedCriterionProviderKeysAdapter.toJson(writer, value_.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        lastEvaluationAdapter.toJson(writer, value_.lastEvaluation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TimeOfDayRangeFilter)"
}
