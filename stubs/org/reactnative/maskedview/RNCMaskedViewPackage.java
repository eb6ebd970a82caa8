// Stand-in for @react-native-community/masked-view's RNCMaskedViewPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package org.reactnative.maskedview;

import com.facebook.react.EmptyReactPackage;

public class RNCMaskedViewPackage extends EmptyReactPackage {
}
