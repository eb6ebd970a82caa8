/*
 * The tests start each payment activity from the intent that the bridge call started, and drive
 * its WebView through Robolectric's shadow and its registered "app" JavaScript interface. The
 * result is read back by pausing and resuming MainActivity and then scanning the ReactNativeJS log
 * tag for the event name. startApp builds a new MainActivity and takes its React context before
 * each test, so every test starts with a fresh app.
 */
package tg.truckowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The bKash and SSLCommerz pages opened from JS, their status reported
 * through the pages' "app" interface and sent to JS when MainActivity resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Held so that each test can pause and resume the same MainActivity, which is when the stored
     * payment status is sent.
     */
    private ActivityController<MainActivity> main;
    private ReactContext ctx;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The current React context of the application's instance manager; the payment activities
        // are opened through it.
        ctx = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Returns the payload of each log line of the form "<event> <payload>"; for example,
     * "fromBkash {\"bkash_status\":\"fail\"}" yields "{\"bkash_status\":\"fail\"}". Log lines are
     * kept from the start of the test, so repeated calls see earlier events too.
     */
    static List<String> js(String event) {
        List<String> data = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            if (item.msg.startsWith(event + " ")) {
                data.add(item.msg.substring(event.length() + 1));
            }
        }
        return data;
    }

    /**
     * Each call removes the intent from the shadow's queue, so it returns the next activity
     * started after the previous call.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bkashStatusReachesJsOnResume() throws Exception {
        // The arguments land in the page URL fragment below in this order: amount "500", token
        // "tok", jwt "jwt1", key "k", iv "v", time difference "12" and user agent "ua".
        ctx.callReactMethod("CustomNativeModule", "goBkash", "500", "tok", "jwt1", "k", "v", "12", "ua");
        Bkash bkash = Robolectric.buildActivity(Bkash.class, nextStarted()).setup().get();
        assertEquals("file:///android_asset/index.html#accessTocken=tok&amount=500&jwt=jwt1&key=k&iv=v"
                + "&timeDifferenceFromServer=12&userAgent=ua", shadowOf(bkash.webView).getLastLoadedUrl());

        // What the page does: app.hide() (the panel goes after half a second), then app.goReactNative("fail").
        Bkash.WebViewJavaScriptInterface app =
                (Bkash.WebViewJavaScriptInterface) shadowOf(bkash.webView).getJavascriptInterface("app");
        app.hide();
        // Polls for at most 100 rounds of 20 ms of real time, about two seconds, and idles the
        // main looper each round so the delayed hide can run; the assertion after the loop catches
        // a panel that never goes.
        for (int i = 0; i < 100 && bkash.loadingPanel.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, bkash.loadingPanel.getVisibility());
        app.goReactNative("fail");
        assertTrue(bkash.isFinishing());
        // Resuming MainActivity is what sends the stored status to JavaScript, so no event exists
        // before this call.
        main.pause().resume();
        assertEquals(List.of("{\"bkash_status\":\"fail\"}"), js("fromBkash"));

        // A cold start forgets the last status: the new MainActivity sends none.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The count is still 1: the new MainActivity's resume added no second fromBkash line.
        assertEquals(1, js("fromBkash").size());
    }

    @Test
    public void sslSuccessReachesJsOnResumeAndFailDoesNot() {
        ctx.callReactMethod("CustomNativeModule", "goSsl", "https://pay.example/gw/1");
        SslCommerce ssl = Robolectric.buildActivity(SslCommerce.class, nextStarted()).setup().get();
        ShadowWebView web = shadowOf(ssl.webView);
        assertEquals("https://pay.example/gw/1", web.getLastLoadedUrl());
        // The WebView client's callbacks are invoked by hand because the shadow WebView loads no
        // real page; a finished page hides the loading panel.
        web.getWebViewClient().onPageFinished(ssl.webView, "https://pay.example/gw/1");
        assertEquals(View.GONE, ssl.loadingPanel.getVisibility());
        // The gateway's success address brings up the app's success page, which reports "success".
        web.getWebViewClient().onLoadResource(ssl.webView, "https://pay.example/api/successSSLPayment");
        assertEquals("file:///android_asset/success.html", web.getLastLoadedUrl());
        // The page-start callback for the bundled page is fired by hand, as a real WebView would
        // fire it, before the page reports through the interface.
        web.getWebViewClient().onPageStarted(ssl.webView, "file:///android_asset/success.html", null);
        ((SslCommerce.WebViewJavaScriptInterface) web.getJavascriptInterface("app")).goReactNative("success");
        assertTrue(ssl.isFinishing());
        main.pause().resume();
        assertEquals(List.of("{\"ssl_status\":\"success\"}"), js("fromSSL"));

        // A cancelled payment: the fail page reports "fail", and JS hears nothing, not the old success either.
        ctx.callReactMethod("CustomNativeModule", "goSsl", "https://pay.example/gw/2");
        ssl = Robolectric.buildActivity(SslCommerce.class, nextStarted()).setup().get();
        web = shadowOf(ssl.webView);
        web.getWebViewClient().onLoadResource(ssl.webView, "https://pay.example/api/cancelledSSLPayment");
        assertEquals("file:///android_asset/fail.html", web.getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(ssl.webView, "file:///android_asset/fail.html", null);
        ((SslCommerce.WebViewJavaScriptInterface) web.getJavascriptInterface("app")).goReactNative("fail");
        main.pause().resume();
        // Still 1, the success line from the first payment: the fail report produced no new
        // fromSSL event.
        assertEquals(1, js("fromSSL").size());
    }
}
