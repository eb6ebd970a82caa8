// Stand-in for @react-native-community/netinfo's NetInfoPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.reactnativecommunity.netinfo;

import com.facebook.react.EmptyReactPackage;

public class NetInfoPackage extends EmptyReactPackage {
}
