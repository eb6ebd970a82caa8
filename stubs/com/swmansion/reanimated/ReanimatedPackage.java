// Stand-in for react-native-reanimated's ReanimatedPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.swmansion.reanimated;

import com.facebook.react.EmptyReactPackage;

public class ReanimatedPackage extends EmptyReactPackage {
}
