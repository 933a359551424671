/*
 * Holds a snapshot of the device's location and notification permissions, battery level, last rule
 * update time, view state and whether a foreground service is present. The companion's suspend
 * factories gather these values from device helpers and repositories. The snapshot can leave the
 * process in two ways: as JSON through Moshi, and as a Parcel through hand-written code. On the
 * Parcel side, writeToParcel and ParcelCreator must handle the six fields in the same order.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.data.MoshiProvider
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * The AppState represents the app device state.
 * It includes the device status, rules, and permissions.
 */
@JsonClass(generateAdapter = true)
data class AppState(
    val locationPermission: LocationPermission,
    val notificationPermission: NotificationPermission,
    val batteryLevel: Int,
    val lastRuleUpdate: Instant?,
    val viewState: ViewState,
    val foregroundServiceEnabled: Boolean
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AppState> = ParcelCreator()

        /**
         * Creates a new instance of AppState, and populates it with data which is gathered from
         * the device and the SDK state.
         */
        internal suspend fun create(context: Context): AppState {
            val locationPermission =
                DeviceStatusHelper.getLocationPermission(context)
            val notificationPermission =
                DeviceStatusHelper.getNotificationPermission(context)
            val batteryLevel = DeviceStatusHelper.getBatteryLevel(context)
            val lastRuleUpdate = RuleRepository.getInstance(context).lastRuleUpdate
            val viewState = ViewStateProvider.getViewState(context)
            // The flag is true when the ServiceManagerWorker instance currently holds a non-null
            // service.
            val serviceNotificationEnabled = ServiceManagerWorker.getInstance(context).service != null

            return AppState(
                locationPermission,
                notificationPermission,
                batteryLevel,
                lastRuleUpdate,
                viewState,
                serviceNotificationEnabled
            )
        }

        /**
         * Like [create], but without the last rule update and with the foreground service
         * flag always set.
         */
        internal suspend fun createMinimal(context: Context): AppState {
            val locationPermission =
                DeviceStatusHelper.getLocationPermission(context)
            val notificationPermission =
                DeviceStatusHelper.getNotificationPermission(context)
            val batteryLevel = DeviceStatusHelper.getBatteryLevel(context)
            val viewState = ViewStateProvider.getViewState(context)

            return AppState(
                locationPermission,
                notificationPermission,
                batteryLevel,
                null,
                viewState,
                true
            )
        }
    }

    fun toJson(): String {
        // The adapter is looked up on every call; with @JsonClass(generateAdapter = true), Moshi
        // resolves it to the generated AppStateJsonAdapter by naming convention.
        val adapter = MoshiProvider.moshi().adapter(AppState::class.java)
        return adapter.toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are written by name and read back with valueOf, so renaming a constant makes
        // earlier parcels fail to unparcel.
        dest.writeString(locationPermission.name)
        dest.writeString(notificationPermission.name)
        dest.writeInt(batteryLevel)
        // writeSerializable accepts null, so a missing last rule update survives the round trip as
        // null.
        dest.writeSerializable(lastRuleUpdate)
        dest.writeString(viewState.name)
        // The Boolean is stored as 1 or 0; the creator treats any non-zero int as true.
        dest.writeInt(if (foregroundServiceEnabled) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<AppState> {
        override fun createFromParcel(source: Parcel): AppState {
            // Reads must follow the write order exactly. A null string fails at !!, and an unknown
            // enum name makes valueOf throw IllegalArgumentException.
            return AppState(
                LocationPermission.valueOf(source.readString()!!),
                NotificationPermission.valueOf(source.readString()!!),
                source.readInt(),
                source.readSerializable() as Instant?,
                ViewState.valueOf(source.readString()!!),
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AppState?> {
            return arrayOfNulls(size)
        }
    }
}
