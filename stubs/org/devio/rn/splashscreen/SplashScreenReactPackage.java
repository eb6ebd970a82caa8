// Stand-in for react-native-splash-screen's SplashScreenReactPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package org.devio.rn.splashscreen;

import com.facebook.react.EmptyReactPackage;

public class SplashScreenReactPackage extends EmptyReactPackage {
}
