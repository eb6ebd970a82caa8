// Stand-in for react-native-fs's RNFSPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.rnfs;

import com.facebook.react.EmptyReactPackage;

public class RNFSPackage extends EmptyReactPackage {
}
