// Stand-in for React Native's PromiseImpl: a Promise that hands its value, or its error as {code, message}, to one of two callbacks (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    private final Callback mResolve;
    private final Callback mReject;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        mResolve.invoke(value);
    }

    @Override
    public void reject(String code, String message) {
        WritableMap errorInfo = Arguments.createMap();
        errorInfo.putString("code", code);
        errorInfo.putString("message", message);
        mReject.invoke(errorInfo);
    }
}
