// Stand-in for react-native-android-location-enabler's RNAndroidLocationEnablerPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.heanoria.library.reactnative.locationenabler;

import com.facebook.react.EmptyReactPackage;

public class RNAndroidLocationEnablerPackage extends EmptyReactPackage {
}
