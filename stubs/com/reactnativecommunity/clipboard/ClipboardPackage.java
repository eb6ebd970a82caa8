// Stand-in for @react-native-community/clipboard's ClipboardPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.reactnativecommunity.clipboard;

import com.facebook.react.EmptyReactPackage;

public class ClipboardPackage extends EmptyReactPackage {
}
