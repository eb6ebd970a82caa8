/*
 * Checks MainActivity and the application behind it under Robolectric. What JS receives is read
 * back from the ReactNativeJS log tag, where each event appears as its name followed by its JSON
 * payload. events() collects those messages in order, and start() clears the log after setup so
 * only a test's own events remain. The tests cover startup state and the crash mail, local
 * broadcasts turned into JS events, back and home keys, permission results, payment statuses on
 * resume, and a tapped notification replayed once JS reports home loaded. HOME_LOAD is static and
 * is reset after each test.
 */
package tg.truckowner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // HOME_LOAD is static and outlives the activity; without this reset a later test would
        // start with home already loaded.
        MainActivity.HOME_LOAD = false;
    }

    /**
     * Returns only the message text, in logging order, such as "BackPressed
     * {\"BackPressed\":\"back\"}".
     */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            events.add(item.msg);
        }
        return events;
    }

    /**
     * Returns null if the React instance has not yet created its context; callers here run after
     * MainActivity's setup.
     */
    static ReactContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Events sent while the activity starts are dropped, so assertions see only what the test
        // itself triggers.
        ShadowLog.clear();
        return controller;
    }

    // The application's preferences, package list and crash mail; MainActivity's android_id
    // and notification permission request.
    @Test
    public void startsApplicationAndMainActivity() {
        // Seeded before the activity is built, because MainActivity copies it into the static
        // android_id while starting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        MainActivity activity = start().get();

        ReactContext context = reactContext();
        assertNotNull(context.getNativeModule("CustomNativeModule"));
        assertNotNull(context.getNativeModule("FirebaseBridge"));
        assertNotNull(context.getViewManager("CustomMapView"));
        assertEquals("a1b2c3", MainActivity.android_id);
        // At startup MainActivity asks for the notification permission under request code 112.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);

        // commit writes synchronously, so the crash handler can read the id while building the
        // mail.
        MainApplication.editor1.putString("id", "4711").commit();
        IllegalStateException boom = new IllegalStateException("boom");
        // Calls the app's crash handler directly: it starts an ACTION_SEND mail whose subject ends
        // in a space and the stored id, and whose text begins with "Issue: " and the exception
        // message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" 4711"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Issue: boom"));
        // Then the runtime's handler ends the process.
        assertSame(boom, HostApplication.processEndedBy);
    }

    // Each local broadcast reaches JS as its event; the push receiver branches on "intent";
    // a destroyed MainActivity hears none.
    @Test
    public void localBroadcastsBecomeJsEvents() {
        ActivityController<MainActivity> controller = start();
        // Each row holds the broadcast action, the "intent" extra and the JS event expected;
        // tripInfoEvent appears twice because its receiver picks the event by that extra.
        String[][] cases = {
                {"pushNotification", "trip_bid", "pushNotification"},
                {"updateLocationEvent", "updateLocation", "updateLocation"},
                {"appUpdateEvent", "app_update", "updateAppEvent"},
                {"tripInfoEvent", "trip_update", "tripUpdateInfo"},
                {"tripInfoEvent", "tripInfoUpdateForHouseShifting", "tripInfoUpdateForHouseShifting"},
                {"truckListUpdateEvent", "truck", "truckListUpdate"},
                {"brokerageTripListUpdateEvent", "brokerage", "tripListUpdate"},
                {"priceRangeTagUpdate", "price", "priceRangeTagUpdate"},
                {"tlPayUpdateEvent", "tlPayUpdate", "tlPayUpdate"},
                {"userInfoUpdate", "user", "userInfoUpdate"},
                {"disburseStatusChangedEvent", "disburse_success", "onChangeDisburseStatus"},
                {"gpsShareNotificationEvent", "gps_share", "gpsShareNotify"}};
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        for (int i = 0; i < cases.length; i++) {
            ShadowLog.clear();
            // intent_id carries the row index, so each payload is traceable; row 2, for example,
            // must give updateAppEvent {"intent":"app_update","intent_id":"2"}.
            broadcasts.sendBroadcast(new Intent(cases[i][0]).putExtra("intent", cases[i][1]).putExtra("intent_id", "" + i));
            // Receivers run on the main looper, so nothing reaches JS until it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(cases[i][2] + " {\"intent\":\"" + cases[i][1] + "\",\"intent_id\":\"" + i + "\"}"), events());
        }
        ShadowLog.clear();
        // The same broadcast without intent_id sends nothing to JS.
        broadcasts.sendBroadcast(new Intent("tripInfoEvent").putExtra("intent", "trip_update"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), events());
        controller.destroy();
        // This broadcast carries intent_id, so its silence is due only to the destroyed activity.
        broadcasts.sendBroadcast(new Intent("tripInfoEvent").putExtra("intent", "trip_update").putExtra("intent_id", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), events());
    }

    // Back and home keys.
    @Test
    public void backAndHomeKeysReachJs() {
        ActivityController<MainActivity> controller = start();
        // Back goes as a down and an up event, yet only one BackPressed reaches JS; userLeaving
        // then fires the home event, which also carries "back".
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        controller.userLeaving();
        assertEquals(List.of("BackPressed {\"BackPressed\":\"back\"}", "HomePressed {\"HomePressed\":\"back\"}"), events());
    }

    // Permission results and onRequestPermissionsResult's branches.
    @Test
    public void permissionResults() {
        MainActivity activity = start().get();
        shadowOf(activity).getNextStartedActivityForResult(); // the notification permission request
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // With code 5, only CAMERA granted emits the "permission" event; storage with one denial,
        // CAMERA denied and the notification grant under 112 emit nothing.
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.CAMERA}, new int[]{granted});
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{granted, denied});
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.CAMERA}, new int[]{denied});
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{granted});
        assertEquals(List.of("permission {\"name\":\"android.permission.CAMERA\"}"), events());

        // Code 777 denied shows a toast and opens no picker; granted, it starts the contact picker
        // under code 666.
        activity.onRequestPermissionsResult(777, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{denied});
        assertEquals("No permission for contacts", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.onRequestPermissionsResult(777, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{granted});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(666, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        // A request of the framework's own (as React Native's permission module makes) gets its answer.
        List<Boolean> answers = new ArrayList<>();
        // The registry's launch goes through requestPermissions, so its code is read back from the
        // last request. Answering through MainActivity must still reach the callback, so the
        // override has to leave codes it does not own to the registry.
        activity.getActivityResultRegistry().register("camera", new ActivityResultContracts.RequestPermission(), answers::add)
                .launch(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{granted});
        assertTrue(answers.contains(true));
    }

    // onResume: a stale bKash status does not survive a cold start; "success"/"fail" of bKash and
    // "success" of SSLCommerz reach JS on resume.
    @Test
    public void resumeReportsPaymentStatus() {
        // Set before the activity is built, so the first start reads them as a cold start would.
        MainApplication.editor.putString("bkash_status", "success").putString("ssl_status", "not success").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Neither payment event is sent at start, although the preferences held "success" and "not
        // success".
        for (String event : events()) {
            assertTrue(event, !event.startsWith("fromBkash") && !event.startsWith("fromSSL"));
        }

        MainApplication.editor.putString("bkash_status", "fail").putString("ssl_status", "success").commit();
        ShadowLog.clear();
        // Pause then resume reads the statuses again: "fail" and "success" give exactly two
        // events, fromBkash first and then fromSSL, whose other payload fields go unchecked.
        controller.pause().resume();
        List<String> events = events();
        assertEquals(2, events.size());
        assertEquals("fromBkash {\"bkash_status\":\"fail\"}", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("fromSSL {") && events.get(1).contains("\"ssl_status\":\"success\""));
    }

    // The notification replay and HomeLoad: a tapped notification's intent reaches JS
    // 3 s after create once home has loaded, also when JS loads home during the further waits,
    // which leave the main thread free.
    @Test
    public void notificationIntentReplayedOnceHomeLoaded() throws Exception {
        // The extras a tapped notification brings; the replayed event's payload must hold all
        // three.
        Intent tap = new Intent(app, MainActivity.class).putExtra("intent", "trip_bid").putExtra("intent_id", "7")
                .putExtra("redirection", "bids");
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        ShadowLog.clear();
        // 2900 ms pass before JS reports home loaded, so nothing is sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        reactContext().callReactMethod("CustomNativeModule", "HomeLoad");
        assertEquals(List.of(), events());
        // The further 100 ms reaches the 3 s mark; the event then comes from another thread, hence
        // awaitEvents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("pushNotification {\"intent\":\"trip_bid\",\"intent_id\":\"7\",\"redirection\":\"bids\"}"), awaitEvents());

        // Clears the loaded flag so the second launch must wait for HomeLoad again.
        MainActivity.HOME_LOAD = false;
        Robolectric.buildActivity(MainActivity.class, tap.putExtra("intent_id", "8")).setup();
        ShadowLog.clear();
        long start = System.currentTimeMillis();
        // The looper clock runs 3000 ms while real time stays under 2 s, which shows the waiting
        // does not block the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(System.currentTimeMillis() - start < 2000);
        reactContext().callReactMethod("CustomNativeModule", "HomeLoad");
        assertEquals(List.of("pushNotification {\"intent\":\"trip_bid\",\"intent_id\":\"8\",\"redirection\":\"bids\"}"), awaitEvents());
    }

    // The replay is sent from the thread that waits for home to load.
    private static List<String> awaitEvents() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, then returns whatever is there, so an empty
        // list fails the caller's assertion with its content.
        for (int i = 0; i < 500 && events().isEmpty(); i++) Thread.sleep(10);
        return events();
    }
}
