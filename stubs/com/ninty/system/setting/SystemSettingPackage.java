// Stand-in for react-native-system-setting's SystemSettingPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.ninty.system.setting;

import com.facebook.react.EmptyReactPackage;

public class SystemSettingPackage extends EmptyReactPackage {
}
