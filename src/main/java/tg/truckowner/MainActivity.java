/*
 * Hosts the React Native screen for the "TlReactOwner" component and forwards native Android
 * events into JavaScript as device events. Local broadcasts land in BroadcastReceiver fields
 * registered in onCreate. Each receiver reads the "intent" and "intent_id" extras and calls a
 * private helper that builds a WritableMap and emits it through RCTDeviceEventEmitter. If no React
 * context exists yet, the helper instead adds a one-shot ReactInstanceEventListener that emits
 * once the context initializes. onActivityResult handles Google sign-in, the contact picker and a
 * file copy into a user-chosen document. onCreate must run first, because onPause and onDestroy
 * use the signIn and current objects it creates.
 */
package tg.truckowner;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.devio.rn.splashscreen.SplashScreen;

import tg.truckowner.viewModel.currentLocationTrack;
import tg.truckowner.viewModel.googleSignIn;

/**
 * Extends ReactActivity, whose delegate owns the React root view and forwards lifecycle calls to
 * React Native; the overrides below add native-to-JavaScript event forwarding on top of that.
 */
public class MainActivity extends ReactActivity {
    /**
     * Request codes for startActivityForResult and requestPermissions. Each is final with a
     * constant initializer, so it is a compile-time constant, which the switch in
     * onRequestPermissionsResult needs for its case labels. The values only have to differ from
     * one another, from RC_SIGN_IN (11) and from notificationPermissionRequestCode (112).
     */
    private final int PICK_CONTACT = 666;
    private final int PERMISSION_REQUEST_CONTACT = 777;
    private final int CREATE_PDF = 888;

    /**
     * Passed to requestPermissions by getNotificationPermission and matched as a case label in
     * onRequestPermissionsResult.
     */
    final int notificationPermissionRequestCode = 112;

    /**
     * Assigned in onCreate before super.onCreate, so it refers to the most recently created
     * instance; the CREATE_PDF branch of onActivityResult starts the downloads screen through it.
     */
    public static Activity mainActivity;
    /**
     * Created and started in onCreate and stopped in onDestroy; being static, it holds the tracker
     * of the most recent onCreate.
     */
    public static currentLocationTrack current;

    /**
     * Path of the local file that the CREATE_PDF result copies into the chosen document; when
     * null, onActivityResult reloads it from the "sourceFile" shared preference.
     */
    public static String sourceFile;
    /**
     * Stays an empty string until onCreate reads Settings.Secure.ANDROID_ID into it.
     */
    public static String android_id = "";
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    private boolean isTouch = false;

    /**
     * Read repeatedly by the background thread that onCreate starts for a launching push
     * notification; volatile makes each of those reads see the latest written value instead of a
     * cached one.
     */
    public static volatile boolean HOME_LOAD;

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "TlReactOwner";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Events whose first pointer has tool type TOOL_TYPE_UNKNOWN are swallowed and never
        // reach the React view tree. Every other tool type (finger, stylus, mouse, eraser) is
        // dispatched normally. Returning false also tells the framework the event was not consumed.
        if (e.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
            return false;
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

    /**
     * The anonymous delegate changes only the root view, so the gesture handler library receives
     * touch events; everything else uses the default ReactActivityDelegate behaviour.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                // If the first construction throws, the catch constructs the same view once more,
                // and an exception there propagates to the caller.
                try {
                    return new RNGestureHandlerEnabledRootView(MainActivity.this);
                } catch (Exception e) {
                    return new RNGestureHandlerEnabledRootView(MainActivity.this);
                }
            }
        };
    }

    /**
     * Opens the system contact picker over Contacts.CONTENT_URI; the chosen contact comes back to
     * onActivityResult under PICK_CONTACT. Any exception, such as no activity able to handle the
     * pick, is printed and swallowed, so the caller gets no signal. It is also called from
     * onRequestPermissionsResult once contacts access is granted.
     */
    public void getContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PICK_CONTACT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK_INT > 32 means API 33 and above, where POST_NOTIFICATIONS is a runtime permission; on
     * older levels nothing is requested. The answer arrives in onRequestPermissionsResult under
     * notificationPermissionRequestCode.
     */
    public void getNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT > 32) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationPermissionRequestCode);
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Dispatches on requestCode: sign-in, contact pick or document copy. Results with any other
     * code only pass through super and the log line.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Toast toast;

        Log.e("response", String.valueOf(requestCode));
        // RC_SIGN_IN is a static constant declared further down; declaration order does not matter
        // for a static field used inside a method.
        if (requestCode == RC_SIGN_IN) {
            ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // signIn is set in onCreate, so it is non-null whenever an activity result can arrive.
            signIn.handleSignInResult(result, mReactInstanceManager);
        } else if (requestCode == PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The returned URI points at the single contact row the user picked; a null
                    // intent or cursor throws here and is caught below, so nothing is sent to
                    // JavaScript.
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    String contact = "";
                    String number = "";
                    // When the cursor has no row, contact and number stay "" and sendContactInfo
                    // still emits those two empty strings.
                    if (cursor.moveToFirst()) {
                        contact = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        ContentResolver cr = getContentResolver();
                        // The number is looked up by the picked contact's own id, so two contacts
                        // sharing a name are told apart.
                        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null
                                , "DISPLAY_NAME = ?", new String[]{String.valueOf(contact)}, null);
                        // cur only confirms that some contact has that display name; the id itself
                        // is read from the original cursor, not from cur.
                        if (cur.moveToFirst()) {
                            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                            // The id is concatenated straight into the selection string; it comes
                            // from the provider's own _ID column.
                            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            // Each row overwrites number, so the last phone returned wins: a
                            // contact with numbers A then B yields B, and a contact with none
                            // yields "".
                            while (phones.moveToNext()) {
                                number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            phones.close();
                        }
                        cur.close();

                    }
                    cursor.close();


                    // Reached whether or not a number was found, so JavaScript always gets a
                    // ContactInfo event after a successful pick.
                    sendContactInfo(contact, number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CREATE_PDF) {
            // data.getData() is the destination document URI chosen by the user; the bytes of the
            // file at sourceFile are copied into it.
            if (resultCode == Activity.RESULT_OK) {
                // update sourceFile
                if (sourceFile == null) {
                    // With no stored value the path becomes "0". FileInputStream then fails to
                    // open it, the IOException lands in the catch, and the user sees "Download
                    // Failed".
                    sourceFile = MainApplication.sharedpreferences.getString("sourceFile", "0");
                }

                // Try-with-resources closes both streams in reverse order, the output stream first
                // and then the input, whether the copy finishes or throws.
                try (InputStream inputStream = new FileInputStream(sourceFile);

                     OutputStream outputStream = getContentResolver().openOutputStream(data.getData());) {

                    // 1024-byte chunks: a 2500-byte file is written as 1024, 1024 and 452 bytes.
                    // read then returns -1, which ends the loop.
                    byte[] buf = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, bytesRead);
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(MainActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    // The system downloads screen is opened through the static mainActivity
                    // reference rather than this instance.
                    Intent gotoDownload = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    mainActivity.startActivity(gotoDownload);

                } catch (IOException e) {
                    e.printStackTrace();
                    toast = Toast.makeText(MainActivity.this, "Download Failed", Toast.LENGTH_SHORT);
                    toast.show();
                }

            } else {
                // Any result other than RESULT_OK, including a back press out of the picker, is
                // reported as a cancellation.
                toast = Toast.makeText(MainActivity.this, "Download Cancelled", Toast.LENGTH_SHORT);
                toast.show();
            }


        }
    }

    /**
     * Created in onCreate; it receives sign-in results in onActivityResult and has its client
     * stopped in onPause.
     */
    private googleSignIn signIn;
    /**
     * onActivityResult treats any result carrying this code as a Google sign-in result and parses
     * it with Auth.GoogleSignInApi.
     */
    private static final int RC_SIGN_IN = 11;

    /**
     * super.onBackPressed is never called, so a back press neither finishes the activity nor
     * reaches React Native's default back handling. Its only effect is the "BackPressed" event,
     * and the JavaScript side decides what happens.
     */
    @Override
    public void onBackPressed() {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("BackPressed", "back");
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("BackPressed", eventArgument);
        } else {
            // A one-element array lets the anonymous listener refer to itself for removal; this
            // variant also clears the slot after removing it. The listener fires once, on the next
            // context initialization, and then detaches.
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("BackPressed", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(listener[0]);
                    listener[0] = null;
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Steps run in this order: reset a preference, show the splash, publish mainActivity, create
     * the React host, then start sign-in, permissions, location and receivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // commit writes "empty" to the "bkash_status" key synchronously before anything else runs;
        // its boolean result is not checked.
        MainApplication.editor.putString("bkash_status", "empty");
        MainApplication.editor.commit();

        // Called before super.onCreate, which loads the React app into its root view, so the
        // splash shows during that load.
        SplashScreen.show(this);
        // Assigned before super.onCreate, so code that runs during React initialization can
        // already reach this instance through the static field.
        mainActivity = MainActivity.this;
        super.onCreate(savedInstanceState);

        signIn = new googleSignIn(MainActivity.this);
        if (android.os.Build.VERSION.SDK_INT > 32) {
            // The permission is requested unless the platform asks for a rationale first, as it does
            // once the user has denied it.
            if (!this.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                getNotificationPermission();
            }
        }

        try {

            // Starts location tracking as soon as the activity is created; onDestroy calls
            // StopLocation on the same static field.
            current = new currentLocationTrack(MainActivity.this);
            current.getLocation();

            // CUPCAKE is API level 3, so the check passes on every device from level 3 upward and
            // android_id is filled on each create.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            // These extras come from the launching intent, for example one built for a tapped
            // notification; the pushMessageReceiver handles the same three keys for notifications
            // that arrive while the app runs.
            final String intentId = getIntent().getStringExtra("intent_id");
            final String intentName = getIntent().getStringExtra("intent");
            final String redirection = getIntent().getStringExtra("redirection");

            // Delivery is scheduled only when both id and name are present; redirection may be
            // null and is then left out of the event.
            if (intentId != null && intentName != null) {
                int delay = 3000; // 3 seconds

                // The no-argument Handler binds to the current thread's looper, here the main
                // thread, so postDelayed runs its lambda on the main thread.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        // Timing: the first check runs about 3 s after onCreate, the next three at
                        // about 5, 7 and 9 s. If HOME_LOAD becomes true at 6 s, delivery happens
                        // at the 7 s check. If it is still false at 9 s, the notification is
                        // dropped with no retry.
                        if(!HOME_LOAD) {
                            // the app is still loading, wait up to 6 more seconds

                            try {
                                // These sleeps run on a thread of their own, started from the
                                // main looper, so the UI is not blocked while they wait.
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if(!HOME_LOAD) {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if(!HOME_LOAD) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if(!HOME_LOAD) {
                                        return;
                                    } else {
                                        showPushNotification(intentName, intentId, redirection);
                                    }
                                } else {
                                    showPushNotification(intentName, intentId, redirection);
                                }
                            }  else {

                                showPushNotification(intentName, intentId, redirection);

                            }
                        } else {

                            showPushNotification(intentName, intentId, redirection);

                        }
                    }
                };

                // After the 3000 ms delay the main thread only starts a new Thread, so the waiting
                // and the showPushNotification call happen on that background thread.
                handler.postDelayed(() -> new Thread(runnable).start(), delay);
            }

        } catch (Exception ex) {
            throw ex;
        }

        // Every receiver is local to the process, registered once per create and unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(tripUpdateInfoReceiver,
                new IntentFilter("tripInfoEvent"));
        // Each receiver is bound to its own action, apart from pushMessageReceiver, which is
        // registered below under three actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(truckListUpdateReceiver,
                new IntentFilter("truckListUpdateEvent"));
        LocalBroadcastManager.getInstance(this).registerReceiver(priceRangeTagUpdateReceiver,
                new IntentFilter("priceRangeTagUpdate"));
        LocalBroadcastManager.getInstance(this).registerReceiver(tlPayUpdateReceiver,
                new IntentFilter("tlPayUpdateEvent"));


        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoUpdateReceiver, new
                IntentFilter("userInfoUpdate"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver, new
                IntentFilter("pushNotification"));
        // pushMessageReceiver routes by the "intent" extra, not by the action, so an
        // "updateLocationEvent" broadcast whose "intent" is not "updateLocation" is emitted as a
        // "pushNotification" event.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver, new
                IntentFilter("updateLocationEvent"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                pushMessageReceiver, new IntentFilter("appUpdateEvent")
        );

        LocalBroadcastManager.getInstance(this).registerReceiver(disburseStatusChangedReceiver,
                new IntentFilter("disburseStatusChangedEvent"));

        LocalBroadcastManager.getInstance(this).registerReceiver(
                gpsShareReceiver, new IntentFilter("gpsShareNotificationEvent")
        );

        LocalBroadcastManager.getInstance(this).registerReceiver(
                brokerageTripListUpdateReceiver, new IntentFilter("brokerageTripListUpdateEvent")
        );



        //can get the source like this
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // Called on every create, so JavaScript gets a getDeepLinkingDataEvent even when the
        // launch carried no URI.
        getDeepLinkingData();
    }


    /**
     * Shared by the "pushNotification", "updateLocationEvent" and "appUpdateEvent" actions.
     * "intent" = "updateLocation" goes to updateLocationFile, "app_update" goes to updateApp, and
     * any other value goes to showPushNotification together with the optional redirection. A
     * broadcast missing either extra is ignored.
     */
    private BroadcastReceiver pushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");
            final String redirection = intent.getStringExtra("redirection");

            if (intentId != null && intentName != null) {
                if (intentName.equals("updateLocation")) {
                    updateLocationFile(intentName, intentId);
                } else if (intentName.equals("app_update")) {
                    Log.i("intentName2222", intentName);
                    updateApp(intentName, intentId);
                } else {
                    showPushNotification(intentName, intentId, redirection);
                }
            }
        }
    };

    /**
     * Forwards to gpsShareNotify, which emits the JavaScript event "gpsShareNotify"; a broadcast
     * missing either extra is ignored.
     */
    private BroadcastReceiver gpsShareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");

            if (intentId != null && intentName != null) {
                gpsShareNotify(intentName, intentId);
            }
        }
    };


    /**
     * One action feeds two JavaScript events. "intent" = "tripInfoUpdateForHouseShifting" emits an
     * event of that same name, and any other value emits "tripUpdateInfo".
     */
    private BroadcastReceiver tripUpdateInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");

            if (intentId != null && intentName != null) {
                // The literal goes on the left of equals, although intentName is already known to
                // be non-null at this point.
                if ("tripInfoUpdateForHouseShifting".equals(intentName)) {
                    tripUpdateInfoForHouseShifting(intentName, intentId);
                } else {
                    tripUpdateInfo(intentName, intentId);
                }
            }
        }
    };

    /**
     * The broadcast action is "brokerageTripListUpdateEvent", but the JavaScript event emitted by
     * brokerageTripListUpdate is "tripListUpdate".
     */
    private BroadcastReceiver brokerageTripListUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");

            if (intentId != null && intentName != null) {
                brokerageTripListUpdate(intentName, intentId);
            }
        }
    };

    /**
     * Forwards to truckListUpdate, which emits "truckListUpdate" with the two extras.
     */
    private BroadcastReceiver truckListUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");

            if (intentId != null && intentName != null) {
                truckListUpdate(intentName, intentId);
            }
        }
    };

    /**
     * Forwards to priceRangeTagUpdate, which emits "priceRangeTagUpdate".
     */
    private BroadcastReceiver priceRangeTagUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");

            if (intentId != null && intentName != null) {
                priceRangeTagUpdate(intentName, intentId);
            }
        }
    };

    /**
     * Forwards to tlPayUpdate, which emits "tlPayUpdate".
     */
    private BroadcastReceiver tlPayUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");

            if (intentId != null && intentName != null) {
                tlPayUpdate(intentName, intentId);
            }
        }
    };

    /**
     * Forwards to updateUserInfo, which emits "userInfoUpdate" for the "userInfoUpdate" action.
     */
    private BroadcastReceiver userInfoUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");

            if (intentId != null && intentName != null) {
                updateUserInfo(intentName, intentId);
            }
        }
    };

    /**
     * Forwards to onChangeDisburseStatus, which emits "onChangeDisburseStatus". The log line runs
     * for every broadcast, including ones later ignored for a missing extra.
     */
    private BroadcastReceiver disburseStatusChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("onReceive", "disburseStatusChangedEvent");
            final String intentId = intent.getStringExtra("intent_id");
            final String intentName = intent.getStringExtra("intent");

            if (intentId != null && intentName != null) {
                onChangeDisburseStatus(intentName, intentId);
            }
        }
    };

    /**
     * Stops the location tracker and detaches all nine receivers before super.onDestroy. current
     * is static, so StopLocation acts on the tracker of the latest onCreate.
     */
    @Override
    protected void onDestroy() {
        current.StopLocation();
        for (BroadcastReceiver receiver : new BroadcastReceiver[]{tripUpdateInfoReceiver, truckListUpdateReceiver,
                priceRangeTagUpdateReceiver, tlPayUpdateReceiver, userInfoUpdateReceiver, pushMessageReceiver,
                disburseStatusChangedReceiver, gpsShareReceiver, brokerageTripListUpdateReceiver}) {
            // LocalBroadcastManager drops every registration of a receiver in one call, so
            // pushMessageReceiver, registered under three actions, needs only this single
            // unregister.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Runs on every pause, not only at teardown; signIn is non-null because onCreate sets it
     * before the activity can be paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        signIn.stopClient();
    }

    /**
     * Emits "updateLocation" with intent and intent_id. Without a React context the event is
     * queued on a listener that emits on the next initialization and then removes itself; inside
     * the anonymous class, this is that listener.
     */
    private void updateLocationFile(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateLocation", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateLocation", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Callers pass a non-null intentName, because the log line calls toString on it. The
     * "redirection" key is added only when non-null, so JavaScript sees the key absent instead of
     * holding null.
     */
    private void showPushNotification(String intentName, String intentId, String redirection) {
        Log.i("okkkk", intentName.toString());
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (redirection != null) {
            eventArgument.putString("redirection", redirection);
        }
        if (reactContext != null) {
            Log.i("okkaay", "showPushNotification 1111");
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pushNotification", eventArgument);
        } else {
            Log.i("okkaay", "showPushNotification 2222");
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pushNotification", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "updateAppEvent" for broadcasts whose "intent" is "app_update"; like the other
     * emitters, it waits for context initialization when no React context exists.
     */
    private void updateApp(String intentName, String intentId) {
        Log.i("pp", intentName.toString());
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateAppEvent", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateAppEvent", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "truckListUpdate"; the payload carries only the intent name and id, which the
     * JavaScript side can use to pick what to refresh.
     */
    private void truckListUpdate(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("truckListUpdate", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("truckListUpdate", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "tripListUpdate", a name that differs from both this method and its broadcast action,
     * so JavaScript listeners must subscribe to "tripListUpdate".
     */
    private void brokerageTripListUpdate(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tripListUpdate", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tripListUpdate", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "priceRangeTagUpdate" with the intent name and id in the same two-key map as the other
     * update helpers.
     */
    private void priceRangeTagUpdate(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("priceRangeTagUpdate", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("priceRangeTagUpdate", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "tlPayUpdate"; a deferred listener emits only once, on the first context
     * initialization after it is added.
     */
    private void tlPayUpdate(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tlPayUpdate", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tlPayUpdate", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "userInfoUpdate" with the intent name and id.
     */
    private void updateUserInfo(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("userInfoUpdate", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("userInfoUpdate", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "onChangeDisburseStatus" with the intent name and id.
     */
    private void onChangeDisburseStatus(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onChangeDisburseStatus", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onChangeDisburseStatus", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "gpsShareNotify" with the intent name and id; it is reached only from
     * gpsShareReceiver.
     */
    private void gpsShareNotify(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("gpsShareNotify", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("gpsShareNotify", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "tripUpdateInfo". Like onBackPressed, the deferred listener also clears its array slot
     * after removing itself; the array lives only in this closure.
     */
    private void tripUpdateInfo(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tripUpdateInfo", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tripUpdateInfo", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                    listener[0] = null;
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "tripInfoUpdateForHouseShifting"; it is chosen by tripUpdateInfoReceiver only when the
     * "intent" extra equals that exact string.
     */
    private void tripUpdateInfoForHouseShifting(String intentName, String intentId) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("intent", intentName);
        eventArgument.putString("intent_id", intentId);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tripInfoUpdateForHouseShifting", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tripInfoUpdateForHouseShifting", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                    listener[0] = null;
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The platform calls this when the user moves the activity to the background, such as with the
     * Home key. JavaScript then gets "HomePressed" with the value "back".
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("HomePressed", "back");
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("HomePressed", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("HomePressed", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Checks two stored result flags on every resume and reports them to JavaScript. Any exception
     * in this block is swallowed, so a failure here never stops the resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String auth_string = MainApplication.sharedpreferences.getString("authString", "100");

        try {
            ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
            ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
            WritableMap eventArgument = Arguments.createMap();
            // Both keys default to "empty", so a missing key emits nothing. Nothing here resets
            // them, so an event repeats on every resume while the stored value stays the same.
            String status = MainApplication.sp.getString("ssl_status", "empty");
            String bkash_status = MainApplication.sp.getString("bkash_status", "empty");

            // Only "success" or "fail" for "bkash_status" emits "fromBkash"; "empty" or any other
            // value is skipped.
            if (bkash_status.equals("success") || bkash_status.equals("fail")) {
                eventArgument.putString("bkash_status", bkash_status);
                if (reactContext != null) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("fromBkash", eventArgument);
                } else {
                    final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
                    listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                        @Override
                        public void onReactContextInitialized(ReactContext context) {
                            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("fromBkash", eventArgument);
                            mReactInstanceManager.removeReactInstanceEventListener(this);
                        }
                    };
                    mReactInstanceManager.addReactInstanceEventListener(listener[0]);
                }
            }

            // For "ssl_status", only "success" emits "fromSSL"; any other stored value produces no
            // event.
            if (status.equals("success")) {
                // This puts into the same map that "fromBkash" may have used, so when both
                // conditions hold and the context is not ready, both deferred events carry both
                // keys.
                eventArgument.putString("ssl_status", status);
                if (reactContext != null) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("fromSSL", eventArgument);
                } else {
                    final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
                    listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                        @Override
                        public void onReactContextInitialized(ReactContext context) {
                            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("fromSSL", eventArgument);
                            mReactInstanceManager.removeReactInstanceEventListener(this);
                        }
                    };
                    mReactInstanceManager.addReactInstanceEventListener(listener[0]);
                }
            }
        } catch (Exception ex) {

        }


    }


    /**
     * Emits "ContactInfo" with "name" and "number". Both can be empty strings when the picked
     * contact has no row or no phone numbers.
     */
    private void sendContactInfo(String name, String number) {
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("name", name);
        eventArgument.putString("number", number);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ContactInfo", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ContactInfo", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Emits "permission" with "name" set to the full permission string, such as
     * "android.permission.CAMERA", taken from permissions[0] in onRequestPermissionsResult.
     */
    private void sendPermissionInfo(String permissionName) {

        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("name", permissionName);
        Log.e("permission", permissionName);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("permission", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("permission", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * Always emits, even with no URI: String.valueOf on a null Uri yields the text "null". So a
     * plain launcher start sends deepLinkingData = "null", and a link launch sends the full URI
     * string. Only onCreate calls this, and it reads getIntent().
     */
    private void getDeepLinkingData() {
        Uri data = this.getIntent().getData();
        ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        eventArgument.putString("deepLinkingData", String.valueOf(data));
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getDeepLinkingDataEvent", eventArgument);
        } else {
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getDeepLinkingDataEvent", eventArgument);
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    /**
     * The first branch handles camera and media or storage grants: the first result must be
     * granted, and a second result, if any, must not be denied. Permissions {CAMERA,
     * WRITE_EXTERNAL_STORAGE} with results {GRANTED, DENIED} send nothing, while {GRANTED,
     * GRANTED} sends "android.permission.CAMERA". Every other outcome falls through to the
     * request-code switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // The length check comes first, so an empty result array, as on a cancelled request,
            // short-circuits before permissions[0] is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    ((permissions[0].equals(Manifest.permission.CAMERA)) || permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[0].equals(Manifest.permission.READ_MEDIA_IMAGES))) {
                if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_DENIED) {

                } else {
                    sendPermissionInfo(permissions[0]);
                }
            } else {
                // Contacts requests always reach this switch, because READ_CONTACTS is not among
                // the four permissions matched above. Denied camera or media requests arrive here
                // too and match no case.
                switch (requestCode) {

                    case notificationPermissionRequestCode: {
                        if (grantResults.length > 0) {
                            int grantResult = grantResults[0];
                            if (grantResult == PackageManager.PERMISSION_GRANTED) {

                            }
                        }
                    }
                    // Prevents the notification case from falling into the contacts case below it.
                    break;
                    // When contacts access is granted, the picker is opened at once.
                    case PERMISSION_REQUEST_CONTACT:
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            getContact();
                        } else {
                            Toast.makeText(this, "No permission for contacts", Toast.LENGTH_LONG).show();
                        }
                }
            }


        } catch (Exception ex) {
            throw ex;
        }
    }
}
