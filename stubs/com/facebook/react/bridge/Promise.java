// Stand-in for React Native's Promise: a JS promise handed to a native module (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
