// Stand-in for react-native-android-location-services-dialog-box's LocationServicesDialogBoxPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.showlocationservicesdialogbox;

import com.facebook.react.EmptyReactPackage;

public class LocationServicesDialogBoxPackage extends EmptyReactPackage {
}
