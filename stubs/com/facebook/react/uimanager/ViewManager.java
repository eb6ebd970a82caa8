// Stand-in for React Native's ViewManager: makes a JS view type's views, sets their @ReactProp / @ReactPropGroup props and takes their commands (the real UI manager needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    /**
     * Makes a view as the UI manager does: the view's id is its React tag.
     */
    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        // A generated id here; React Native uses the tag its UI manager picks.
        view.setId(View.generateViewId());
        return view;
    }

    /**
     * Sets the props JS gives the view, through the manager's @ReactProp and @ReactPropGroup setters.
     */
    public void updateProperties(T view, ReadableMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            ReactPropGroup group = method.getAnnotation(ReactPropGroup.class);
            try {
                if (prop != null && props.hasKey(prop.name())) {
                    method.invoke(this, view, propValue(props, prop.name(), method.getParameterTypes()[1]));
                }
                for (int i = 0; group != null && i < group.names().length; i++) {
                    if (props.hasKey(group.names()[i])) {
                        method.invoke(this, view, i, propValue(props, group.names()[i], method.getParameterTypes()[2]));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Error while updating a prop of a view managed by " + getName(), e);
            }
        }
    }

    /**
     * Runs a command JS sends by its name in getCommandsMap.
     */
    public void dispatchCommand(T view, String commandName, ReadableArray args) {
        receiveCommand(view, getCommandsMap().get(commandName), args);
    }

    private static Object propValue(ReadableMap props, String name, Class<?> type) {
        if (type == String.class) {
            return props.getString(name);
        } else if (type == int.class || type == Integer.class) {
            return props.getInt(name);
        } else if (type == ReadableArray.class) {
            return props.getArray(name);
        }
        // Other types, boolean and float too, fall to getMap; React Native reads them by type.
        return props.getMap(name);
    }
}
