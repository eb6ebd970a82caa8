// Stand-in for react-native-os's RNOSModule: a JS-facing library whose JS is not in this project, so it has no modules.
package com.peel.react.rnos;

import com.facebook.react.EmptyReactPackage;

public class RNOSModule extends EmptyReactPackage {
}
