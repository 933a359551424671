package au.com.melmeren.point.net.engine

import android.content.Context
import android.util.Log
import java.io.File
import org.threeten.bp.Instant

/**
 * The SDK's logger: [debug] writes to Logcat, [toCSV] appends a timestamped row to the SDK's CSV
 * log file in the app's files folder. A null context logs to Logcat only.
 */
class LogContext(private val context: Context?) : Logger {
    override fun log(message: String, debug: Boolean, toCSV: Boolean) {
        if (debug) Log.d(TAG, message)
        if (toCSV) context?.let {
            try {
                File(it.filesDir, CSV_FILE).appendText("${Instant.now()},$message\n")
            } catch (e: Exception) {
                Log.w(TAG, "Could not write the CSV log", e)
            }
        }
    }

    companion object {
        const val TAG = "PointSdk"
        const val CSV_FILE = "point_sdk_log.csv"
    }
}

/**
 * The static form of [LogContext], for callers that hold only a context.
 */
object DebugLog {
    @JvmStatic
    @JvmOverloads
    fun log(message: String, context: Context?, logThisEntry: Boolean = true, sendToErrorSubscriber: Boolean = true) =
        LogContext(context).log(message, logThisEntry, sendToErrorSubscriber)
}
