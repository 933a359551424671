// Stand-in for React Native (not served by any registry here): only the members that io.bluedot.EventUtil calls, plus what lets a test drive them.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the React context once something creates it, and tells the listeners then. */
public class ReactInstanceManager {
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private ReactContext currentReactContext;
    private boolean hasStartedCreatingInitialContext;

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    /** Creates the context, as the app's JavaScript bundle loading would, and tells the listeners. */
    public void createReactContextInBackground() {
        hasStartedCreatingInitialContext = true;
        currentReactContext = new ReactContext();
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(currentReactContext);
        }
    }
}
