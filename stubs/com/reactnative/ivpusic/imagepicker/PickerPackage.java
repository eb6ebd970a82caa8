// Stand-in for react-native-image-crop-picker's PickerPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.reactnative.ivpusic.imagepicker;

import com.facebook.react.EmptyReactPackage;

public class PickerPackage extends EmptyReactPackage {
}
