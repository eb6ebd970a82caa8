// Stand-in for @react-native-community/viewpager's RNCViewPagerPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.reactnativecommunity.viewpager;

import com.facebook.react.EmptyReactPackage;

public class RNCViewPagerPackage extends EmptyReactPackage {
}
