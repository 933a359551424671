/*
 * Whether the app is currently in the foreground or the background.
 */
package au.com.melmeren.point.net.engine;

enum AppVisibility {
    FOREGROUND,
    BACKGROUND
}
