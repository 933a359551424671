package au.com.melmeren.point.background;

/** Hears the app move to the foreground or the background. */
public interface ForegroundListener {
    void onForegroundStateChanged(boolean appMovedToForeground);
}
