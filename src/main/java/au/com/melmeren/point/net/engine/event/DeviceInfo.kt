package au.com.melmeren.point.net.engine.event

import android.os.Build
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The device the SDK runs on; the defaults read it.
 */
@Parcelize
data class DeviceInfo(
    val os: String = "Android",
    val osVersion: String = Build.VERSION.RELEASE ?: "",
    val deviceType: String = "${Build.MANUFACTURER}_${Build.MODEL}"
) : Parcelable
