// Stand-in for React Native (not served by any registry here): only the members that io.bluedot.EventUtil calls, plus what lets a test drive them.
package com.facebook.react.bridge;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records and prints each event emitted to JavaScript through it. */
public class ReactContext {
    /** One entry for each emit: the event name and its parameters. */
    public final List<Object[]> emittedEvents = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> module) {
        if (module != RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JavaScript module " + module.getName());
        }
        RCTDeviceEventEmitter emitter = (eventName, data) -> {
            emittedEvents.add(new Object[] {eventName, data});
            System.out.println("React Native event " + eventName + ": " + data);
        };
        return (T) emitter;
    }
}
