// Stand-in for react-native-safe-area-context's SafeAreaContextPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.th3rdwave.safeareacontext;

import com.facebook.react.EmptyReactPackage;

public class SafeAreaContextPackage extends EmptyReactPackage {
}
