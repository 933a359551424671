package au.com.melmeren.point.net.engine.lufilter;

/** The update filter's verdict on a fix. */
public enum UpdateFilterResult {
    Accepted,
    HighAccuracyBounce
}
