/*
 * Hosts a payment page from the app's assets in a WebView and passes intent extras to it through
 * the URL fragment. The page reaches the activity through a JavaScript bridge named app. Through
 * this bridge the page stores auth values in MainApplication's preference editors, hides the
 * loading panel, and ends the flow by saving a status and finishing the activity. Each touch on
 * the WebView also runs window.myFunction in the page.
 */
package tg.truckowner;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class Bkash extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {

    public WebView webView;
    public RelativeLayout loadingPanel;


    public Bkash() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkash);
        webView = findViewById(R.id.webId);
        loadingPanel = findViewById(R.id.loadingPanel);

        // With this listener, every touch on the page runs the JavaScript call in onTouch.
        webView.setOnTouchListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);

        // The page comes from a file URL, so these settings decide what its scripts may load from
        // other file URLs; the two calls below exist only from API 16.
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.getAllowContentAccess();
        webSettings.getAllowFileAccess();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Passing true also clears disk files, so the asset page and its scripts load fresh each
        // time.
        webView.clearCache(true);
        // Scripts call this object as window.app; from API 17, only its methods annotated
        // @JavascriptInterface are callable there.
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is on only in debug builds.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This blocks http resources on a page from a secure origin; hardware layers are used
            // from KitKat up and software layers below it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }

        try {

            // Extras follow the # as key=value pairs joined by &, so the page must read them from
            // location.hash; a missing extra is joined as the text null.
            webView.loadUrl("file:///android_asset/index.html#accessTocken=" + getIntent().getStringExtra("accessTocken") + "&amount=" + getIntent().getStringExtra("amount") + "&jwt=" + getIntent().getStringExtra("jwt") + "&key=" + getIntent().getStringExtra("key") + "&iv=" + getIntent().getStringExtra("iv") + "&timeDifferenceFromServer=" + getIntent().getStringExtra("timeDifferenceFromServer") + "&userAgent=" + getIntent().getStringExtra("userAgent"));
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        event.getAction();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fires on down, move and up events alike; returning false lets the WebView still handle
        // the touch.
        webView.loadUrl("javascript: window.myFunction();");
        return false;
    }

    /**
     * Returning false tells the handler the message was not consumed.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }


    /**
     * Being an inner class lets these bridge methods call the activity's finish() and
     * runOnUiThread().
     */
    public class WebViewJavaScriptInterface {


        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /*
         * Called from the page's JavaScript.
         */
        @JavascriptInterface
        public String Load() {
            // Returns the fixed text hello to the calling script.
            return "hello";
        }

        @JavascriptInterface
        public void setJwt( String auth_string,String  on_demand ,String id) {
            try {
                MainApplication.editor.putString("authString", auth_string);
                MainApplication.editor.commit();

                MainApplication.editor1.putString("on_demand", on_demand);
                MainApplication.editor1.putString("authString", auth_string);
                MainApplication.editor1.putString("id", id);
                MainApplication.editor1.commit();

            } catch (Exception e) {

            }
        }


        public void emitBkashEvent() {

            // The application must implement ReactApplication or the cast throws; when React has
            // no current context, no event is sent.
            ReactContext reactContext = ((ReactApplication) context.getApplicationContext()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();

            WritableMap map = Arguments.createMap();
            if (reactContext != null)
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("BkashPaymentSucceded", map);
        }

        /**
         * Saves the page's status for later reading and closes the activity, returning to the
         * previous screen.
         */
        @JavascriptInterface
        public void goReactNative(String status) {
            MainApplication.editor.putString("bkash_status", status);
            MainApplication.editor.commit();
            finish();
        }

        @JavascriptInterface
        public void hide() {

            // Bridge calls arrive on a WebView background thread rather than the UI thread, so a
            // separate thread waits 500 ms and then posts the visibility change with
            // runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // wait() must hold the monitor of this, here the Thread object, or it
                        // throws IllegalMonitorStateException.
                        synchronized (this) {
                            wait(500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingPanel.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }
            }.start();


        }


    }

}
