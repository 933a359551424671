// Stand-in for React Native (not served by any registry here): only the members that io.bluedot.EventUtil calls, plus what lets a test drive them.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
