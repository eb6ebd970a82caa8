// Stand-in for react-native-splash-screen's SplashScreen: the real one shows a launch dialog that only its JS hides, and that JS is not in this project, so show does nothing.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
    public static void show(Activity activity) {
    }
}
