// Stand-in for react-native-spinkit's RNSpinkitPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.react.rnspinkit;

import com.facebook.react.EmptyReactPackage;

public class RNSpinkitPackage extends EmptyReactPackage {
}
