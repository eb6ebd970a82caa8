// Stand-in for React Native's ReadableMap: a JS object handed to native code (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);
}
