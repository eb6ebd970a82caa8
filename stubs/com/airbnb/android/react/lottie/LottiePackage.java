// Stand-in for lottie-react-native's LottiePackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.airbnb.android.react.lottie;

import com.facebook.react.EmptyReactPackage;

public class LottiePackage extends EmptyReactPackage {
}
