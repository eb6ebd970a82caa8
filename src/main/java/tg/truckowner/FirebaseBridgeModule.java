/*
 * A React Native module named "FirebaseBridge" that keeps the notification settings string sent
 * from JavaScript in a static field. It saves that string through MainApplication.editor1, and
 * native code reads it with getNotificationSettings.
 */
package tg.truckowner;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class FirebaseBridgeModule extends ReactContextBaseJavaModule {
    /**
     * Until JavaScript sets a value, readers get "{}".
     */
    private static String notificationSettings = "{}";
    public FirebaseBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @Override
    public String getName() {
        return "FirebaseBridge";
    }

    @ReactMethod
    public void setNotificationSettings(String settings) {
        Log.d("NotificationSettings", "Setting new notification settings: " + settings);
        notificationSettings = settings;
        try{
            // The in-memory value is updated first, so it still changes even if saving fails and
            // only the error is logged.
            MainApplication.editor1.putString("NotificationPrefs", notificationSettings);
            MainApplication.editor1.commit();
        }catch(Exception ex) {
            Log.e("NotificationSettings", "Error saving settings to SharedPreferences", ex);
        }
    }

    public static String getNotificationSettings() {
        return notificationSettings;
    }
}
