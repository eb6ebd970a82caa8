// Stand-in for React Native's Arguments: makes the maps handed to JS, here over Java collections (the real ones need React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
