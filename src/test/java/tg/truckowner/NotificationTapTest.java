/*
 * Checks what happens after a notification tap, and after a custom-scheme deep link, once
 * intentActivity or deepLinkingActivity has routed it. The tap helper builds intentActivity with
 * the same four extras the messaging service puts on its tap intent. It then requires the activity
 * to finish at once and returns whichever activity was started next. A MockWebServer stands in for
 * the analytics base URL so that the engagement post can be inspected. setUp and tearDown swap the
 * static URL in and out around each test.
 */
package tg.truckowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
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

@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {
    /**
     * Stands in for the analytics backend; a new instance is created for each test.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Saved when the test instance is created, before setUp overwrites the static field, so
     * tearDown can put the real value back.
     */
    private final String analyticsUrl = AllBaseUrl.BASE_ANALYTICS_URL;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only one response is queued, because at most one engagement post is expected per test.
        server.enqueue(new MockResponse());
        server.start();
        // AllBaseUrl.BASE_ANALYTICS_URL is a static field shared by every test in the run, which
        // is why tearDown must restore it.
        AllBaseUrl.BASE_ANALYTICS_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        AllBaseUrl.BASE_ANALYTICS_URL = analyticsUrl;
        server.shutdown();
    }

    /** Taps a notification the way FirebaseMessagingService builds its intent, and returns the activity started next. */
    private Intent tap(String intentId, String intent, String redirection, String reference) {
        Activity activity = Robolectric.buildActivity(intentActivity.class, new Intent(app, intentActivity.class)
                .putExtra("intent_id", intentId).putExtra("intent", intent)
                .putExtra("redirection", redirection).putExtra("reference", reference)).setup().get();
        // The routing activity does its work during setup and finishes itself without showing
        // anything.
        assertTrue(activity.isFinishing());
        // Runs any work posted to the main looper, so the follow-on startActivity has happened
        // before the shadow is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void externalLinkPostsEngagementThenOpensIt() throws Exception {
        // Stores the token and the two ids that the engagement post reads; commit() makes them
        // visible at once.
        MainApplication.editor1.putString("authString", "tok").putString("user_id", "3").putString("id", "7").commit();
        Intent next = tap("12", "campaign", "External Link", "https://example.org/offer");
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://example.org/offer"), next.getData());

        // The post happens asynchronously, so the test waits up to five seconds for it instead of
        // reading the server state at once.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/campaign/insertUserEngagementAnalytics", request.getPath());
        // The raw token is sent with no "Bearer " prefix, unlike the push report checked in
        // PushNotificationTest.
        assertEquals("tok", request.getHeader("Authorization"));
        assertFalse(request.getHeader("ut").isEmpty());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(12, body.getInt("campaignId"));
        // userId is taken from "user_id" ("3"), not from "id" ("7"), and campaignId comes from the
        // tap's intent_id "12".
        assertEquals(3, body.getInt("userId"));
        assertEquals("tapEvent", body.getString("featureName"));
    }

    @Test
    public void otherTapsHandOnToMainActivity() throws Exception {
        // MainActivity must exist first, so that a React context is there to receive the
        // pushNotification event.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = tap("5", "request", null, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("intent_id"));
        assertEquals("request", next.getStringExtra("intent"));
        // The event carries only the non-null extras: redirection and reference were null here and
        // are absent from the JSON.
        assertTrue(MainActivityTest.events().contains("pushNotification {\"intent\":\"request\",\"intent_id\":\"5\"}"));

        // A redirection of "External Link" whose reference is not a URL falls back to
        // MainActivity; the event then carries redirection but still omits reference.
        next = tap("6", "campaign", "External Link", "not a link");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MainActivityTest.events().contains("pushNotification {\"intent\":\"campaign\",\"intent_id\":\"6\",\"redirection\":\"External Link\"}"));

        // A campaign id that is not a number sends the tap to MainActivity without an intent_id
        // extra, even though the link is valid.
        next = tap("x", "campaign", "External Link", "https://example.org/offer");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("intent_id"));
        // Covers all three taps above: none of them posted an engagement event.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void deepLinkReachesJs() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("truckowner://trip/5"));
        // Checks that the manifest's intent filter sends the scheme to deepLinkingActivity before
        // the activity is driven directly.
        assertEquals(deepLinkingActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        link.setClassName(app, deepLinkingActivity.class.getName());
        assertTrue(Robolectric.buildActivity(deepLinkingActivity.class, link).setup().get().isFinishing());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded intent is given to a fresh MainActivity, which emits the full URI string
        // to JavaScript.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(MainActivityTest.events().contains("getDeepLinkingDataEvent {\"deepLinkingData\":\"truckowner://trip/5\"}"));
    }
}
