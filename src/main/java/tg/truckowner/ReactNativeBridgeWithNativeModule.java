/*
 * Implements the React Native module "CustomNativeModule", which lets JavaScript log analytics
 * events to Facebook App Events, Firebase and Mixpanel, save session values to shared preferences,
 * send the owner's location and FCM token to the backend through Retrofit, open native screens,
 * and compute animation timing from the uptime clock. Most methods share state through
 * MainApplication's preference stores. setJwt saves the bearer token and the user and device ids
 * that later analytics and network calls read, then registers the FCM token. The constructor
 * builds the two shared API clients that fcm and insertFcmTokenAnalytics use. PostLocation builds
 * its own client on each call.
 */
package tg.truckowner;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.Reader;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tg.truckowner.pojo.AnalyticsRequestBody;
import tg.truckowner.pojo.FcmTokenInfo;
import tg.truckowner.pojo.OwnerLocationInfo;
import tg.truckowner.viewModel.ReadContact;
import tg.truckowner.viewModel.currentLocationTrack;
import tg.truckowner.viewModel.googleSignIn;

public class ReactNativeBridgeWithNativeModule extends ReactContextBaseJavaModule {

    /**
     * Saves the context in the static field, then builds both API clients and the fused location
     * client; if any step throws, the exception is swallowed and the fields after it stay null.
     */
    ReactNativeBridgeWithNativeModule(ReactApplicationContext context) {
        super(context);
        try {
            reactContext = context;
            networkingInitiliaze();
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        } catch (Exception e) {

        }

    }

    /**
     * api sends to the notification base URL and apiAnalytics to the analytics base URL; both are
     * set once in networkingInitiliaze.
     */
    Api api, apiAnalytics;
    /**
     * Static, so it is shared by every instance and replaced each time a module is constructed.
     */
    public static ReactApplicationContext reactContext;
    int requestID;
    /**
     * Holds the raw token from setJwt; requests instead read the copy saved under "authString".
     */
    private String auth;
    /**
     * Names under which getConstants exposes the Toast durations to JavaScript.
     */
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";
    NotificationManager notificationManager;
    Uri uri;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Request code given to startActivityForResult in createFile; the activity's result handler
     * receives this same code.
     */
    private final int CREATE_PDF = 888;

    /**
     * Opens the system "create document" picker for a PDF, proposing FileName plus ".pdf" (for
     * example "invoice" becomes "invoice.pdf"). The source path is saved in memory and committed
     * to preferences before the picker starts, so it is already set when the result comes back.
     */
    @ReactMethod
    private void createFile(String filePath, String FileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, FileName + ".pdf");
        MainActivity.sourceFile = filePath;
        MainApplication.editor1.putString("sourceFile", filePath);
        MainApplication.editor1.commit();
        MainActivity.mainActivity.startActivityForResult(intent, CREATE_PDF);
    }

    /**
     * Only signs the user out of Google through the googleSignIn helper bound to the current
     * activity.
     */
    @ReactMethod
    private void deleteAppData() {
        Activity currentActivity = getCurrentActivity();
        googleSignIn googleSignIn = new googleSignIn(currentActivity);
        googleSignIn.signOut();
    }

    @ReactMethod
    private void locationOn() {
        MainActivity.current.getLocation();
    }

    /**
     * Posts only when the stored "on_demand" value is exactly "true"; with no value stored the
     * default "100" is read and nothing is sent.
     */
    @ReactMethod
    private void postOnwerLocation(String lat, String lng) {
        if (MainApplication.sharedpreferences.getString("on_demand", "100").equals("true")) {
            PostLocation(lat, lng);
        }
    }

    /**
     * Logs the event to Facebook and adds a standard event for two specific names. It then
     * identifies the Mixpanel user by the stored device id, sets a people property named after the
     * event to the current Unix seconds, and tracks the event with its title.
     */
    @ReactMethod
    public void EventFb(String eventName, String title) {
        final ReactApplicationContext reactContext = getReactApplicationContext();
        final AppEventsLogger logger = AppEventsLogger.newLogger(reactContext);
        logger.logEvent(eventName);
        if (eventName.equals("First Time User Registration")) {
            logCompleteRegistrationEvent(logger);
        } else if (eventName.equals("Successfully Active Express Trip")) {
            logInitiateCheckoutEvent(logger, eventName);
        }
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(reactContext, "YOUR_MIXPANEL_TOKEN");
        JSONObject timeProps = new JSONObject();
        JSONObject props = new JSONObject();
        try {
            String user_details_id = MainApplication.sharedpreferences.getString("id", "0");
            String user_id = MainApplication.sharedpreferences.getString("device_id", "0");
            mixpanel.identify(user_id);
            mixpanel.getPeople().identify(user_id);
            // Milliseconds divided by 1000 with integer division gives whole seconds as a string,
            // e.g. 12345678 ms becomes "12345".
            mixpanel.getPeople().set(eventName, "" + System.currentTimeMillis() / 1000);
            mixpanel.getPeople().set("User Details ID", user_details_id);
            timeProps.put("title", title);
            mixpanel.track(eventName, timeProps);
            Log.i("mixpanelProps", String.valueOf(timeProps));
            // Both flushes send queued events now instead of waiting for each library's next
            // batch.
            mixpanel.flush();
            logger.flush();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as EventFb, but adds every {name, value} entry in the array as a Mixpanel
     * property. For example [{name:"route", value:"A"}] yields {"title":title, "route":"A"}. A
     * repeated name, or one called "title", overwrites the earlier value, because JSONObject.put
     * replaces existing keys.
     */
    @ReactMethod
    public void EventFbWithProps(String eventName, String title, ReadableArray map) {
        final ReactApplicationContext reactContext = getReactApplicationContext();
        final AppEventsLogger logger = AppEventsLogger.newLogger(reactContext);
        logger.logEvent(eventName);
        if (eventName.equals("First Time User Registration")) {
            logCompleteRegistrationEvent(logger);
        } else if (eventName.equals("Successfully Active Express Trip")) {
            logInitiateCheckoutEvent(logger, eventName);
        }
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(reactContext, "YOUR_MIXPANEL_TOKEN");
        JSONObject timeProps = new JSONObject();
        JSONObject props = new JSONObject();
        try {
            String user_details_id = MainApplication.sharedpreferences.getString("id", "0");
            String user_id = MainApplication.sharedpreferences.getString("device_id", "0");
            mixpanel.identify(user_id);
            mixpanel.getPeople().identify(user_id);
            mixpanel.getPeople().set(eventName, "" + System.currentTimeMillis() / 1000);
            mixpanel.getPeople().set("User Details ID", user_details_id);
            timeProps.put("title", title);
            for (int i = 0; i < map.size(); i++) {
                String name = map.getMap(i).getString("name");
                String value = map.getMap(i).getString("value");
                timeProps.put(name, value);
            }
            mixpanel.track(eventName, timeProps);
            Log.i("mixpanelProps", String.valueOf(timeProps));
            mixpanel.flush();
            logger.flush();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Configures Google sign-in and then stops the helper's client, in that order, on the current
     * activity.
     */
    @ReactMethod
    public void GoogleSignInButtom() {
        Activity currentActivity = getCurrentActivity();
        googleSignIn googleSignIn = new googleSignIn(currentActivity);
        googleSignIn.configureSignIn();
        googleSignIn.stopClient();
    }

    /**
     * Sets a static flag on MainActivity that MainActivity can read.
     */
    @ReactMethod
    public void HomeLoad() {
        MainActivity.HOME_LOAD = true;
    }

    /**
     * Returns the last stored latitude and longitude as strings, each "100" when nothing is
     * stored. Only IllegalViewOperationException reaches the error callback.
     */
    @ReactMethod
    public void LocationCallBack(Callback error, Callback success) {
        try {
            success.invoke(MainApplication.sharedpreferences.getString("lat", "100"),
                    MainApplication.sharedpreferences.getString("lng", "100"));
        } catch (IllegalViewOperationException e) {
            error.invoke(e.getMessage());
        }
    }

    /**
     * Sends the coordinates to the location service with the stored bearer token ("Bearer 0" if
     * none is stored), wrapped by Shared.getApiPayloadObj. A new Retrofit instance is built for
     * each call, and both the response and any failure are ignored.
     */
    public void PostLocation(String lat, String lng) {
        Api api = getRetrofit(AllBaseUrl.LOCATION_URL).create(Api.class);
        String auth = "Bearer " + MainApplication.sharedpreferences.getString("authString", "0");
        String id = MainApplication.sharedpreferences.getString("device_id", "0");
        JsonObject jsonObject = new OwnerLocationInfo().getLocationInfoJson(lat, lng);
        JsonObject convertedObject = Shared.getApiPayloadObj(jsonObject);
        api.PostLocation(auth, Shared.getApiHeaderUt(), convertedObject).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Records a finished trip in three places: the Firebase event "TripFinish", a Facebook
     * purchase in BDT for the given amount, and a Mixpanel event titled "Finish Trip". A
     * JSONException is printed; any other exception stops the remaining steps silently.
     */
    @ReactMethod
    public void PurchaseEventFb(String eventName, String amount) {
        try {
            final ReactApplicationContext reactContext = getReactApplicationContext();
            AppEventsLogger logger = AppEventsLogger.newLogger(reactContext);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(reactContext);
            Bundle bundle = new Bundle();
            bundle.putString("title", "Trip Finish");
            mFirebaseAnalytics.logEvent("TripFinish", bundle);
            // amount is a decimal string, e.g. "150" or "150.5" BDT; one that is not a number
            // throws NumberFormatException, which the catch-all below silently ignores.
            logger.logPurchase(new BigDecimal(amount), Currency.getInstance("BDT"), bundle);
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(reactContext, "YOUR_MIXPANEL_TOKEN");
            JSONObject timeProps = new JSONObject();
            String user_details_id = MainApplication.sharedpreferences.getString("id", "0");
            String user_id = MainApplication.sharedpreferences.getString("device_id", "0");
            mixpanel.identify(user_id);
            mixpanel.getPeople().identify(user_id);
            mixpanel.getPeople().set(eventName, "" + System.currentTimeMillis() / 1000);
            mixpanel.getPeople().set("User Details ID", user_details_id);
            timeProps.put("title", "Finish Trip");
            mixpanel.track(eventName, timeProps);
            mixpanel.flush();
            logger.flush();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * Delivers a pending notification at most once. When an intent_id is stored, both values go to
     * the success callback and are then reset to "empty", so the next call finds nothing. When
     * nothing is pending, neither callback is invoked.
     */
    @ReactMethod
    public void PushNotificationCallBack(Callback error, Callback success) {
        try {
            if (!MainApplication.sp.getString("intent_id", "empty").equals("empty")) {
                success.invoke(MainApplication.sp.getString("intent", "empty"),
                        MainApplication.sp.getString("intent_id", "empty"));
                MainApplication.editor.putString("intent_id", "empty");
                MainApplication.editor.putString("intent", "empty");
                MainApplication.editor.commit();
            }
        } catch (IllegalViewOperationException e) {
            error.invoke(e.getMessage());
        }
    }

    /**
     * Stores the express flag; only the exact string "true" later enables location posting.
     */
    @ReactMethod
    void expresStatus(String string) {
        try {
            MainApplication.editor1.putString("on_demand", string);
            MainApplication.editor1.commit();
        } catch (Exception e) {

        }

    }

    /**
     * Reports the FCM token's life cycle to the analytics API: first "tokenInitialized", then,
     * after posting the token and device id to the notification API, "insertSuccess" or
     * "insertFail" with a message. The one-element array lets the anonymous callbacks change the
     * status, since captured locals must be effectively final.
     */
    void fcm() {
        try {
            final String[] fcmTokenEventStatus = {"tokenInitialized"};
            String bearer_authString = "Bearer " + MainApplication.sharedpreferences.getString("authString", "0");
            String mtoken = FirebaseInstanceId.getInstance().getToken();
            insertFcmTokenAnalytics(bearer_authString, fcmTokenEventStatus[0], mtoken, null);
            new FcmTokenInfo(MainActivity.android_id, mtoken);
            JSONObject obj = new JSONObject();
            obj.put("device_id", MainActivity.android_id);
            obj.put("token", mtoken);
            // Turns the org.json object into a Gson JsonObject, which Shared.getApiPayloadObj and
            // the Retrofit call accept.
            JsonParser parser = new JsonParser();
            JsonObject json = (JsonObject) parser.parse(obj.toString());
            JsonObject convertedObject = Shared.getApiPayloadObj(json);
            api.insertFcmToken(bearer_authString, Shared.getApiHeaderUt(), convertedObject).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String msg = null;
                    Reader reader = null;
                    // On success msg stays null, so the analytics event carries no message.
                    if (response.isSuccessful()) {
                        fcmTokenEventStatus[0] = "insertSuccess";
                    }
                    else {
                        fcmTokenEventStatus[0] = "insertFail";
                        // The error body is checked first and the normal body only as a fallback.
                        // An HTML body is reported by its status code, and any other body is read
                        // as a stream and parsed below.
                        if (response.errorBody() != null) {
                            if (!String.valueOf(response.errorBody().contentType()).equals("text/html; charset=utf-8")) {
                                reader = response.errorBody().charStream();
                            } else {
                                msg = String.valueOf(response.raw().code());
                            }
                        } else {
                            if (response.body() != null) {
                                if (!String.valueOf(response.body().contentType()).equals("text/html; charset=utf-8")) {
                                    reader = response.body().charStream();
                                } else {
                                    msg = String.valueOf(response.raw().code());
                                }
                            }
                        }

                        // A body that is not JSON is reported by its HTTP status code, as an HTML
                        // one is.
                        if (reader != null) {
                            try {
                                // A JSON error is sent back as its serialized text; for example an
                                // error body {"error":"x"} becomes the message {"error":"x"}.
                                msg = String.valueOf(parser.parse(reader));
                            } catch (JsonParseException e) {
                                msg = String.valueOf(response.raw().code());
                            }
                        }
                    }
                    insertFcmTokenAnalytics(bearer_authString, fcmTokenEventStatus[0], mtoken, msg);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    String msg = null;
                    fcmTokenEventStatus[0] = "insertFail";
                    if (t != null) {
                        msg = t.getMessage();
                    }
                    insertFcmTokenAnalytics(bearer_authString, fcmTokenEventStatus[0], mtoken, msg);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Constants are read once by React Native and appear to JavaScript as CustomNativeModule.SHORT
     * and CustomNativeModule.LONG.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Exposed to JS as constants for show's duration argument.
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    /**
     * Hands the contact permission request to ReadContact on the current activity.
     */
    @ReactMethod
    void getContact() {
        try {
            Log.i("contact", "contact");
            Activity currentActivity = getCurrentActivity();
            ReadContact readContact = new ReadContact(currentActivity);
            readContact.askForContactPermission();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the elapsed share of an animation, (now - start) / duration, where start is a string
     * from getUptimeMillis. For example start "1000", now 1500 and duration 2000 give 0.25. The
     * value is not clamped, so it exceeds 1 after the duration ends. A zero duration gives
     * Infinity or NaN rather than an exception. A non-numeric start rejects with code "3000".
     */
    @ReactMethod
    public void getElapsedFraction(String startElapsedTime, double duration, Promise promise) {
        try {
            float diff = (float) (android.os.SystemClock.uptimeMillis() - Long.parseLong(startElapsedTime));
            float fraction = diff / (float) duration;
            WritableNativeMap map = new WritableNativeMap();
            map.putString("value", String.valueOf(fraction));
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject("3000", e.getMessage());
        }
    }

    /**
     * Linear interpolation between two points, p1 + (p2 - p1) * fraction, applied to latitude and
     * longitude separately. For example latitudes 10 and 20 at fraction 0.25 give 12.5. Results
     * are returned as strings, and a missing key rejects with "3000".
     */
    @ReactMethod
    public void getInterpolatedCoordinateLinear(double fraction, ReadableMap p1, ReadableMap p2, Promise promise) {
        try {
            WritableNativeMap map = new WritableNativeMap();
            double x = (((p2.getDouble("latitude") - p1.getDouble("latitude")) * fraction) + p1.getDouble("latitude"));
            double y = (((p2.getDouble("longitude") - p1.getDouble("longitude")) * fraction) + p1.getDouble("longitude"));
            map.putString("latitude", String.valueOf(x));
            map.putString("longitude", String.valueOf(y));
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject("3000", e.getMessage());
        }
    }

    /**
     * Computes the same elapsed weight as getElapsedFraction, then passes it through an
     * accelerate-decelerate curve that moves slowly near 0 and 1 and fastest in the middle; a
     * weight of 0.5 still maps to 0.5. The weight is not clamped before the curve is applied.
     */
    @ReactMethod
    public void getInterpolator(String startElapsedTime, double duration, Promise promise) {
        try {
            float diff = (float) (android.os.SystemClock.uptimeMillis() - Long.parseLong(startElapsedTime));
            float weight = diff / (float) duration;
            float rotation = new AccelerateDecelerateInterpolator().getInterpolation(weight);
            WritableNativeMap map = new WritableNativeMap();
            map.putString("value", String.valueOf(rotation));
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject("3000", e.getMessage());
        }
    }


    /**
     * JavaScript finds this module as NativeModules.CustomNativeModule, so renaming this value
     * breaks every JavaScript caller.
     */
    @Nonnull
    @Override
    public String getName() {
        return "CustomNativeModule";
    }

    /**
     * Builds a new Retrofit instance on each call. The lenient Gson accepts slightly malformed
     * JSON, and Retrofit requires baseUrl to end with "/".
     */
    Retrofit getRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


        return retrofit;
    }

    /**
     * Uptime milliseconds are returned as a string; the animation helpers parse it back with
     * Long.parseLong, so the clocks match.
     */
    @ReactMethod
    public void getUptimeMillis(Promise promise) {
        try {
            long milisec = android.os.SystemClock.uptimeMillis();
            WritableNativeMap map = new WritableNativeMap();
            map.putString("value", String.valueOf(milisec));
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject("3000", e.getMessage());
        }
    }

    /**
     * Forwards the payment parameters unchanged as extras to the Bkash activity.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context rather
     * than an activity.
     */
    @ReactMethod
    public void goBkash(String amount, String accessTocken, String jwt, String key, String iv,
                        String timeDifferenceFromServer, String userAgent) {
        try {
            final ReactApplicationContext context = getReactApplicationContext();
            context.startActivity(new Intent(context, Bkash.class)
                    .putExtra("amount", amount)
                    .putExtra("accessTocken", accessTocken)
                    .putExtra("jwt", jwt)
                    .putExtra("key", key)
                    .putExtra("iv", iv)
                    .putExtra("timeDifferenceFromServer", timeDifferenceFromServer)
                    .putExtra("userAgent", userAgent)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {

        }
    }

    /**
     * Opens SslCommerce with the given link as an extra; the new-task flag is needed for the same
     * application-context reason as in goBkash.
     */
    @ReactMethod
    public void goSsl(String link) {
        try {
            final ReactApplicationContext context = getReactApplicationContext();
            context.startActivity(new Intent(context, SslCommerce.class)
                    .putExtra("link", link)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {

        }
    }

    /**
     * Opens MapLiteModeActivity with the coordinates and the truck number under "truck_no".
     */
    @ReactMethod
    void goStaticMap(String lat, String lng, String no) {
        try {
            final ReactApplicationContext activity = getReactApplicationContext();
            activity.startActivity(new Intent(activity, MapLiteModeActivity.class)
                    .putExtra("lat", lat)
                    .putExtra("lng", lng)
                    .putExtra("truck_no", no)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {

        }
    }

    /**
     * Sends one FCM status event to the analytics API without waiting for the outcome; msg is null
     * for "tokenInitialized" and for a successful insert.
     */
    void insertFcmTokenAnalytics(String bearer_authString, String fcmTokenEventStatus, String mtoken, String msg) {
        JsonObject analyticsRequestBody = new AnalyticsRequestBody().getAnalyticsJson(fcmTokenEventStatus, mtoken, msg);
        JsonObject convertedObjectAnalytics = Shared.getApiPayloadObj(analyticsRequestBody);
        apiAnalytics.insertFcmTokenAnalytics(bearer_authString, Shared.getApiHeaderUt(), convertedObjectAnalytics).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Logs Facebook's standard completed-registration event with the method "SignUP", and sends
     * the same bundle to Firebase as "SignUp".
     */
    public void logCompleteRegistrationEvent(AppEventsLogger logger) {
        final ReactApplicationContext reactContext = getReactApplicationContext();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(reactContext);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "SignUP");
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
        mFirebaseAnalytics.logEvent("SignUp", parameters);
    }

    /**
     * Logs Facebook's initiated-checkout event with a value of 0 and the event name as its
     * content.
     */
    public void logInitiateCheckoutEvent(AppEventsLogger logger, String content) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, content);
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, 0, parameters);
    }

    /**
     * Starts a Mixpanel timer now, then tracks the event after time milliseconds, so the recorded
     * duration is about time. For example time 3000 tracks the event about 3 s later with "time
     * duration": 3000. new Handler() binds to the calling thread's Looper, and if that fails the
     * exception is printed.
     */
    @ReactMethod
    public void mixPanelTimeEvent(final String eventName, int time) {
        final ReactApplicationContext reactContext = getReactApplicationContext();
        final MixpanelAPI mixpanel = MixpanelAPI.getInstance(reactContext, "YOUR_MIXPANEL_TOKEN");
        final JSONObject timeProps = new JSONObject();

        try {
            mixpanel.timeEvent(eventName);
            final int delaysTime = time;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String user_details_id = MainApplication.sharedpreferences.getString("id", "0");
                        String user_id = MainApplication.sharedpreferences.getString("device_id", "0");
                        mixpanel.identify(user_id);
                        mixpanel.getPeople().identify(user_id);
                        mixpanel.getPeople().set(eventName, "" + System.currentTimeMillis() / 1000);
                        mixpanel.getPeople().set("User Details ID", user_details_id);
                        timeProps.put("time duration", delaysTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Tracking runs even when filling the properties threw, so the timed event is
                    // still sent.
                    mixpanel.track(eventName, timeProps);

                }
            }, time);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Must run before fcm or insertFcmTokenAnalytics, which use these two clients; the constructor
     * calls it.
     */
    void networkingInitiliaze() {
        api = getRetrofit(AllBaseUrl.BASE_URL_NOTIFICATION)
                .create(Api.class);
        apiAnalytics = getRetrofit(AllBaseUrl.BASE_ANALYTICS_URL)
                .create(Api.class);
    }

    /**
     * Opens the system date and time settings, using the new-task flag because it starts from the
     * application context.
     */
    @ReactMethod
    public void openDateTimeSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Opens the system Downloads view through the activity held statically by MainActivity.
     */
    @ReactMethod
    public void openDirectory(String path) {
        try {
            Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            MainActivity.mainActivity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Deleting the Firebase instance ID invalidates the current FCM token, so a later getToken
     * returns a new one. This call blocks, and its errors are swallowed.
     */
    @ReactMethod
    void resetJwt() {
        try {
            if (FirebaseInstanceId.getInstance() != null) {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the "device_id" that Mixpanel identify and the other preference readers use.
     */
    @ReactMethod
    void setDeviceId(String user_id) {
        try {
            final ReactApplicationContext context = getReactApplicationContext();
            MainApplication.editor1.putString("device_id", user_id);
            MainApplication.editor1.commit();
        } catch (Exception e) {

        }

    }

    /**
     * Saves the token to both preference editors and commits them synchronously before fcm runs,
     * because fcm builds its bearer header from the stored "authString". "device_id" is always set
     * to MainActivity.android_id, and auth_type is stored under "user_id".
     */
    @ReactMethod
    void setJwt(String initiliazeStringParams, String express, String userId, String auth_type, String user_deviceId, String bid) {
        try {

            final ReactApplicationContext context = getReactApplicationContext();
            auth = initiliazeStringParams;
            MainApplication.editor.putString("authString", auth);
            MainApplication.editor.commit();
            MainApplication.editor1.putString("on_demand", express);
            MainApplication.editor1.putString("authString", auth);
            MainApplication.editor1.putString("id", userId);
            MainApplication.editor1.putString("user_id", auth_type);
            MainApplication.editor1.putString("device_id", MainActivity.android_id);
            MainApplication.editor1.putString("session_id", bid);
            MainApplication.editor1.commit();
            fcm();
            // Sends the tracker's last fix right away, but only when a fix exists and express mode
            // is "true".
            if (currentLocationTrack.location != null) {
                if (MainApplication.sharedpreferences.getString("on_demand", "100").equals("true")) {
                    PostLocation(String.valueOf(currentLocationTrack.location.getLatitude()), String.valueOf(currentLocationTrack.location.getLongitude()));
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Stores the user id and this device's android_id so events logged before login can be
     * attributed.
     */
    @ReactMethod
    void setUserIdBeforeLoggedin(String user_id) {
        try {
            final ReactApplicationContext context = getReactApplicationContext();
            MainApplication.editor1.putString("id", user_id);
            MainApplication.editor1.putString("device_id", MainActivity.android_id);
            MainApplication.editor1.commit();
        } catch (Exception e) {

        }
    }

    /**
     * duration should be one of the SHORT or LONG values from getConstants.
     */
    @ReactMethod
    public void show(String message, int duration) {
        Toast.makeText(getReactApplicationContext(), message, duration).show();
    }


    /**
     * Launches EyeBlinkActivity from the application context with the new-task flag; failures are
     * swallowed.
     */
    @ReactMethod
    void startEyeBlinkActivity() {
        try {
            final ReactApplicationContext context = getReactApplicationContext();
            context.startActivity(new Intent(context, EyeBlinkActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {

        }
    }

}
