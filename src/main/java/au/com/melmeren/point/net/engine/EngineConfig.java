package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Nullable;
import au.com.melmeren.model.RemoteConfig;
import au.com.melmeren.model.TransportMode;
import au.com.melmeren.point.data.MoshiProvider;
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's settings and endpoints, kept in SharedPreferences: the project id (API key), the
 * URLs that the global config gives, the rule version and the remote settings. The last location
 * and the location listeners live in memory.
 */
public final class EngineConfig {
    private static volatile EngineConfig instance;

    private final SharedPreferences prefs;
    private final CopyOnWriteArrayList<LocationListener> locationListeners = new CopyOnWriteArrayList<>();
    private volatile FilteredLocation lastLocation;
    private volatile RemoteConfig remoteConfig;

    private EngineConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("point_engine_config", Context.MODE_PRIVATE);
    }

    /** The one instance; the first call needs a context. */
    public static EngineConfig getInstance(@Nullable Context context) {
        EngineConfig local = instance;
        if (local == null) {
            synchronized (EngineConfig.class) {
                if (instance == null) {
                    if (context == null) throw new IllegalStateException("EngineConfig needs a context first");
                    instance = new EngineConfig(context);
                }
                local = instance;
            }
        }
        return local;
    }

    public String getApiKey() { return prefs.getString("api_key", null); }
    public void setApiKey(String value) { prefs.edit().putString("api_key", value).apply(); }

    /** Where the rules are downloaded from. */
    public String getEndpointUrl() { return prefs.getString("endpoint_url", null); }
    public void setEndpointUrl(String value) { prefs.edit().putString("endpoint_url", value).apply(); }

    public String getNotificationUrl() { return prefs.getString("notification_url", null); }
    public void setNotificationUrl(String value) { prefs.edit().putString("notification_url", value).apply(); }

    /** Where the global config of each project is served, ending in '/'. */
    public String getGlobalConfigUrl() { return prefs.getString("global_config_url", null); }
    public void setGlobalConfigUrl(String value) { prefs.edit().putString("global_config_url", value).apply(); }

    /** Where the remote config (the engines' settings) is served. */
    public String getSdkConfigUrl() { return prefs.getString("sdk_config_url", null); }
    public void setSdkConfigUrl(String value) { prefs.edit().putString("sdk_config_url", value).apply(); }

    /** Where crash logs are sent, as the remote config gives it. */
    public String getDataLogUrl() { return getRemoteConfig().getDataLogUrl(); }

    /** The version of the rules held, as the rule download gave it. */
    public String getRuleVersion() { return prefs.getString("rule_version", null); }
    public void setRuleVersion(String value) { prefs.edit().putString("rule_version", value).apply(); }

    public FilteredLocation getLastLocation() { return lastLocation; }
    public void setLastLocation(FilteredLocation location) { lastLocation = location; }

    public CopyOnWriteArrayList<LocationListener> getLocationListeners() { return locationListeners; }

    /** The remote settings; the defaults until a remote config has been stored. */
    public RemoteConfig getRemoteConfig() {
        RemoteConfig local = remoteConfig;
        if (local == null) {
            String json = prefs.getString("remote_config", null);
            try {
                local = json == null ? null : MoshiProvider.INSTANCE.moshi().adapter(RemoteConfig.class).fromJson(json);
            } catch (java.io.IOException e) {
                local = null;
            }
            remoteConfig = local = local == null ? new RemoteConfig() : local;
        }
        return local;
    }

    public void setRemoteConfig(RemoteConfig config) {
        remoteConfig = config;
        prefs.edit().putString("remote_config", MoshiProvider.INSTANCE.moshi().adapter(RemoteConfig.class).toJson(config)).apply();
    }

    public double getCoarseAccuracyThreshold() { return getRemoteConfig().getCoarseAccuracyThreshold(); }
    public double getFineAccuracyThreshold() { return getRemoteConfig().getFineAccuracyThreshold(); }
    public TransportMode getTransportMode() { return getRemoteConfig().getTransportMode(); }
    public boolean isUpdateFilterEnabled() { return getRemoteConfig().getUpdateFilterEnabled(); }
    public double getMotionSpeedThreshold() { return getRemoteConfig().getMotionSpeedThreshold(); }
    public long getCheckoutAccuracy() { return getRemoteConfig().getCheckoutAccuracy(); }
    public long getCheckoutIntervalSeconds() { return getRemoteConfig().getCheckoutIntervalSeconds(); }

    /** Forgets the project: its id, endpoints, rule version, settings and last location. */
    public void clearProject() {
        prefs.edit().remove("api_key").remove("endpoint_url").remove("notification_url").remove("sdk_config_url")
                .remove("rule_version").remove("remote_config").apply();
        remoteConfig = null;
        lastLocation = null;
    }
}
