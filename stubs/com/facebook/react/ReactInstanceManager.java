// Stand-in for React Native's ReactInstanceManager: builds the React context from the packages and passes the activity's lifecycle to it (the real one also runs JS in a native engine, which cannot load on the JVM).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new ArrayList<>();
    private ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.remove(listener);
    }

    /**
     * React Native builds the context on a background thread; here it is built on the calling one.
     */
    public void createReactContextInBackground() {
        // A second call builds a new context, unlike React Native, which asserts this runs only
        // once.
        mHasStartedCreatingInitialContext = true;
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.addNativeModule(module);
                Log.i("ReactNative", "Native module " + module.getName() + " registered");
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(reactContext)) {
                reactContext.addViewManager(viewManager);
                Log.i("ReactNative", "View manager " + viewManager.getName() + " registered");
            }
        }
        mCurrentReactContext = reactContext;
        // A copy, as listeners remove themselves while they run.
        for (ReactInstanceEventListener listener : new ArrayList<>(mReactInstanceEventListeners)) {
            listener.onReactContextInitialized(reactContext);
        }
    }

    public void onHostResume(Activity activity) {
        // Throws before a context exists, unlike React Native, which then only records the
        // activity.
        mCurrentReactContext.onHostResume(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentReactContext.getCurrentActivity()) {
            mCurrentReactContext.onHostDestroy();
        }
    }
}
