/*
 * Drives the device location requests by choosing one request priority at a time: low power,
 * balanced, or high accuracy at a 1 s or 3 s interval. Each fix comes in through locationCallback.
 * The callback routes it by locationPriority to an accuracy check and then to processLocation.
 * processLocation drops stale or duplicate fixes, records the fix and notifies the configured
 * listeners. In the foreground it also classifies motion and fence distance, then pauses or
 * changes the request. Timer, motion, lifecycle and mode-switch callbacks re-enter through
 * checkMotion, onGpsStop, resumeLocationUpdates, onMotionDetected, onForegroundStateChanged and
 * onLocationModeSwitch. Every start method first calls stopLocationUpdates, which resets counters,
 * motion detection and all timers, so each start method must re-schedule whatever it needs after
 * that call.
 */
package au.com.melmeren.point.net.engine;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.melmeren.model.TransportMode;
import au.com.melmeren.point.DeviceStatusHelper;
import au.com.melmeren.point.LocationPermissionNotGrantedError;
import au.com.melmeren.point.Procedure;
import au.com.melmeren.point.background.BackgroundLocationProvider;
import au.com.melmeren.point.background.ForegroundListener;
import au.com.melmeren.point.background.ForegroundLocationProvider;
import au.com.melmeren.point.background.LocationCallback;
import au.com.melmeren.point.background.LocationProvider;
import au.com.melmeren.point.background.LocationTimers;
import au.com.melmeren.point.net.engine.lufilter.DefaultUpdateFilter;
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation;
import au.com.melmeren.point.net.engine.lufilter.UpdateFilter;
import au.com.melmeren.point.net.engine.lufilter.UpdateFilterResult;
import au.com.melmeren.point.net.engine.user.MotionFenceState;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/**
 * One engine is kept in the static instance field and receives the timer, motion, foreground and
 * lifecycle callbacks that drive the state below.
 */
final class LocationUpdateEngine implements StarvationCheckable, LocationEventListener, ForegroundListener, LifecycleListener {

    private final Context context;
    /**
     * Starts as FOREGROUND to match the ForegroundLocationProvider installed in the constructor;
     * onForegroundStateChanged changes this field and the provider together.
     */
    private AppVisibility appState = AppVisibility.FOREGROUND;
    private final LocationModeTracker modeTracker;
    private final MotionDetector motionDetector;
    /**
     * Stays set until the release callback in shutdown clears it, so getInstance after a completed
     * shutdown builds a new engine.
     */
    private static LocationUpdateEngine instance;
    /**
     * Speed left by the previous foreground fix, averaged with the newly computed speed in
     * processLocation.
     */
    private float previousSpeed;
    /**
     * Latest fix that got past the bounce check; used for ordering, duplicate detection and speed.
     */
    private Location lastLocation;
    /**
     * Timestamp of the latest fix handed to listeners; start methods copy it into
     * locationTimeByMode so getTimeSinceLastLocation measures time since the mode began.
     */
    private long lastLocationTime;
    private final FusedLocationProviderClient fusedClient;
    private final LocationCallback locationCallback;
    private LocationProvider locationProvider;
    private final UpdateFilter updateFilter;
    /**
     * Smoothed speed from the last foreground fix; MotionFenceState.classify reads it before it is
     * recomputed, so it sees the value left by the prior fix.
     */
    private float speed;

    private LocationUpdateEngine(Context context) {
        this.context = context;
        fusedClient = LocationServices.getFusedLocationProviderClient(context);

        // Fixes are ignored once EngineState.isRunning is false; GPS and LOW_ACCURACY fall to the
        // default branch and reach processLocation without an accuracy check.
        locationCallback = location -> {
            if (!EngineState.isRunning) return;

            switch (locationPriority) {
                case LOW_POWER:
                    onLowPowerLocation(location);
                    return;
                case FINE:
                    onFineLocation(location);
                    return;
                case HIGH:
                    onHighLocation(location);
                    return;
                default:
                    processLocation(location);
            }
        };

        // The foreground provider is the default; setBackgroundProvider replaces it when the app
        // moves to the background.
        locationProvider = new ForegroundLocationProvider(fusedClient, locationCallback);
        DebugLog.log("PS setting Foreground Location Provider by default", context, true, true);

        modeTracker = new LocationModeTracker();
        // The mode stays NONE until a GPS, fine, high or low-accuracy start sets HIGH or LOW;
        // startLowPowerUpdates never changes it.
        modeTracker.setMode(ModeState.NONE);
        motionDetector = MotionDetector.getInstance(context);
        updateFilter = new DefaultUpdateFilter();


        // Registers for foreground and destroy callbacks; shutdown removes this registration once
        // the provider has been released.
        SdkLifecycleObserver.Companion.getInstance().addObserver(this);
    }

    /**
     * Basic Singleton
     */
    protected static LocationUpdateEngine getInstance(Context context) {
        // Created on the first call; the context passed to any later call is not used.
        if (instance == null) {
            instance = new LocationUpdateEngine(context);
        }

        return instance;
    }

    /**
     * The upper bound is the configured coarse threshold plus 10, truncated to long; for example,
     * a threshold of 50.0 gives bounds 0 and 60.
     */
    private final AccuracyFilter coarseAccuracyFilter = AccuracyFilter.create(0L, (long) (getCoarseAccuracyThreshold() + 10.0));
    /**
     * The threshold is truncated to long, so a fine threshold of 20.7 gives an upper bound of 20.
     */
    private final AccuracyFilter fineAccuracyFilter = AccuracyFilter.create(0L, (long) getFineAccuracyThreshold());
    /**
     * Holds at most the mode just started, mapped to lastLocationTime at that moment; every stop
     * clears it.
     */
    private final Map<ModeState, Long> locationTimeByMode = new HashMap<>();
    /**
     * Timestamp of the newest fix seen in each mode, written before filtering; checkMotion and the
     * stationary check compare it with the starvation threshold.
     */
    private final Map<ModeState, Long> lastUpdateTimes = new HashMap<>();
    /**
     * -1 means no motion has been seen yet, which checkMotion treats the same as recent motion.
     */
    private long lastMotionTime = -1;
    /**
     * True while a GPS, fine, high or low-accuracy request is active; low-power requests leave it
     * false, and that is what lets onMotionDetected resume updates.
     */
    private boolean locationRequested = false;
    private boolean motionDetecting;
    private int gpsUpdateCount = 0;
    private int fineUpdateCount = 0;
    /**
     * Counts identical fixes seen in HIGH mode; it is reset only when the low-power fallback fires
     * or never.
     */
    private int stationaryCount = 0;
    /**
     * Set by pauseLocationUpdates until a resume or motion clears it; while it is set the
     * transport heuristics are skipped.
     */
    private boolean resumeScheduled = false;

    /**
     * pauseLocationUpdates overwrites this with the pause length; resumeLocationUpdates and
     * onMotionDetected put it back to 10 s.
     */
    private long starvationThreshold = 10000L; // 10 sec default

    /**
     * Time the current pause began; onMotionDetected compares the elapsed time with
     * starvationThreshold to tell whether the pause has run out.
     */
    private long lowPowerStartTime = -1L;
    /**
     * stopTimers records the first stop time here only while it is -1, and the GPS-timeout cases
     * reset it to -1. With -1 the elapsed time in processLocation equals the whole clock value, so
     * isGpsStopping reads true.
     */
    private long gpsStopTime = -1L;

    private final LocationTimers locationTimers = new LocationTimers(this);

    /**
     * LOW_POWER asks for 60 s low-power updates, GPS and FINE for 1 s high accuracy, HIGH for 3 s
     * high accuracy and LOW_ACCURACY for 10 s balanced power.
     */
    private enum LocationPriority {
        LOW_POWER,
        GPS,
        FINE,
        HIGH,
        LOW_ACCURACY;
    }

    /**
     * Starts as LOW_POWER even though nothing has been requested, so an initial
     * startLowPowerUpdates returns early.
     */
    private LocationPriority locationPriority = LocationPriority.LOW_POWER;

    // Passes fixes within the fine threshold; repeated misses switch to fine updates
    private void onHighLocation(Location location) {
        if (fineAccuracyFilter.accepts((long) location.getAccuracy())) {
            processLocation(location);
        } else {
            DebugLog.log("locationListenerFused fineUpdateCounter: " + fineUpdateCount, context, true, true);

            // The pre-increment means the second rejected fix since the counter was last cleared
            // switches to fine updates; for example, two fixes of 35 m against a threshold of 20.
            if (++fineUpdateCount > 1) {
                startFineUpdates();
                fineUpdateCount = 0;
            }
        }
    }

    // Passes only fixes within the coarse threshold
    private void onLowPowerLocation(Location location) {
        if (coarseAccuracyFilter.accepts((long) location.getAccuracy())) {
            processLocation(location);
        }
    }

    /**
     * Compares accuracy, longitude and latitude by exact equality and ignores the timestamp; a
     * null on either side gives false.
     */
    private boolean isSameLocation(Location location) {
        return lastLocation != null
                && location != null
                && lastLocation.getAccuracy() == location.getAccuracy()
                && lastLocation.getLongitude() == location.getLongitude()
                && lastLocation.getLatitude() == location.getLatitude();

    }

    private double getCoarseAccuracyThreshold() {
        return EngineConfig.getInstance(context).getCoarseAccuracyThreshold();
    }

    private double getFineAccuracyThreshold() {
        return EngineConfig.getInstance(context).getFineAccuracyThreshold();
    }

    private TransportMode getTransportMode() {
        return EngineConfig.getInstance(context).getTransportMode();
    }

    private boolean isUpdateFilterEnabled() {
        return EngineConfig.getInstance(context).isUpdateFilterEnabled();
    }

    private double getMotionSpeedThreshold() {
        return EngineConfig.getInstance(context).getMotionSpeedThreshold();
    }

    private void reportPermissionNotGranted() {
        DebugLog.log("Location permission not granted error", context, true, true);

        broadcastError(new LocationPermissionNotGrantedError());
    }

    private void startMotionDetection() {
        // The flag keeps repeated calls from restarting a running detector; stopMotionDetection
        // clears it.
        if (motionDetector != null && motionDetector.isAvailable() && !motionDetecting) {
            DebugLog.log("PS startDetectingMotion()", context, false, true);

            motionDetector.start(this);
            motionDetecting = true;
        }
    }

    /**
     * The 1 s GPS burst lasts 10 s before onGpsStop moves to low-accuracy updates.
     */
    private void scheduleGpsStop() {
        DebugLog.log("Scheduling GpsStop for " + 10000L, context, true, true);

        locationTimers.scheduleGpsStop(10000L);
    }

    private void startForTransportMode() {
        // DEFAULT and AUTOMOTIVE start fine updates and RETAIL starts high updates; any other
        // transport mode starts nothing.
        switch (getTransportMode()) {
            case DEFAULT:
            case AUTOMOTIVE:
                startFineUpdates();
                break;

            case RETAIL:
                startHighUpdates();
                break;
        }
    }

    private void startGpsUpdates() {
        // Without fine permission an error is broadcast and all state is left unchanged.
        if (!DeviceStatusHelper.hasFineLocationPermission(context)) {
            DeviceStatusHelper.broadcastError(new LocationPermissionNotGrantedError(), context);

            return;
        }

        // An unchanged priority returns early, so a live request and its timers are not torn down
        // and restarted.
        if (locationPriority == LocationPriority.GPS) {
            return;
        }

        DebugLog.log("PS startLocationUpdateGPSAccuracy", context, true, true);

        locationPriority = LocationPriority.GPS;

        // Stopping also cancels every timer and motion detection, so this method schedules them
        // again at its end.
        stopLocationUpdates();

        resumeScheduled = false;

        try {
            LocationRequest.Builder builder = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L);
            locationProvider.requestLocationUpdates(builder);
        } catch (SecurityException e) {
            reportPermissionNotGranted();
        }

        modeTracker.setMode(ModeState.HIGH);
        locationTimeByMode.clear();
        // Marks the start of HIGH mode with the last fix time, which getTimeSinceLastLocation
        // later subtracts.
        locationTimeByMode.put(ModeState.HIGH, lastLocationTime);
        locationRequested = true;

        scheduleGpsStop();
        scheduleStarvationCheck();
        startMotionDetection();
    }

    private void startLowAccuracyUpdates() {
        if (!DeviceStatusHelper.hasFineLocationPermission(context)) {
            DeviceStatusHelper.broadcastError(new LocationPermissionNotGrantedError(), context);
            return;
        }

        if (locationPriority == LocationPriority.LOW_ACCURACY) {
            return;
        }

        DebugLog.log("SDK_Mode_Low", context, true, true);

        locationPriority = LocationPriority.LOW_ACCURACY;

        stopLocationUpdates();

        resumeScheduled = false;

        try {
            // Balanced power at a 10 s interval, with LOW mode and no GPS stop timer.
            LocationRequest.Builder builder = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L);
            locationProvider.requestLocationUpdates(builder);
        } catch (SecurityException e) {
            reportPermissionNotGranted();
        }

        modeTracker.setMode(ModeState.LOW);
        locationTimeByMode.clear();
        locationTimeByMode.put(ModeState.LOW, lastLocationTime);
        locationRequested = true;

        scheduleStarvationCheck();
        startMotionDetection();
    }

    /**
     * Unlike the other start methods, this one leaves the mode, resumeScheduled and
     * locationRequested as stopLocationUpdates left them and schedules no timer; callers add their
     * own starvation check or resume.
     */
    private void startLowPowerUpdates() {
        if (!DeviceStatusHelper.hasFineLocationPermission(context)) {
            DeviceStatusHelper.broadcastError(new LocationPermissionNotGrantedError(), context);
            return;
        }

        if (locationPriority == LocationPriority.LOW_POWER) {
            return;
        }

        DebugLog.log("PS startLocationUpdateLowPower", context, true, true);

        locationPriority = LocationPriority.LOW_POWER;
        stopLocationUpdates();

        try {
            // 60 s interval; delivery may be batched for up to 180 s.
            LocationRequest.Builder builder = new LocationRequest.Builder(Priority.PRIORITY_LOW_POWER, 60000L).setMaxUpdateDelayMillis(180000L);
            locationProvider.requestLocationUpdates(builder);
        } catch (SecurityException e) {
            reportPermissionNotGranted();
        }
    }

    private void scheduleStarvationCheck() {
        DebugLog.log("Scheduling StarvationCheck for 30000", context, true, true);

        locationTimers.scheduleStarvationCheck(30000L);
    }

    private void stopTimers() {
        DebugLog.log("Stopping LocationResume timer", context, true, true);
        locationTimers.cancelLocationResume();

        DebugLog.log("Stopping StarvationCheck timer", context, true, true);
        locationTimers.cancelStarvationCheck();

        DebugLog.log("Stopping GpsStop timer", context, true, true);

        // Only the first stop after a reset to -1 is recorded, so repeated stops keep the earlier
        // time.
        if (gpsStopTime == -1L) {
            gpsStopTime = System.currentTimeMillis();
        }

        locationTimers.cancelGpsStop();
    }

    private void stopLocationUpdates() {
        // Resets the per-request counters and flags, then cancels motion detection and all timers.
        locationProvider.stopLocationUpdates(null);

        gpsUpdateCount = 0;
        fineUpdateCount = 0;
        locationRequested = false;
        locationTimeByMode.clear();

        stopMotionDetection();
        stopTimers();
    }

    private void stopMotionDetection() {
        DebugLog.log("PS stopMotionDetection()", context, false, true);

        if (motionDetector != null) {
            motionDetector.stop();
        }

        motionDetecting = false;
    }

    /**
     * Updates go to LocationUpdatesReceiver through a broadcast PendingIntent with request code
     * 18. Only the provider is swapped here, so the old provider's request must be stopped first,
     * as onForegroundStateChanged does.
     */
    void setBackgroundProvider() {
        Intent locationUpdateIntent = new Intent(context, LocationUpdatesReceiver.class);
        locationUpdateIntent.setAction("au.com.melmeren.point.net.engine.PROCESS_UPDATES");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 18,
                locationUpdateIntent, DeviceStatusHelper.getPendingIntentFlags(true));

        locationProvider = new BackgroundLocationProvider(fusedClient, pendingIntent, locationCallback);
        DebugLog.log("PS setBGProvider", context, true, true);
    }

    void setForegroundProvider() {
        locationProvider = new ForegroundLocationProvider(fusedClient, locationCallback);
        DebugLog.log("PS setFGProvider", context, true, true);
    }

    void startFineUpdates() {
        if (!DeviceStatusHelper.hasFineLocationPermission(context)) {
            DeviceStatusHelper.broadcastError(new LocationPermissionNotGrantedError(), context);

            return;
        }

        if (locationPriority == LocationPriority.FINE) {
            return;
        }

        DebugLog.log("PS startLocationUpdateFineAccuracy", context, true, true);

        locationPriority = LocationPriority.FINE;

        stopLocationUpdates();

        resumeScheduled = false;

        try {
            LocationRequest.Builder builder = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L);
            locationProvider.requestLocationUpdates(builder);
        } catch (SecurityException e) {
            reportPermissionNotGranted();
        }

        modeTracker.setMode(ModeState.HIGH);
        locationTimeByMode.clear();
        locationTimeByMode.put(ModeState.HIGH, lastLocationTime);
        locationRequested = true;

        // Only non-automotive modes get the 10 s GPS stop timer, so AUTOMOTIVE keeps 1 s
        // high-accuracy updates until another switch.
        if (getTransportMode() != TransportMode.AUTOMOTIVE) {
            scheduleGpsStop();
        }

        scheduleStarvationCheck();
        startMotionDetection();
    }

    void startHighUpdates() {
        if (!DeviceStatusHelper.hasFineLocationPermission(context)) {
            DeviceStatusHelper.broadcastError(new LocationPermissionNotGrantedError(), context);

            return;
        }

        if (locationPriority == LocationPriority.HIGH) {
            return;
        }

        DebugLog.log("PS startLocationUpdateHigh", context, true, true);

        locationPriority = LocationPriority.HIGH;

        stopLocationUpdates();

        resumeScheduled = false;

        try {
            // 3 s high-accuracy interval with no GPS stop timer.
            LocationRequest.Builder builder = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 3000L);
            locationProvider.requestLocationUpdates(builder);
        } catch (SecurityException e) {
            reportPermissionNotGranted();
        }

        modeTracker.setMode(ModeState.HIGH);
        locationTimeByMode.clear();
        locationTimeByMode.put(ModeState.HIGH, lastLocationTime);
        locationRequested = true;

        scheduleStarvationCheck();
        startMotionDetection();
    }

    @Override
    public void checkMotion() {
        DebugLog.log("CheckMotionTask.run()", context, true, true);

        // Starvation check: if the newest fix in the active mode is older than
        // starvationThreshold, the transport-mode updates are restarted. For example, the default
        // 10 s threshold with a newest LOW fix 12 s old counts as starving.
        if (locationRequested
                && isModeActive(ModeState.LOW)
                && lastUpdateTimes.containsKey(ModeState.LOW)) {
            Long updateTime = lastUpdateTimes.get(ModeState.LOW);

            // A missing time counts as 0, which always reads as starving.
            if (updateTime == null) {
                updateTime = 0L;
            }

            if (System.currentTimeMillis() - updateTime > starvationThreshold) {
                DebugLog.log("CheckMotionTask.run(): starving", context, true, true);

                startForTransportMode();

                return;
            }
        } else if (locationRequested
                && isModeActive(ModeState.HIGH)
                && lastUpdateTimes.containsKey(ModeState.HIGH)) {
            Long updateTime = lastUpdateTimes.get(ModeState.HIGH);

            if (updateTime == null) {
                updateTime = 0L;
            }

            if (System.currentTimeMillis() - updateTime > starvationThreshold) {
                DebugLog.log("CheckMotionTask.run(): starving", context, true, true);

                startForTransportMode();

                return;
            }
        }

        // Motion seen within the last 5 minutes, or never recorded, keeps updates going; for
        // example, motion 6 minutes ago drops to low power instead.
        if (lastMotionTime < 0 || System.currentTimeMillis() - lastMotionTime <= 300000L) {
            // Detection and the check are scheduled before startForTransportMode so they remain
            // when that call returns early on an unchanged priority; a real switch re-creates
            // them.
            startMotionDetection();
            scheduleStarvationCheck();
            startForTransportMode();

            return;
        } else {
            DebugLog.log("SDK_Mode_NoMotion", context, true, true);

            // Low power is started first because its stopLocationUpdates cancels timers and
            // detection, which are then started again.
            startLowPowerUpdates();
            startMotionDetection();
            scheduleStarvationCheck();

            return;
        }
    }

    private void processLocation(Location location) {
        // Fixes older than the last accepted one are dropped.
        if (lastLocation != null && lastLocation.getTime() > location.getTime()) {
                DebugLog.log("LU received out of order. Previous timestamp: "
                        + lastLocation.getTime()
                        + " New timestamp: "
                        + location.getTime(), context, true, true);

            return;
        }

        // A fix with the same timestamp, position and accuracy as the last one is dropped.
        if (lastLocation != null
                && lastLocation.getTime() == location.getTime()
                && isSameLocation(location)) {
                DebugLog.log("Identical LU "
                        + location.getLatitude()
                        + ", "
                        + location.getLongitude()
                        + " at "
                        + location.getTime(), context, true, true);

            return;
        }

        final TransportMode transportMode = getTransportMode();
        final boolean isRetail = transportMode == TransportMode.RETAIL;
        final boolean isDefault = transportMode == TransportMode.DEFAULT;

        if (lastLocation != null
                && modeTracker.isMode(ModeState.HIGH)
                && (isRetail || isDefault)) {
            // The mode stays HIGH during a pause because startLowPowerUpdates leaves it alone, so
            // this call re-asserts low power and returns early when low power is already active.
            if (resumeScheduled) {
                startLowPowerUpdates();
            }

            // Repeated identical fixes fall back to low power updates
            if (isSameLocation(location) && !resumeScheduled) {
                Long updateTime = lastUpdateTimes.get(ModeState.HIGH);
                long timeSinceLastLocation = 10000L;

                if (updateTime != null) {
                    timeSinceLastLocation = System.currentTimeMillis() - updateTime;
                }

                // Uses the previous HIGH fix time, because lastUpdateTimes is written afterwards.
                // Fallback needs the fifth counted identical fix and that time more than
                // starvationThreshold ago. Without a HIGH time, 10000 is used, which does not
                // exceed the default 10 s threshold.
                if (++stationaryCount > 4 && timeSinceLastLocation > starvationThreshold) {
                    startLowPowerUpdates();
                    scheduleStarvationCheck();
                    startMotionDetection();
                    stationaryCount = 0;
                }
            }
        }

        // Recorded before filtering, so a fix later rejected as a bounce still counts as feeding
        // its mode for the starvation checks.
        lastUpdateTimes.put(modeTracker.getMode(), location.getTime());

        // The update filter is applied only while in high accuracy mode
        FilteredLocation filteredInfo = new FilteredLocation(location);

        if (isUpdateFilterEnabled()) {
            if (modeTracker.isMode(ModeState.HIGH)) {
                updateFilter.apply(filteredInfo);
            }
        }

        // Log the update, then notify listeners unless the filter flagged a bounce
        DebugLog.log("SDK_Location_Update at "
                + location.getTime()
                + String.format(",%.7f,%.7f,%.3f,", location.getLatitude(), location.getLongitude(), (location.getAccuracy()))
                + location.getProvider()
                + ","
                + modeTracker.getMode()
                + ", "
                + (filteredInfo.getDetails() == null ? "" : filteredInfo.getDetails())
                + ","
                + (location.hasSpeed() ? String.format("%.2f", location.getSpeed()) : "")
                + ","
                + (location.hasBearing() ? String.format("%.2f", location.getBearing()) : ""), context, true, true);

        if (filteredInfo.getResult() == UpdateFilterResult.HighAccuracyBounce) {
            DebugLog.log("HighAccuracyBounce", context, true, true);
            return;
        }

        // A bounce returns before this, so it updates neither lastLocationTime, the listeners nor
        // lastLocation.
        lastLocationTime = location.getTime();

        // Every listener configured in EngineConfig receives the same Location object after it is
        // recorded.
        CopyOnWriteArrayList<LocationListener> locationListeners = EngineConfig.getInstance(context).getLocationListeners();
        LocationRecorder.record(location);

        for (LocationListener listener : locationListeners) {
            listener.onLocationChanged(location);
        }

        // In the background only lastLocation is updated; speed smoothing and the transport
        // heuristics run only in the foreground.
        if (locationProvider.isBackground()) {
            lastLocation = location;
            return;
        }

        // Transport heuristics
        if (lastLocation != null && (isRetail || isDefault) && !resumeScheduled) {
            double howNear = RuleRepository.getInstance(context).getNearestFenceDistance();

            final boolean isHigh = modeTracker.isMode(ModeState.HIGH);
            // gpsStopTime of -1 makes the difference huge, so this is true.
            final boolean isGpsStopping = (System.currentTimeMillis() - gpsStopTime) > 10000L;

            final MotionFenceState userState = MotionFenceState.classify(
                    isHigh,
                    isSameLocation(location),
                    speed,
                    howNear,
                    getCoarseAccuracyThreshold(),
                    getMotionSpeedThreshold(),
                    isDefault,
                    isGpsStopping
            );

            DebugLog.log("PointService.LocationUpdate:userState: " + userState, context, true, false);

            Speed speedRec = calculateSpeed(lastLocation, location);

            if (speedRec != null) {
                speed = speedRec.getMagnitude();
            } else {
                speed = 0;
            }

            // NaN, negative or above-50 values become 0, and the result is averaged with the
            // previous speed; for example, a previous 4 and a new 6 give 5.
            if (Float.isNaN(speed)) {
                speed = 0;
            } else if (speed > 50 || speed < 0) {
                speed = 0;
            }

            // simple smoothing algo
            speed = (previousSpeed + speed) / 2;

            // Listeners have already been given this object when its speed is overwritten.
            location.setSpeed(speed);

            switch (userState) {
                case WALKING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_OK:
                case WALKING_HIGH_ACCURACY_FENCE_OTHER:
                    // Pause for half the fence distance in seconds plus 5 s, capped at 60 s; for
                    // example, 100 gives 55000 ms, and 200 gives 105000, capped to 60000.
                    double timeInSecondsReq = (howNear / 2.0);
                    long nextUpdate = (long) (timeInSecondsReq * 1000.0) + 5000L;

                    pauseLocationUpdates(Math.min(nextUpdate, 60000L));

                    break;
                case WALKING_HIGH_ACCURACY_FENCE_UNKNOWN:
                    pauseLocationUpdates(30000L);

                    break;
                case WALKING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_TIMEOUT:
                case DRIVING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_TIMEOUT:
                    startFineUpdates();
                    // Cleared after the restart, so the next stopTimers call records a fresh stop
                    // time.
                    gpsStopTime = -1L;

                    break;
                case STATIONARY_HIGH_ACCURACY:
                    startLowPowerUpdates();
                    scheduleStarvationCheck();
                    startMotionDetection();

                    break;
                case DRIVING_LOW_ACCURACY_FENCE_FAR_AWAY:
                    // Distance over smoothed speed, capped at 60 s; for example, 600 at 12 gives
                    // 50000 ms. A zero speed with a positive distance gives infinity, which casts
                    // to Long.MAX_VALUE, so the cap applies.
                    double timeInSeconds = (howNear / speed);
                    long nextUpdateFarAway = (long) (timeInSeconds * 1000.0);

                    pauseLocationUpdates(Math.min(nextUpdateFarAway, 60000));
                    break;
                case DRIVING_LOW_ACCURACY_FENCE_UNKNOWN:
                    pauseLocationUpdates(60000L);
                    break;
                case WALKING_LOW_ACCURACY_FENCE_FAR_AWAY:
                    pauseLocationUpdates(100000L);
                    break;
                case WALKING_LOW_ACCURACY_FENCE_UNKNOWN:
                    pauseLocationUpdates(120000L);
                    break;
                case DRIVING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_OK:
                case DRIVING_HIGH_ACCURACY_FENCE_OTHER:

                    double timeInSecondsForFine = (howNear / speed);
                    // Capped at 10 s; for example, 50 at speed 10 gives a 5000 ms pause.
                    long nextUpdateForFine = (long) (timeInSecondsForFine * 1000.0);

                    pauseLocationUpdates(Math.min(nextUpdateForFine, 10000));
                    break;
                case DRIVING_HIGH_ACCURACY_FENCE_UNKNOWN: {
                    pauseLocationUpdates(60000);
                    break;
                }
            }
        }

        // Also runs on paths that skipped the heuristics, carrying forward whatever speed was last
        // computed.
        previousSpeed = speed;
        lastLocation = location;
    }

    private long getTimeSinceLastLocation() {
        // The current mode's start snapshot is subtracted from the last fix time; for example,
        // 4000 minus 1000 gives 3000. Without a snapshot it returns -1.
        if (locationTimeByMode.containsKey(modeTracker.getMode())) {
            return lastLocationTime - getLastLocationTime(modeTracker.getMode());
        }

        return -1;
    }

    @Override
    public void onForegroundStateChanged(boolean appMovedToForeground) {
        DebugLog.log("SdkLifecycleObserver: App moved to foreground: " + appMovedToForeground, context, true, true);

        boolean isStarted = ServiceManagerWorker.getInstance(context).isStarted();
        boolean isStopping = ServiceManagerWorker.getInstance(context).isStopping();

        // Visibility changes are ignored unless the service worker is started, not stopping and
        // has no pending error.
        if (!isStarted || isStopping || (ServiceManagerWorker.getInstance(context).getPendingError() != null)) {
            return;
        }

        if (!appMovedToForeground) {
            // Acts only on the first move to the background; the priority is reset to LOW_POWER so
            // the transport start below is not skipped as unchanged.
            if (appState == AppVisibility.FOREGROUND) {
                locationProvider.stopLocationUpdates(null);

                appState = AppVisibility.BACKGROUND;
                locationPriority = LocationPriority.LOW_POWER;

                setBackgroundProvider();
                startForTransportMode();
            }
        } else if (appState == AppVisibility.BACKGROUND || !locationProvider.isRunning()) {
            DebugLog.log("PS foregroundStateChanged: locationProviderManager.isRunning() " + locationProvider.isRunning(), context, true, true);

            locationProvider.stopLocationUpdates(null);

            appState = AppVisibility.FOREGROUND;
            locationPriority = LocationPriority.LOW_POWER;
            setForegroundProvider();
            startForTransportMode();
        }
    }

    void shutdown(Procedure cleanupRunnable) {
        // The instance is cleared, cleanup runs and the observer is removed only when the provider
        // signals release complete.
        stopLocationUpdates();

        locationProvider.release(() -> {
            instance = null;
            cleanupRunnable.invoke();
            SdkLifecycleObserver.Companion.getInstance().removeObserver(this);
            return Unit.INSTANCE;
        });
    }

    private void scheduleLocationResume(long timeInMillis) {
        DebugLog.log("Scheduling LocationResume for " + timeInMillis, context, true, true);

        locationTimers.scheduleLocationResume(timeInMillis);
    }

    /**
     * Timer callback: the GPS burst has lasted its time, so the 1 s high-accuracy request gives way
     * to low-accuracy updates. Stopping the updates records gpsStopTime.
     */
    @Override
    public void onGpsStop() {
        DebugLog.log("PS onGpsStop", context, true, true);

        startLowAccuracyUpdates();
    }

    @Override
    public void resumeLocationUpdates() {
        // Ends any pause and restores the 10 s threshold; a mode of NONE starts nothing.
        resumeScheduled = false;
        starvationThreshold = 10000L;

        switch (modeTracker.getMode()) {
            case HIGH:
                DebugLog.log("PS resumeLocationUpdate High", context, true, true);

                startForTransportMode();
                break;
            case LOW:
                DebugLog.log("PS resumeLocationUpdate Low", context, true, true);

                startLowAccuracyUpdates();
                break;
        }
    }

    public boolean isModeActive(ModeState mode) {
        return modeTracker.isMode(mode);
    }

    @Override
    public void onDestroy() {
        DebugLog.log("SdkLifecycleObserver: On destroy", context, true, true);
    }

    private void onFineLocation(Location location) {
        // In AUTOMOTIVE every fix is processed; in other modes only fixes inside the fine bound
        // are processed.
        boolean isAutomotive = getTransportMode() == TransportMode.AUTOMOTIVE;
        boolean highAccuracy = fineAccuracyFilter.accepts((long) location.getAccuracy());

        if (isAutomotive || highAccuracy) {
            processLocation(location);
        }

        if (!highAccuracy) {
            DebugLog.log("locationListenerFine gpsUpdateCounter: " + gpsUpdateCount, context, true, true);

            // The check runs before the increment, so the seventh inaccurate fix since a reset
            // switches to GPS. startGpsUpdates zeroes the count, and the increment below then
            // leaves it at 1.
            if (gpsUpdateCount > 5) {
                startGpsUpdates();
                gpsUpdateCount = 0;
            }

            gpsUpdateCount++;
        }
    }

    /**
     * Returns -1 when the mode has no recorded start time.
     */
    public long getLastLocationTime(ModeState mode) {
        Long lastTime = locationTimeByMode.get(mode);

        if (lastTime == null) {
            return -1;
        }

        return lastTime;
    }

    void onLocationResult(LocationResult locationResult) {
        // Hands a batched result to whichever provider is current.
        locationProvider.onLocationResult(locationResult);
    }

    private void pauseLocationUpdates(long restartTime) {
        // Low power is started before the pause is recorded, because its stopLocationUpdates
        // cancels timers, including a previous resume.
        startLowPowerUpdates();

        resumeScheduled = true;
        starvationThreshold = restartTime;
        lowPowerStartTime = System.currentTimeMillis();

        scheduleLocationResume(starvationThreshold);
    }

    /**
     * Gives metres per second: distance in metres times 1000 over elapsed milliseconds; for
     * example, 30 m in 3000 ms is 10. The elapsed time is raised to at least 1 ms. Accuracy is
     * twice the summed accuracies, or -1 when either fix lacks one.
     */
    public Speed calculateSpeed(Location last, Location current) {
        synchronized (this) {
            if (last == null || current == null) {
                return null;
            }

            long diffInMs = (current.getTime() - last.getTime());

            if (diffInMs < 1) {
                diffInMs = 1;
            }

            float speed = (last.distanceTo(current) * 1000) / diffInMs;
            float accuracy = last.hasAccuracy() && current.hasAccuracy() ? (last.getAccuracy() + current.getAccuracy()) * 2 : -1;

            Speed returnedSpeed = new Speed(speed, accuracy);

            DebugLog.log("PS getSpeed: " + returnedSpeed.getMagnitude(), context, true, true);

            return returnedSpeed;
        }
    }

    @Override
    public void onMotionDetected(double activityLevel) {
        DebugLog.log("PS onMotionDetected()" + " aM=" + String.format("%.2f", activityLevel), context, true, true);

        // Detection is stopped on the first report, so it must be started again to hear further
        // motion.
        stopMotionDetection();

        // Acts only without a pause or once the pause has lasted its threshold; for example, a
        // 60000 ms pause begun 70 s ago qualifies, and lowPowerStartTime of -1 always does.
        if (!resumeScheduled
                || (System.currentTimeMillis() - lowPowerStartTime) >= starvationThreshold) {
            lastMotionTime = System.currentTimeMillis();

            // Only resumes when no request is active, which is the case under low-power updates.
            if (!locationRequested) {
                if (resumeScheduled) {
                    starvationThreshold = 10000L;
                    lowPowerStartTime = -1L;
                    resumeScheduled = false;
                }

                resumeLocationUpdates();
            }
        }
    }

    @Override
    public void onLocationModeSwitch(ModeState toMode) {
        DebugLog.log("ProximityEngine:onLocationModeSwitch: " + toMode + ", " + getTransportMode(), context, true, false);

        // Ignored when the mode is unchanged or when fewer than 5 s of fixes have passed in the
        // current mode; the -1 returned without a snapshot also blocks the switch.
        if ((toMode.equals(modeTracker.getMode())) || getTimeSinceLastLocation() < 5000) {
            return;
        }

        switch (toMode) {
            case LOW:
                startLowAccuracyUpdates();
                break;
            case HIGH:
                // RETAIL moves to 3 s high updates and other transport modes to fine updates; NONE
                // matches no case and does nothing.
                if (getTransportMode() == TransportMode.RETAIL) {
                    startHighUpdates();
                } else {
                    startFineUpdates();
                }

                break;
        }
    }

    private void broadcastError(BDError error) {
        DeviceStatusHelper.broadcastError(error, context);
    }
}
