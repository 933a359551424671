/*
 * Compares each fix with the last accepted one. A fix marked as a bounce is not remembered, so the
 * next fix is still measured from the accepted one.
 */
package au.com.melmeren.point.net.engine.lufilter;

import android.location.Location;

/**
 * Flags a high-accuracy bounce: a fix that jumps further from the last accepted fix than both
 * accuracies and the fastest plausible speed allow.
 */
public class DefaultUpdateFilter implements UpdateFilter {
    private static final double MAX_SPEED_METRES_PER_SECOND = 70.0;
    private FilteredLocation last;

    @Override
    public void apply(FilteredLocation location) {
        // Fixes that are no newer than the last accepted one skip the check, stay Accepted and
        // become the new reference.
        if (last != null && location.getTime() > last.getTime()) {
            float[] distance = new float[1];
            Location.distanceBetween(last.getPoint().getLatitude(), last.getPoint().getLongitude(),
                    location.getPoint().getLatitude(), location.getPoint().getLongitude(), distance);
            double seconds = (location.getTime() - last.getTime()) / 1000.0;
            // Example: accuracies of 10 m and 15 m, 2 s apart, give a reach of 10 + 15 + 70 × 2 =
            // 165 m. A jump of 200 m is then a bounce.
            double reach = last.getAccuracy() + location.getAccuracy() + MAX_SPEED_METRES_PER_SECOND * seconds;
            if (distance[0] > reach) {
                location.setResult(UpdateFilterResult.HighAccuracyBounce);
                location.setDetails(String.format(java.util.Locale.US, "bounce %.1fm in %.1fs", distance[0], seconds));
                return;
            }
        }
        last = location;
    }
}
