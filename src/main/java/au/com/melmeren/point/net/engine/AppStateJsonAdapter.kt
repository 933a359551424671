/*
 * Converts AppState to and from JSON with Moshi. One delegate adapter per field is obtained from
 * the Moshi instance when the adapter is built. fromJson streams the object's keys and stores each
 * value in a nullable local. It rejects explicit nulls while reading and checks for missing
 * required keys once the object is closed. toJson writes all six keys in a fixed order, and only
 * lastRuleUpdate may be null in either direction.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant

/**
 * @hide
 */
internal class AppStateJsonAdapter(moshi: Moshi) : JsonAdapter<AppState>() {
    /**
     * selectName returns a key's index in this list, so the when branches 0 to 5 in fromJson
     * depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "locationPermission",
        "notificationPermission",
        "batteryLevel",
        "lastRuleUpdate",
        "viewState",
        "foregroundServiceEnabled"
    )

    private val locationPermissionAdapter: JsonAdapter<LocationPermission> =
        moshi.adapter(LocationPermission::class.java, emptySet(), "locationPermission")

    private val notificationPermissionAdapter: JsonAdapter<NotificationPermission> =
        moshi.adapter(NotificationPermission::class.java, emptySet(), "notificationPermission")

    /**
     * javaPrimitiveType gives the primitive int class; the adapter still returns a boxed Int?,
     * which the null checks below inspect.
     */
    private val batteryLevelAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "batteryLevel")

    /**
     * lastRuleUpdate is the only nullable field, and its conversion depends on whatever Instant
     * adapter the Moshi instance supplies.
     */
    private val lastRuleUpdateAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "lastRuleUpdate")

    private val viewStateAdapter: JsonAdapter<ViewState> =
        moshi.adapter(ViewState::class.java, emptySet(), "viewState")

    private val foregroundServiceEnabledAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "foregroundServiceEnabled")

    override fun fromJson(reader: JsonReader): AppState {
        // Every local starts as null so that, after the loop, a key that never appeared can be
        // told apart from one that was read.
        var _locationPermission: LocationPermission? = null
        var _notificationPermission: NotificationPermission? = null
        var _batteryLevel: Int? = null
        var _lastRuleUpdate: Instant? = null
        var _viewState: ViewState? = null
        var _foregroundServiceEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the loop overwrites the local, so the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    _locationPermission = locationPermissionAdapter.fromJson(reader)
                    if (_locationPermission == null) {
                        // An explicit null such as "locationPermission": null fails here with a
                        // JsonDataException that names the property and the reader's path.
                        throw Util.unexpectedNull(
                            "locationPermission",
                            "locationPermission",
                            reader
                        )
                    }
                }
                1 -> {
                    _notificationPermission = notificationPermissionAdapter.fromJson(reader)
                    if (_notificationPermission == null) {
                        throw Util.unexpectedNull(
                            "notificationPermission",
                            "notificationPermission",
                            reader
                        )
                    }
                }
                2 -> {
                    _batteryLevel = batteryLevelAdapter.fromJson(reader)
                    if (_batteryLevel == null) {
                        throw Util.unexpectedNull("batteryLevel", "batteryLevel", reader)
                    }
                }
                // No null check here, so an explicit null and a missing key both yield a null
                // lastRuleUpdate.
                3 -> _lastRuleUpdate = lastRuleUpdateAdapter.fromJson(reader)
                4 -> {
                    _viewState = viewStateAdapter.fromJson(reader)
                    if (_viewState == null) {
                        throw Util.unexpectedNull("viewState", "viewState", reader)
                    }
                }
                5 -> {
                    _foregroundServiceEnabled = foregroundServiceEnabledAdapter.fromJson(reader)
                    if (_foregroundServiceEnabled == null) {
                        throw Util.unexpectedNull(
                            "foregroundServiceEnabled",
                            "foregroundServiceEnabled",
                            reader
                        )
                    }
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown key, so both the name and
                    // its value are skipped. For example, an extra "foo": 3 is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required key must have appeared. For example, an object without "batteryLevel"
        // throws missingProperty, even if every other key is valid.
        if (_locationPermission == null) {
            throw Util.missingProperty("locationPermission", "locationPermission", reader)
        }
        if (_notificationPermission == null) {
            throw Util.missingProperty("notificationPermission", "notificationPermission", reader)
        }
        if (_batteryLevel == null) {
            throw Util.missingProperty("batteryLevel", "batteryLevel", reader)
        }
        if (_viewState == null) {
            throw Util.missingProperty("viewState", "viewState", reader)
        }
        if (_foregroundServiceEnabled == null) {
            throw Util.missingProperty("foregroundServiceEnabled", "foregroundServiceEnabled", reader)
        }
        // By this point the checks above have smart-cast the required locals to non-null.
        return AppState(
            locationPermission = _locationPermission,
            notificationPermission = _notificationPermission,
            batteryLevel = _batteryLevel,
            lastRuleUpdate = _lastRuleUpdate,
            viewState = _viewState,
            foregroundServiceEnabled = _foregroundServiceEnabled
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppState?) {
        if (value_ == null) {
            // A null AppState is refused outright; callers must wrap the adapter with nullSafe()
            // to write a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locationPermission")
        locationPermissionAdapter.toJson(writer, value_.locationPermission)
        writer.name("notificationPermission")
        notificationPermissionAdapter.toJson(writer, value_.notificationPermission)
        writer.name("batteryLevel")
        batteryLevelAdapter.toJson(writer, value_.batteryLevel)
        writer.name("lastRuleUpdate")
        // The key is always emitted; whether a null value appears in the output is left to the
        // writer's own null handling.
        lastRuleUpdateAdapter.toJson(writer, value_.lastRuleUpdate)
        writer.name("viewState")
        viewStateAdapter.toJson(writer, value_.viewState)
        writer.name("foregroundServiceEnabled")
        foregroundServiceEnabledAdapter.toJson(writer, value_.foregroundServiceEnabled)
        writer.endObject()
    }

    /**
     * 30 is the initial builder capacity, enough for the 30-character label.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(AppState)")
    }
}
