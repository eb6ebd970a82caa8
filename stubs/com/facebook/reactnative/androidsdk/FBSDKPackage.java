// Stand-in for react-native-fbsdk's FBSDKPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.facebook.reactnative.androidsdk;

import com.facebook.react.EmptyReactPackage;

public class FBSDKPackage extends EmptyReactPackage {
}
