// Stand-in for React Native's WritableNativeMap: a WritableMap over a Java map (the real one is held by React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
}
