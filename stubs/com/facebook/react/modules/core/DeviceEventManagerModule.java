// Stand-in for React Native's DeviceEventManagerModule: its RCTDeviceEventEmitter writes each event to the log under "ReactNativeJS", as "name data" (there is no JS here; the real one hands events to JS in a native engine, which cannot load on the JVM).
package com.facebook.react.modules.core;

import android.util.Log;

public class DeviceEventManagerModule {
    public static class RCTDeviceEventEmitter {
        public void emit(String eventName, Object data) {
            Log.i("ReactNativeJS", eventName + " " + data);
        }
    }
}
