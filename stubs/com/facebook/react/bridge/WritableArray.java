// Stand-in for React Native's WritableArray: an array native code fills for JS (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushBoolean(boolean value);

    void pushMap(ReadableMap value);
}
