// Stand-in for @react-native-community/slider's ReactSliderPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.reactnativecommunity.slider;

import com.facebook.react.EmptyReactPackage;

public class ReactSliderPackage extends EmptyReactPackage {
}
