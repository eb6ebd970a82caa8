// Stand-in for @react-native-community/async-storage's AsyncStoragePackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.reactnativecommunity.asyncstorage;

import com.facebook.react.EmptyReactPackage;

public class AsyncStoragePackage extends EmptyReactPackage {
}
