package tg.truckowner;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * README's start (not a test): Robolectric, the app's host here, creates MainApplication, then the
 * launcher activity that the manifest names is started as Android starts it. Log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launch intent, so changing the launcher activity
        // needs no change here.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup();
        // Runs what setup posted to the main looper before the test returns.
        ShadowLooper.idleMainLooper();
    }
}
