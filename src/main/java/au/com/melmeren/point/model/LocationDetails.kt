package au.com.melmeren.point.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

/**
 * One location fix as events carry it: degrees, metres, metres per second and degrees of bearing.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class LocationDetails(
    val longitude: Double,
    val latitude: Double,
    val horizontalAccuracy: Float,
    val time: Instant,
    val altitude: Double? = null,
    val verticalAccuracy: Float? = null,
    val bearing: Float? = null,
    val speed: Float? = null
) : Parcelable
