/*
 * Exposes CustomMapView to React Native under the name CustomMapView. Each ReactProp setter passes
 * one JS prop on to the view. Command names map to ids that receiveCommand sends on to the view's
 * ready and remove handlers.
 */
package tg.truckowner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class CustomMapViewModule extends SimpleViewManager<CustomMapView> {
    /**
     * The JS side must use exactly this name when it requires the native component.
     */
    public static final String REACT_CLASS = "CustomMapView";

    /**
     * These final fields have constant initializers, which makes them constant variables that can
     * serve as case labels in receiveCommand.
     */
    public final int COMMAND_CREATE = 1;
    public final int COMMAND_READY = 2;
    public final int COMMAND_REMOVE = 3;


    @NonNull
    @Override
    protected CustomMapView createViewInstance(@NonNull ThemedReactContext reactContext) {
        try {
            return  new CustomMapView(reactContext);
        }catch(Exception ex){
            throw ex;
        }

    }


    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "gpsDeviceName")
    public void setGpsDeviceName(CustomMapView view, String name) {
        view.setGpsDeviceName(name);

    }

    /**
     * For an int prop, removing the prop in JS calls the setter with the default 0.
     */
    @ReactProp(name = "screenHeight")
    public void setScreenHeight(CustomMapView view, int height) {
        view.setScreenHeight(height);

    }
    @ReactProp(name = "screenWidth")
    public void setScreenWidth(CustomMapView view,int width) {
        view.setScreenWidth(width);

    }

    @ReactProp(name = "playTimeline")
    public void setPlayTimeline(CustomMapView view, ReadableMap readableMap) {
        view.setPlayTimeline(readableMap);

    }

    @ReactProp(name = "locationObject")
    public void setLocationObject(CustomMapView view, ReadableArray array) {
        view.setLocationObject(array);
    }

    @ReactProp(name = "speed")
    public void setSpeed(CustomMapView view, int speed) {
        view.setSpeed(speed);
    }

    /**
     * Longitudes and latitudes arrive as two separate props, so the view receives them through two
     * separate setter calls.
     */
    @ReactProp(name = "lngList")
    public void setLngList(CustomMapView view, ReadableArray array) {
        view.setLngListArray(array);
    }
    @ReactProp(name = "latList")
    public void setLatList(CustomMapView view, ReadableArray array) {
        view.setLatListArray(array);
    }


    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JS sends commands by these names; onTestCallback maps to COMMAND_CREATE, which
        // receiveCommand accepts but ignores.
        return MapBuilder.of("onTestCallback", COMMAND_CREATE,
                "onReadyView", COMMAND_READY,
                "onRemoveView", COMMAND_REMOVE
        );
    }

    @Override
    public void receiveCommand(@NonNull CustomMapView root, int commandId, @Nullable ReadableArray args) {
        // The base handling runs before the switch; an id not listed here does nothing.
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case COMMAND_CREATE:
                break;

            case COMMAND_READY :
                root.onReadyView();
                break;
            case COMMAND_REMOVE:
                root.onRemoveView();
                break;
        }
    }

}
