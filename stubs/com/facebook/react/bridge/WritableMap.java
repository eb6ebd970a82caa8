// Stand-in for React Native's WritableMap: a map native code fills for JS (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putMap(String key, ReadableMap value);
}
