// Stand-in for react-native-get-location's ReactNativeGetLocationPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.github.douglasjunior.reactNativeGetLocation;

import com.facebook.react.EmptyReactPackage;

public class ReactNativeGetLocationPackage extends EmptyReactPackage {
}
