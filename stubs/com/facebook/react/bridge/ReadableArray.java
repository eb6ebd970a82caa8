// Stand-in for React Native's ReadableArray: a JS array handed to native code (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    int getInt(int index);

    double getDouble(int index);

    ReadableMap getMap(int index);
}
