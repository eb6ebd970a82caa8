package tg.truckowner;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The host's part (robolectric.properties names it): Android creates the manifest's content
 * providers (Facebook's and Firebase's init providers) before Application.onCreate; Robolectric
 * does not, so this does it first, then MainApplication starts as it is. Each test is a new app
 * process, so what the libraries' statics kept of an earlier test's app is dropped: its local
 * broadcast receivers, its FirebaseApp and the instance id store bound to its context. The
 * runtime's default uncaught-exception handler, which ends the process on Android, here notes the
 * exception that would have ended it.
 */
public class HostApplication extends MainApplication {
    /**
     * Static, so a test reads it after the app object is gone from view.
     */
    static Throwable processEndedBy;

    @Override
    public void onCreate() {
        // Installed before super.onCreate, so it is in place before MainApplication installs any
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> processEndedBy = e);
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // Clearing the singleton makes the next getInstance build one on this app, not on an
            // earlier test's.
            instance.set(null, null);
            FirebaseApp.clearInstancesForTest();
            for (Field field : FirebaseInstanceId.class.getDeclaredFields()) {
                // Only statics of the library's own types are cleared; constants such as strings
                // are left.
                if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().startsWith("com.google.firebase.iid.")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            // attachInfo also calls the provider's onCreate, as Android does at process start.
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Last, so the providers have run before MainApplication's own start.
        super.onCreate();
    }
}
