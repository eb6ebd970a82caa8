// Stand-in for React Native's ReactContext: the app's native modules and view managers by name, the current activity, and the JS modules events go to (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * JS modules here are the classes that write what JS would receive to the log.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        try {
            return jsInterface.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void addNativeModule(NativeModule module) {
        NativeModule existing = mNativeModules.get(module.getName());
        if (existing != null) {
            throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                    + " tried to override " + existing.getClass().getSimpleName() + " for module name " + module.getName());
        }
        mNativeModules.put(module.getName(), module);
    }

    public void addViewManager(ViewManager viewManager) {
        mViewManagers.put(viewManager.getName(), viewManager);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }

    /**
     * Calls a module's @ReactMethod by module and method name, as a call from JS does.
     */
    public void callReactMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = mNativeModules.get(moduleName);
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                try {
                    method.setAccessible(true);
                    method.invoke(module, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + methodName + " in module " + moduleName);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Only records the activity; React Native also calls each LifecycleEventListener, which this
     * stub cannot hold.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    /**
     * Clears the activity without notifying anyone, unlike React Native.
     */
    public void onHostDestroy() {
        mCurrentActivity = null;
    }
}
