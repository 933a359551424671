/*
 * Copies a platform Location into final fields, keeping optional values as null when the fix lacks
 * them. It also carries a verdict and details that an UpdateFilter may change. toLocationDetails
 * turns the copy into the LocationDetails model used for Tempo updates, and toLogString renders
 * it, verdict included, for logs.
 */
package au.com.melmeren.point.net.engine.lufilter;

import android.location.Location;
import android.os.Build;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.point.model.LocationDetails;
import org.threeten.bp.Instant;

/**
 * A location fix with the update filter's verdict on it. The values are copied from the fix, so a
 * later change to that Location does not reach this one.
 */
public class FilteredLocation {
    private final Point point;
    private final float accuracy;
    private final long time;
    private final Double altitude;
    private final Float altitudeAccuracy;
    private final Float speed;
    private final Float bearing;
    private final String provider;
    /**
     * Every fix starts as Accepted until a filter sets another result.
     */
    private UpdateFilterResult result = UpdateFilterResult.Accepted;
    /**
     * Free text that explains a verdict. It stays null unless a filter sets it, as
     * DefaultUpdateFilter does for a bounce.
     */
    private String details;

    public FilteredLocation(Location location) {
        point = new Point(location.getLatitude(), location.getLongitude());
        accuracy = location.getAccuracy();
        time = location.getTime();
        altitude = location.hasAltitude() ? location.getAltitude() : null;
        // Vertical accuracy exists only from API 26 (O) up. Below that, or when the fix has none,
        // it stays null.
        altitudeAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : null;
        speed = location.hasSpeed() ? location.getSpeed() : null;
        bearing = location.hasBearing() ? location.getBearing() : null;
        // A missing provider becomes an empty string, so this field is never null.
        provider = location.getProvider() == null ? "" : location.getProvider();
    }

    public Point getPoint() { return point; }

    public float getAccuracy() { return accuracy; }

    public long getTime() { return time; }

    public Double getAltitude() { return altitude; }

    public Float getAltitudeAccuracy() { return altitudeAccuracy; }

    public Float getSpeed() { return speed; }

    public Float getBearing() { return bearing; }

    public String getProvider() { return provider; }

    public UpdateFilterResult getResult() { return result; }

    public void setResult(UpdateFilterResult result) { this.result = result; }

    public String getDetails() { return details; }

    public void setDetails(String details) { this.details = details; }

    public LocationDetails toLocationDetails() {
        // LocationDetails is given longitude before latitude, the reverse of the Point constructor
        // above. Swapping them here would move every reported fix.
        return new LocationDetails(point.getLongitude(), point.getLatitude(), accuracy, Instant.ofEpochMilli(time),
                altitude, altitudeAccuracy, bearing, speed);
    }

    public String toLogString() {
        return "FilteredLocation{" + point.getLatitude() + "," + point.getLongitude() + ", accuracy=" + accuracy
                + ", time=" + time + ", speed=" + speed + ", bearing=" + bearing + ", provider=" + provider
                + ", result=" + result + "}";
    }
}
