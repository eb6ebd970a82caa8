/*
 * Checks FirebaseMessagingService's handling of incoming data messages. The tests cover which
 * notifications it posts, and with what channel, sound, vibration, picture and tap intent. They
 * also check which JavaScript events each intent produces, how the user's notification settings
 * and geofence pairing filter what is shown, and the report sent to the analytics server. setUp
 * points the analytics base URL at a MockWebServer that serves an 8×8 PNG at /pic.png. It also
 * builds MainActivity so that a React context exists, creates the service, and resets the
 * notification settings. The push helper is the only way messages reach the service, and it
 * returns how many notifications are currently shown.
 */
package tg.truckowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.google.firebase.messaging.RemoteMessage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Answers every path through the dispatcher set in setUp, so the number of requests does not
     * have to be known beforehand.
     */
    private final MockWebServer server = new MockWebServer();
    private final String analyticsUrl = AllBaseUrl.BASE_ANALYTICS_URL;
    /**
     * Taken after MainActivity is built; it is used to call
     * FirebaseBridge.setNotificationSettings.
     */
    private ReactContext context;
    private FirebaseMessagingService service;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        // A real PNG is encoded so that the picture download decodes into a bitmap, which
        // EXTRA_PICTURE is checked for.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path other than /pic.png gets an empty 200 response, which covers the report
                // post.
                return request.getPath().equals("/pic.png") ? new MockResponse().setBody(new Buffer().write(png.toByteArray())) : new MockResponse();
            }
        });
        server.start();
        AllBaseUrl.BASE_ANALYTICS_URL = server.url("/").toString();
        Robolectric.buildActivity(MainActivity.class).setup();
        context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // An empty JSON object switches off no category, so each test begins with every
        // notification allowed.
        settings("{}");
    }

    @After
    public void tearDown() throws Exception {
        AllBaseUrl.BASE_ANALYTICS_URL = analyticsUrl;
        server.shutdown();
    }

    private void settings(String json) {
        context.callReactMethod("FirebaseBridge", "setNotificationSettings", json);
    }

    /** Hands a push to the service, lets the clock move on (the notification id is the time) and counts what is shown. */
    private int push(String... data) {
        // The defaults turn sound and vibration off; a key given again in data replaces its
        // default, because a message's data is a key-value map.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("sound", "no").addData("sound_name", "SS").addData("vibration", "no");
        // data is read as alternating key and value, so it must have an even length; an odd length
        // would throw on data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        service.onMessageReceived(message.build());
        // Moving the clock one second gives each push a different time-based id, so a later
        // notification does not replace an earlier one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Counts every notification still shown, not just this push's, so the totals build up
        // across calls unless they are cancelled.
        return shadowOf(manager).getAllNotifications().size();
    }

    private boolean shown(String settings, String intent, String category) {
        settings(settings);
        // Clearing first means a result of 1 shows that this push, and only this push, was shown.
        manager.cancelAll();
        return category == null ? push("intent", intent) == 1 : push("intent", intent, "trip_category", category) == 1;
    }

    @Test
    public void pushShowsNotificationAndReportsIt() throws Exception {
        MainApplication.editor1.putString("authString", "tok").putString("device_id", "dev1").putString("id", "7").commit();
        assertEquals(1, push("intent", "request", "intent_id", "42", "title", "Trip", "message", "New request",
                "sound", "yes", "sound_name", "OS_Bid", "vibration", "yes", "url", server.url("/pic.png").toString()));

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The channel id joins sound_name and the vibration value: "OS_Bid" + "yes" = "OS_Bidyes".
        assertEquals("OS_Bidyes", notification.getChannelId());
        assertEquals(Uri.parse("android.resource://tg.truckowner/" + R.raw.os_bid), manager.getNotificationChannel("OS_Bidyes").getSound());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("OS_Bidyes").getImportance());
        assertEquals("Trip", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // A vibration of "yes" makes the device vibrate for 1000 ms.
        assertEquals(1000, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(intentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("intent_id"));
        assertEquals("request", tap.getStringExtra("intent"));

        // Requests arrive in order: the picture download comes before the report.
        assertEquals("/pic.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        RecordedRequest report = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/insertPushNotificationCollection", report.getPath());
        // This report puts "Bearer " before the token and adds the stored device_id as a header.
        assertEquals("Bearer tok", report.getHeader("Authorization"));
        assertEquals("dev1", report.getHeader("device_id"));
        assertFalse(report.getHeader("ut").isEmpty());
        JSONObject body = new JSONObject(report.getBody().readUtf8());
        // userDetailsId comes from the stored "id" ("7").
        assertEquals(7, body.getInt("userDetailsId"));
        assertEquals("title: Trip, message: New request, status: request, id: 42", body.getString("notificationFor"));
        assertEquals("push", body.getString("notificationType"));
    }

    @Test
    public void pushesReachJsAsTheirEvents() {
        // Each pair maps a silent intent to the JavaScript event it must produce; two intents map
        // onto another event name (tlSettlementUpdate to tlPayUpdate, tripListUpdateForVendor to
        // tripUpdateInfo).
        String[][] silent = {{"tripUpdateInfo", "tripUpdateInfo"}, {"updateLocation", "updateLocation"},
                {"truckListUpdate", "truckListUpdate"}, {"tlSettlementUpdate", "tlPayUpdate"},
                {"userInfoUpdate", "userInfoUpdate"}, {"pr_active", "priceRangeTagUpdate"}, {"app_update", "updateAppEvent"},
                {"tripListUpdateForVendor", "tripUpdateInfo"}, {"tripInfoUpdateForHouseShifting", "tripInfoUpdateForHouseShifting"}};
        for (int k = 0; k < silent.length; k++) {
            // Each silent intent shows nothing; the loop index k is used as intent_id so that
            // every event payload is distinct.
            assertEquals(0, push("intent", silent[k][0], "intent_id", "" + k));
            assertTrue(silent[k][0], MainActivityTest.events().contains(silent[k][1] + " {\"intent\":\"" + silent[k][0] + "\",\"intent_id\":\"" + k + "\"}"));
        }
        // The silent intents caused neither a picture download nor a report.
        assertEquals(0, server.getRequestCount());

        // For these intents only the event is checked, not whether a notification was shown.
        push("intent", "disburse_success", "intent_id", "77");
        assertTrue(MainActivityTest.events().contains("onChangeDisburseStatus {\"intent\":\"disburse_success\",\"intent_id\":\"77\"}"));
        push("intent", "tlPayUpdate", "intent_id", "78");
        assertTrue(MainActivityTest.events().contains("tlPayUpdate {\"intent\":\"tlPayUpdate\",\"intent_id\":\"78\"}"));
        push("intent", "GPS Access Share", "intent_id", "79");
        assertTrue(MainActivityTest.events().contains("gpsShareNotify {\"intent\":\"GPS Access Share\",\"intent_id\":\"79\"}"));
        push("intent", "finish", "intent_id", "80", "trip_category", "brokerage");
        assertTrue(MainActivityTest.events().contains("tripListUpdate {\"intent\":\"finish\",\"intent_id\":\"80\"}"));
    }

    @Test
    public void pushFilterFollowsUserSettings() {
        // Each case sets the settings, clears shown notifications and pushes one message; for
        // example, with General_trip off a "request" with no category is hidden, but a "campaign",
        // or a "request" in the brokerage category, is still shown.
        assertFalse(shown("{\"GPS_Notification\":false}", "gps_engine_lock", "brokerage"));
        assertFalse(shown("{\"General_trip\":false}", "request", null));
        assertTrue(shown("{\"General_trip\":false}", "campaign", null));
        assertTrue(shown("{\"General_trip\":false}", "request", "brokerage"));
        assertFalse(shown("{\"Corporate_trip\":false}", "finish", "brokerage"));
        assertTrue(shown("{\"Corporate_trip\":false}", "finish", "house_shifting"));
        assertFalse(shown("{\"Shifting_trip\":false}", "finish", "house_shifting"));
        assertFalse(shown("{\"Own_company_trip\":false}", "finished_fleet", "general"));
        assertFalse(shown("{\"Vendor_trip\":false}", "finished_vendor_sfp", "general"));
        assertTrue(shown("{}", "finished_vendor_sfp", "general"));
        // A settings string that is not JSON blocks even a campaign push.
        assertFalse(shown("not json", "campaign", null));
        MainApplication.editor1.remove("NotificationPrefs").commit(); // none saved yet
        // With no saved settings at all, a plain request is shown.
        assertEquals(1, push("intent", "request"));
    }

    // The user store (DBHelper) being open already does not hinder the pairing store.
    @Test
    public void geofenceInAndOutArePaired() {
        // Opens the user database first, so the pairing store has to work while DBHelper's
        // database is already open.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Worked sequence for one IMEI: an "out" with no earlier "in" shows nothing (0); the first
        // "in" shows (1); a repeated "in" adds nothing (1); the next "out" shows (2); a repeated
        // "out" adds nothing (2). A different IMEI is paired on its own, so its "in" shows (3).
        assertEquals(0, alert("i1", "geofence_out"));
        assertEquals(1, alert("i1", "geofence_in"));
        assertEquals(1, alert("i1", "geofence_in"));
        assertEquals(2, alert("i1", "geofence_out"));
        assertEquals(2, alert("i1", "geofence_out"));
        assertEquals(3, alert("i2", "geofence_in"));
    }

    /**
     * The geofence id is fixed at "g1", so only the IMEI and the alert type vary between calls.
     */
    private int alert(String imei, String type) {
        return push("intent", "GPS Alert", "geofence_id", "g1", "imei_id", imei, "alert_type", type);
    }

    @Test
    public void tokenRefreshTriesToRegisterTheToken() {
        // Play services' part: the token it delivered, where firebase-iid keeps it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId) + "|*", "fcm-token").commit();
        // The stored auth string is what the registration request would carry.
        MainApplication.editor.putString("authString", "jwt").commit();
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard error is captured because the only trace the failed registration leaves is what
        // it prints there.
        System.setErr(new PrintStream(printed, true));
        try {
            Robolectric.buildService(FirebaseInstanceIDService.class).startCommand(0, 1);
        } finally {
            System.setErr(err);
        }
        // The registration host does not resolve here: its failure is what is printed.
        assertTrue(printed.toString(), printed.toString().contains("UnknownHostException: api.example"));
    }
}
