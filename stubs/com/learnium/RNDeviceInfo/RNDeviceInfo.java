// Stand-in for react-native-device-info's RNDeviceInfo: a JS-facing library whose JS is not in this project, so it has no modules.
package com.learnium.RNDeviceInfo;

import com.facebook.react.EmptyReactPackage;

public class RNDeviceInfo extends EmptyReactPackage {
}
