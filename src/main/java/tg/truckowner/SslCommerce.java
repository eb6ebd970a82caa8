/*
 * Shows a payment page, taken from the "link" extra, in a WebView and gives that page a JavaScript
 * bridge named "app". The WebViewClient switches to the bundled success or fail asset page when a
 * loaded resource URL ends with a payment-result marker, and it records each started page's URL in
 * pageUrl. The bridge methods that write to MainApplication's preference editors check pageUrl
 * first, so only the bundled asset pages can store the payment status or the auth values.
 * goReactNative also closes the activity.
 */
package tg.truckowner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public class SslCommerce extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {
    public WebView webView;
    public RelativeLayout loadingPanel;
    // The page the WebView shows: only the app's own pages may store a status or a session.
    private volatile String pageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ssl_commerce);
        webView = findViewById(R.id.webId);
        loadingPanel = findViewById(R.id.loadingPanel);
        webView.setOnTouchListener(this);
        WebSettings settingswebview = webView.getSettings();

        settingswebview.setCacheMode(WebSettings.LOAD_DEFAULT);
        settingswebview.setJavaScriptEnabled(true);
        settingswebview.setAllowFileAccess(true);

        // Pages loaded from file URLs get no access to other file URLs or to other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settingswebview.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settingswebview.setAllowUniversalAccessFromFileURLs(false);
        }
        settingswebview.setJavaScriptCanOpenWindowsAutomatically(true);
        settingswebview.getAllowContentAccess();
        settingswebview.getAllowFileAccess();

        settingswebview.setLoadsImagesAutomatically(true);

        settingswebview.setDomStorageEnabled(true);
        webView.clearCache(true);

        // Every page in this WebView, remote or local, can call the bridge as window.app; the
        // pageUrl checks below decide which calls have any effect.
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Lollipop and later allow some HTTP content on HTTPS pages and use hardware layers, and
        // only versions before KitKat draw in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settingswebview.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        }

        try{
            String url = getIntent().getStringExtra("link");
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    // Matching is by URL suffix on every loaded resource, not only on page
                    // navigations, so any sub-request that ends in a marker also switches the
                    // page.
                    if(url.endsWith("successSSLPayment")){
                        view.loadUrl("file:///android_asset/success.html");
                    }
                    if(url.endsWith("cancelledSSLPayment") || url.endsWith("failedSSLPayment")){
                        view.loadUrl("file:///android_asset/fail.html");
                    }
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Runs on the UI thread while bridge methods run on a WebView background
                    // thread, which is why pageUrl is volatile.
                    pageUrl = url;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the loading panel whenever a page finishes; nothing here shows it
                    // again.
                    loadingPanel.setVisibility(View.GONE);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,WebResourceRequest request) {
                    boolean keyValue = super.shouldOverrideUrlLoading(view, request);
                    return keyValue;
                }
            });
            // Resets the stored status before any page can report one, so a payment that is closed
            // or abandoned reads "not success" instead of a value left from an earlier run; commit
            // writes synchronously.
            MainApplication.editor.putString("ssl_status","not success");
            MainApplication.editor.commit();
        }
        catch (Exception ignored){
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the WebView's own handling.
        return false;
    }
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    public class WebViewJavaScriptInterface {
        private Context context;
        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void hide(){
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this)
                        {
                            wait(500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    loadingPanel.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };

            t.start();

        }
        @android.webkit.JavascriptInterface
        public String Load(){
            return  "hello";
        }
        @android.webkit.JavascriptInterface
        public void goReactNative(String payment_status){
            if (!pageUrl.startsWith("file:///android_asset/")) return;
            try{
                MainApplication.editor.putString("ssl_status",payment_status);
                MainApplication.editor.commit();
                SslCommerce.this.finish();
            }
            catch (Exception ignored){
            }
        }
        @android.webkit.JavascriptInterface
        public void setJwt(String auth_string,String on_demand, String id){
            if (!pageUrl.startsWith("file:///android_asset/")) return;
            try{
                MainApplication.editor.putString("authString",auth_string);
                MainApplication.editor.commit();
                MainApplication.editor1.putString("on_demand",on_demand);
                MainApplication.editor1.putString("authString",auth_string);
                MainApplication.editor1.putString("id",id);
                MainApplication.editor1.commit();
            }
            catch (Exception ignored){
            }
        }

    }

}
