// Stand-in for React Native (not served by any registry here): only the members that io.bluedot.EventUtil calls, plus what lets a test drive them.
package com.facebook.react;

/** A host whose context is absent until start() creates it. */
public class ReactHost extends ReactInstanceManager {
    public void start() {
        if (getCurrentReactContext() == null) {
            createReactContextInBackground();
        }
    }
}
