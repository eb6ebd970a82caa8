// Stand-in for React Native's NativeModule: a native module known to JS by its name (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
