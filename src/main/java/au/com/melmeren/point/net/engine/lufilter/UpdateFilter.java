package au.com.melmeren.point.net.engine.lufilter;

/** Judges each high-accuracy fix, setting its result and details. */
public interface UpdateFilter {
    void apply(FilteredLocation location);
}
