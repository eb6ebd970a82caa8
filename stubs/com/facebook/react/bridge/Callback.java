// Stand-in for React Native's Callback: a JS function handed to a native module (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
