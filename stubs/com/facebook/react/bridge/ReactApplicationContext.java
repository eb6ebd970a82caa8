// Stand-in for React Native's ReactApplicationContext: the ReactContext over the Application (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
