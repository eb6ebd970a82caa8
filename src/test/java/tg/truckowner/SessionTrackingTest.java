/*
 * Drives the CustomNativeModule bridge and checks location and session handling. It covers
 * location fixes handed to JavaScript and posted to the location server, session values written to
 * shared preferences, the FCM-token analytics events sent when a JWT is set, and the event
 * properties that Mixpanel stores. startApp redirects both static base URLs to local servers,
 * fixes ANDROID_ID and grants location permissions before building MainActivity, because the
 * module reads these during the test. stop puts every static back and shuts both servers down.
 */
package tg.truckowner;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mixpanel.android.mpmetrics.MPConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Location, session and token, and analytics events. The location and analytics servers are
 * MockWebServers here; Mixpanel is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackingTest {
    private static final String MODULE = "CustomNativeModule";
    /**
     * Both URLs are saved before startApp changes these static fields, so stop can restore them.
     */
    private final String locationUrl = AllBaseUrl.LOCATION_URL;
    private final String analyticsUrl = AllBaseUrl.BASE_ANALYTICS_URL;
    private final MockWebServer location = new MockWebServer();
    private final MockWebServer analytics = new MockWebServer();
    private Application app;
    private ReactContext ctx;

    @Before
    public void startApp() throws Exception {
        location.start();
        analytics.start();
        // The path prefixes mean every asserted request path starts with "/location/" or
        // "/analytics/".
        AllBaseUrl.LOCATION_URL = location.url("/location/").toString();
        AllBaseUrl.BASE_ANALYTICS_URL = analytics.url("/analytics/").toString();
        app = RuntimeEnvironment.getApplication();
        // The fixed ANDROID_ID is the value later seen as deviceId in location posts and analytics
        // events, and as the stored device_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Without these permissions granted, the simulated location would not be delivered to the
        // app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MPConfig.getInstance(app).setOfflineMode(() -> true); // its servers are outside hosts: it keeps the events
        Robolectric.buildActivity(MainActivity.class).setup();
        ctx = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @After
    public void stop() throws Exception {
        // Clears the offline override set in startApp, so the Mixpanel configuration does not
        // carry it into later tests.
        MPConfig.getInstance(app).setOfflineMode(null);
        AllBaseUrl.LOCATION_URL = locationUrl;
        AllBaseUrl.BASE_ANALYTICS_URL = analyticsUrl;
        location.shutdown();
        analytics.shutdown();
    }

    private static void assertLocationPosted(RecordedRequest request, String authorization) {
        assertEquals("/location/insertOwnerGpsLocation", request.getPath());
        assertEquals(authorization, request.getHeader("Authorization"));
        assertFalse(request.getHeader("ut").isEmpty());
        // The body must match exactly, key order included, with the coordinates sent as strings.
        assertEquals("{\"deviceId\":\"a1b2c3\",\"lat\":\"23.81\",\"lng\":\"90.41\"}", request.getBody().readUtf8());
    }

    @Test
    public void locationReachesJsAndIsPosted() throws Exception {
        Location given = new Location(LocationManager.GPS_PROVIDER);
        given.setLatitude(23.81);
        given.setLongitude(90.41);
        // Feeds a GPS fix through the shadow LocationManager; idling the main looper then delivers
        // it to the app's listener.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(given);
        ShadowLooper.idleMainLooper();
        List<Object> found = new ArrayList<>();
        ctx.callReactMethod(MODULE, "LocationCallBack", (Callback) args -> fail(),
                (Callback) args -> found.addAll(Arrays.asList(args)));
        assertEquals(List.of("23.81", "90.41"), found);

        ctx.callReactMethod(MODULE, "postOnwerLocation", "1", "2"); // "on_demand" is not "true" yet
        ctx.callReactMethod(MODULE, "expresStatus", "true");
        ctx.callReactMethod(MODULE, "postOnwerLocation", "23.81", "90.41");
        // Before any JWT is set, the header is "Bearer 0".
        assertLocationPosted(location.takeRequest(10, SECONDS), "Bearer 0");
        // Passing "true" as the second argument triggers a post without a postOnwerLocation call,
        // using the simulated fix and the new token.
        ctx.callReactMethod(MODULE, "setJwt", "auth-1", "true", "42", "owner", "dev-9", "sess-5");
        assertLocationPosted(location.takeRequest(10, SECONDS), "Bearer auth-1");
        // Exactly two posts confirm that the first call, with "1" and "2", sent nothing.
        assertEquals(2, location.getRequestCount());
    }

    @Test
    public void sessionIsStoredAndTokenInsertFailureIsReported() throws Exception {
        ctx.callReactMethod(MODULE, "setUserIdBeforeLoggedin", "42");
        assertEquals("42", MainApplication.sharedpreferences.getString("id", null));
        // Storing the user id also stores the ANDROID_ID as device_id.
        assertEquals("a1b2c3", MainApplication.sharedpreferences.getString("device_id", null));
        ctx.callReactMethod(MODULE, "setDeviceId", "dev-9");
        assertEquals("dev-9", MainApplication.sharedpreferences.getString("device_id", null));

        ctx.callReactMethod(MODULE, "setJwt", "auth-1", "false", "42", "owner", "dev-9", "sess-5");
        assertEquals("auth-1", MainApplication.sp.getString("authString", null));
        Map<String, ?> session = MainApplication.sharedpreferences.getAll();
        assertEquals("auth-1", session.get("authString"));
        assertEquals("false", session.get("on_demand"));
        assertEquals("owner", session.get("user_id"));
        // Even though setDeviceId and setJwt were both given "dev-9", device_id reads "a1b2c3"
        // again after setJwt.
        assertEquals("a1b2c3", session.get("device_id"));
        assertEquals("sess-5", session.get("session_id"));
        // fcm(): "tokenInitialized", then the token insert, whose host does not resolve here: "insertFail".
        Map<String, JsonObject> events = new HashMap<>();
        // Both events are taken from the server and then keyed by featureName, because the test
        // does not rely on their arrival order.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = analytics.takeRequest(10, SECONDS);
            assertEquals("/analytics/insertAnalyticsCollection", request.getPath());
            assertEquals("Bearer auth-1", request.getHeader("Authorization"));
            assertFalse(request.getHeader("ut").isEmpty());
            JsonObject event = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            // userDetailsId is the "42" passed to setJwt, sent as a number.
            assertEquals(42, event.get("userDetailsId").getAsInt());
            assertEquals("a1b2c3", event.get("deviceId").getAsString());
            assertEquals("insertFcmToken", event.get("collectionSetName").getAsString());
            events.put(event.get("featureName").getAsString(), event);
        }
        assertEquals(Set.of("tokenInitialized", "insertFail"), events.keySet());
        assertTrue(events.get("insertFail").get("error").getAsString().contains("titan.gateway-api.example"));
    }

    // What Mixpanel keeps to send, by event name, once the last one is in (its worker thread stores them).
    private Map<String, JSONObject> tracked(String last) throws Exception {
        Map<String, JSONObject> events = new HashMap<>();
        for (int i = 0; i < 200 && !events.containsKey(last); i++) {
            Thread.sleep(50);
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mixpanel").getPath(), null,
                    SQLiteDatabase.OPEN_READONLY); Cursor rows = db.rawQuery("SELECT data FROM events", null)) {
                while (rows.moveToNext()) {
                    JSONObject event = new JSONObject(rows.getString(0));
                    events.put(event.getString("event"), event.getJSONObject("properties"));
                }
            } catch (SQLiteException notYet) {
            }
        }
        return events;
    }

    @Test
    public void analyticsEventsAreTracked() throws Exception {
        // Each name/value map in the array becomes a property named after its "name", beside a
        // "title" taken from the second argument.
        ctx.callReactMethod(MODULE, "EventFbWithProps", "Trip Created", "Home", JavaOnlyArray.of(
                JavaOnlyMap.of("name", "truck", "value", "DHA-11"), JavaOnlyMap.of("name", "fare", "value", "500")));
        ctx.callReactMethod(MODULE, "EventFb", "First Time User Registration", "Reg");
        // For both amounts, "150" and "150.5", the stored title is "Finish Trip", whatever the
        // event name.
        ctx.callReactMethod(MODULE, "PurchaseEventFb", "Trip Paid", "150");
        ctx.callReactMethod(MODULE, "PurchaseEventFb", "Trip Half Paid", "150.5");
        ctx.callReactMethod(MODULE, "mixPanelTimeEvent", "Trip Search", 2000);
        // Moves the clock two seconds so that the timed event below has a duration when it is
        // tracked.
        ShadowLooper.idleMainLooper(2, SECONDS);

        Map<String, JSONObject> events = tracked("Trip Search");
        JSONObject created = events.get("Trip Created");
        assertEquals("Home", created.getString("title"));
        assertEquals("DHA-11", created.getString("truck"));
        assertEquals("500", created.getString("fare"));
        assertEquals("Reg", events.get("First Time User Registration").getString("title"));
        assertEquals("Finish Trip", events.get("Trip Paid").getString("title"));
        assertEquals("Finish Trip", events.get("Trip Half Paid").getString("title"));
        // The 2000 passed in is stored as "time duration", and Mixpanel's own "$duration" is
        // present as well.
        assertEquals(2000, events.get("Trip Search").getInt("time duration"));
        assertTrue(events.get("Trip Search").has("$duration"));
    }
}
