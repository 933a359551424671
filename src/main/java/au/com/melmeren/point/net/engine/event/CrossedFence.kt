package au.com.melmeren.point.net.engine.event

import android.os.Parcelable
import au.com.melmeren.point.model.LocationDetails
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

/**
 * A fence that the device crossed on its way, with where and when.
 */
@Parcelize
data class CrossedFence(
    val fenceId: String,
    val fenceName: String,
    val crossTime: Instant,
    val locationDetails: LocationDetails
) : Parcelable
