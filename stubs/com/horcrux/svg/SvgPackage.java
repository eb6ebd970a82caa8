// Stand-in for react-native-svg's SvgPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.horcrux.svg;

import com.facebook.react.EmptyReactPackage;

public class SvgPackage extends EmptyReactPackage {
}
