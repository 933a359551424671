// Stand-in for React Native (not served by any registry here): only the members that io.bluedot.EventUtil calls, plus what lets a test drive them.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();

    ReactHost getReactHost();
}
