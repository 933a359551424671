/*
 * Builds the description of the host app that event notifications carry, from its package name,
 * package info and application info.
 */
package au.com.melmeren.point.net.engine.event

import android.content.Context
import android.os.Build
import android.os.Parcelable
import au.com.melmeren.point.DeviceStatusHelper
import kotlinx.parcelize.Parcelize

/**
 * The app that embeds the SDK.
 */
@Parcelize
data class AppInfo(
    val customerApplicationId: String,
    val appBuildVersion: String,
    val customEventMetaData: Map<String, String>,
    val minSdkVersion: String?,
    val compileSdkVersion: String?,
    val targetSdkVersion: String,
    val sdkVersion: String
) : Parcelable {
    companion object {
        fun generate(context: Context): AppInfo {
            val info = context.applicationInfo
            // If the version name lookup throws, the version becomes null and then an empty build
            // version, so the event is still built.
            val versionName = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            // compileSdkVersion is read only from API 31 (S) up and is null below that. The custom
            // metadata is always empty here.
            return AppInfo(
                customerApplicationId = context.packageName,
                appBuildVersion = versionName ?: "",
                customEventMetaData = emptyMap(),
                minSdkVersion = info.minSdkVersion.toString(),
                compileSdkVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) info.compileSdkVersion.toString() else null,
                targetSdkVersion = info.targetSdkVersion.toString(),
                sdkVersion = DeviceStatusHelper.getVersion().toString()
            )
        }
    }
}
