// Stand-in for react-native-youtube's ReactNativeYouTube: a JS-facing library whose JS is not in this project, so it has no modules.
package com.inprogress.reactnativeyoutube;

import com.facebook.react.EmptyReactPackage;

public class ReactNativeYouTube extends EmptyReactPackage {
}
