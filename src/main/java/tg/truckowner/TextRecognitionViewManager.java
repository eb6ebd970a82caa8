/*
 * Exposes TextRecognitionView to React Native as "TextRecognitionView". It maps the imagePath prop
 * to the view's stored image and the "onReadyView" command, id 2, to the view's recognition run.
 * JavaScript must set imagePath before sending the command, because setImageView reads the stored
 * array.
 */
package tg.truckowner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class TextRecognitionViewManager extends SimpleViewManager<TextRecognitionView> {

    public static final String REACT_CLASS = "TextRecognitionView";
    public final int COMMAND_READY = 2;
    @NonNull
    @Override
    protected TextRecognitionView createViewInstance( @NonNull final ThemedReactContext reactContext) {
        try{
            return new TextRecognitionView(reactContext);
        }catch (Exception e) {
            throw e;
        }

    }
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("onReadyView", COMMAND_READY);
    }
    @Override
    public void receiveCommand(@NonNull TextRecognitionView view, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(view, commandId, args);
        int reactTag = args.getInt(0);
        // Any other command id is handled only by the base class.
        if (commandId == COMMAND_READY) {
            view.setImageView();

        }
    }
    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "imagePath")
    public void setImage(TextRecognitionView view, ReadableArray imagePath) {
        view.setImage(imagePath);
    }
}
