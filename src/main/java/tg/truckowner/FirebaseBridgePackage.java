/*
 * Registers FirebaseBridgeModule as this package's only native module and adds no view managers.
 */
package tg.truckowner;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class FirebaseBridgePackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // NotificationSettingsPackage returns no modules so that this stays the bridge module's
        // only registration; adding it there as well would register the same name twice.
        return Collections.<NativeModule>singletonList(new FirebaseBridgeModule(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
