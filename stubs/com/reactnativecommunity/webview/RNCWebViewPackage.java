// Stand-in for react-native-webview's RNCWebViewPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.reactnativecommunity.webview;

import com.facebook.react.EmptyReactPackage;

public class RNCWebViewPackage extends EmptyReactPackage {
}
