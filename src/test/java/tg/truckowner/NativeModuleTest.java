/*
 * Checks the calls that JavaScript makes on the "CustomNativeModule" bridge module. Each test
 * builds MainActivity first and then takes the React context that MainActivityTest.reactContext()
 * returns. The test calls module methods through callReactMethod and collects the results with
 * Callback or PromiseImpl lambdas. It then checks what the module leaves behind: toasts and
 * started activities in Robolectric shadows, and resolved maps or rejection codes from the
 * promises.
 */
package tg.truckowner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativeModuleTest {
    /**
     * The name JavaScript uses for the module, passed to every callReactMethod call here.
     */
    private static final String MODULE = "CustomNativeModule";
    private final Application app = RuntimeEnvironment.getApplication();

    // A stored notification is handed to JS once; show with getConstants' LONG; the date
    // settings and the downloads folder open.
    @Test
    public void moduleOddsAndEnds() {
        // The activity is kept so that the downloads-folder intent can be read from its own shadow
        // later.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext context = MainActivityTest.reactContext();
        // Each success call appends its argument array here, so the list size shows how many times
        // the module answered.
        List<Object[]> handed = new ArrayList<>();
        // Any call to the error callback fails the test straight away, with the first argument in
        // the failure message.
        Callback error = args -> fail("error " + args[0]);
        Callback success = args -> handed.add(args);
        // commit() writes synchronously, so the pair is stored before the module reads it on the
        // next line.
        MainApplication.editor.putString("intent", "trip_bid").putString("intent_id", "7").commit();
        context.callReactMethod(MODULE, "PushNotificationCallBack", error, success);
        // The second call must add nothing: the assertion below allows only one hand-off, so the
        // stored pair is consumed by the first.
        context.callReactMethod(MODULE, "PushNotificationCallBack", error, success);
        assertEquals(1, handed.size());
        assertArrayEquals(new Object[]{"trip_bid", "7"}, handed.get(0));

        // The duration passed to show is read from the module's exported constants rather than
        // from Toast, so the mapping of "LONG" to Toast.LENGTH_LONG is checked too.
        Object longDuration = context.getNativeModule(ReactNativeBridgeWithNativeModule.class).getConstants().get("LONG");
        context.callReactMethod(MODULE, "show", "Saved", longDuration);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        context.callReactMethod(MODULE, "openDateTimeSettings");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_DATE_SETTINGS, settings.getAction());
        // The flag is needed because the settings screen is started from outside an activity task;
        // the bitwise test checks only this flag and ignores any others.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        context.callReactMethod(MODULE, "openDirectory", "/sdcard/Download");
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Animation math and its error path: a start time that is not a number rejects with "3000".
    @Test
    public void animationMath() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactContext context = MainActivityTest.reactContext();
        List<ReadableMap> values = new ArrayList<>();
        // One promise serves all four calls, so each resolved map is appended in call order: index
        // 0 is the uptime, 1 the fraction, 2 the interpolator value and 3 the coordinate.
        Promise promise = new PromiseImpl(args -> values.add((ReadableMap) args[0]),
                args -> fail("rejected " + args[0]));
        context.callReactMethod(MODULE, "getUptimeMillis", promise);
        // The start time travels to the module as a string, the same way JavaScript would send it
        // back.
        String start = values.get(0).getString("value");
        // Advances Robolectric's clock by 250 ms, so with the 1000 ms duration below the elapsed
        // fraction is 250 / 1000 = 0.25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        context.callReactMethod(MODULE, "getElapsedFraction", start, 1000.0, promise);
        context.callReactMethod(MODULE, "getInterpolator", start, 1000.0, promise);
        context.callReactMethod(MODULE, "getInterpolatedCoordinateLinear", 0.25,
                JavaOnlyMap.of("latitude", 10.0, "longitude", 90.0), JavaOnlyMap.of("latitude", 20.0, "longitude", 80.0), promise);
        assertEquals("0.25", values.get(1).getString("value"));
        // The expected value equals (1 − cos(π · 0.25)) / 2 ≈ 0.1464466, so the interpolated value
        // at 0.25 is not the linear 0.25.
        assertEquals(0.1464466, Double.parseDouble(values.get(2).getString("value")), 1e-6);
        // Linear interpolation at 0.25: latitude 10 + 0.25 · (20 − 10) = 12.5, and longitude 90 +
        // 0.25 · (80 − 90) = 87.5.
        assertEquals("12.5", values.get(3).getString("latitude"));
        assertEquals("87.5", values.get(3).getString("longitude"));

        List<String> codes = new ArrayList<>();
        // The reverse of the first promise: resolving fails the test, and each rejection's "code"
        // field is collected.
        Promise rejected = new PromiseImpl(args -> fail("resolved " + args[0]),
                args -> codes.add(((ReadableMap) args[0]).getString("code")));
        context.callReactMethod(MODULE, "getElapsedFraction", "soon", 1000.0, rejected);
        context.callReactMethod(MODULE, "getInterpolator", "soon", 1000.0, rejected);
        // Both methods must reject, and with the same code, when the start time does not parse as
        // a number.
        assertEquals(List.of("3000", "3000"), codes);
    }
}
