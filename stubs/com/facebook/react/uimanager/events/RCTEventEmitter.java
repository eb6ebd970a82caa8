// Stand-in for React Native's RCTEventEmitter: writes each view event to the log under "ReactNativeJS", as "name data" (there is no JS here; the real one hands events to JS in a native engine, which cannot load on the JVM).
package com.facebook.react.uimanager.events;

import android.util.Log;

import com.facebook.react.bridge.WritableMap;

public class RCTEventEmitter {
    public void receiveEvent(int targetTag, String eventName, WritableMap event) {
        Log.i("ReactNativeJS", eventName + " " + event);
    }
}
