// Stand-in for @react-native-community/datetimepicker's RNDateTimePickerPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.reactcommunity.rndatetimepicker;

import com.facebook.react.EmptyReactPackage;

public class RNDateTimePickerPackage extends EmptyReactPackage {
}
