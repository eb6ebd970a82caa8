// Stand-in for react-native-gesture-handler's RNGestureHandlerPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.swmansion.gesturehandler.react;

import com.facebook.react.EmptyReactPackage;

public class RNGestureHandlerPackage extends EmptyReactPackage {
}
