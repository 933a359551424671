package au.com.melmeren.point

import android.content.Context
import java.util.UUID

/**
 * The app-level settings: the chat assistant's URL and key, which the config refresh fills, and the
 * device id, created once.
 */
class AppConfig(context: Context) {
    /** The application's context, for what the settings' users broadcast. */
    val context: Context = context.applicationContext

    private val prefs = this.context.getSharedPreferences("point_app_config", Context.MODE_PRIVATE)

    var chatApiUrl: String?
        get() = prefs.getString("chat_api_url", null)
        set(value) = prefs.edit().putString("chat_api_url", value).apply()

    var chatApiKey: String?
        get() = prefs.getString("chat_api_key", null)
        set(value) = prefs.edit().putString("chat_api_key", value).apply()

    val deviceId: String
        get() = prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
}
