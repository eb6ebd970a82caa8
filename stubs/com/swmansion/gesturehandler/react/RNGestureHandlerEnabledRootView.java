// Stand-in for react-native-gesture-handler's RNGestureHandlerEnabledRootView: the ReactRootView that routes touches to the library's JS gesture handlers, which are not in this project.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
