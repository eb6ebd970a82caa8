// Stand-in for react-native-randombytes's RandomBytesPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.bitgo.randombytes;

import com.facebook.react.EmptyReactPackage;

public class RandomBytesPackage extends EmptyReactPackage {
}
