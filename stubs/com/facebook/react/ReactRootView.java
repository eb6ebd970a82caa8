// Stand-in for React Native's ReactRootView: the FrameLayout the app is shown in; starting it creates the React context (the real one then runs the JS component in a native engine, which cannot load on the JVM).
package com.facebook.react;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
        Log.i("ReactNative", "Running \"" + moduleName + "\"");
    }
}
