// Stand-in for React Native's IllegalViewOperationException: a failed view operation (the real React Native cannot load on the JVM).
package com.facebook.react.uimanager;

/**
 * Extends RuntimeException directly; React Native's extends JSApplicationCausedNativeException.
 */
public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String msg) {
        super(msg);
    }
}
