// Stand-in for react-native-maps's MapsPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.airbnb.android.react.maps;

import com.facebook.react.EmptyReactPackage;

public class MapsPackage extends EmptyReactPackage {
}
