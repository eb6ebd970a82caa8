/*
 * A React Native view manager that exposes an "EyeBlinkView" component and puts an
 * EyeBlinkFragment inside it when JavaScript sends the "create" command. createViewInstance makes
 * a plain FrameLayout and stores its context in a static field. setStyle records the width and
 * height from the style. receiveCommand then calls createFragment, which starts a per-frame layout
 * loop using those sizes and swaps the fragment into the view whose id JavaScript passed.
 */
package tg.truckowner;

import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.util.Map;

public class EyeBlinkViewManager extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "EyeBlinkView";
    ReactApplicationContext reactContext;
    private int propWidth;
    private int propHeight;
    /**
     * Static and overwritten by every createViewInstance, so it holds the context of the most
     * recently created view.
     */
    static ThemedReactContext themedReactContext;

    public EyeBlinkViewManager(ReactApplicationContext context) {
        reactContext = context;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * The view is looked up inside root by id. The same id becomes the fragment container and, as
     * a string, the fragment tag.
     */
    public void createFragment(FrameLayout root, int reactNativeViewId) {
        Log.i("native", "createFragment");
        ViewGroup parentView = root.findViewById(reactNativeViewId);
        setupLayout(parentView);

        // The fragment gets the last stored themed context, not one tied to root.
        EyeBlinkFragment myFragment = new EyeBlinkFragment(EyeBlinkViewManager.themedReactContext);
        // With no current activity, the fragment is skipped, but the layout loop has already been
        // started.
        FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
        if (activity != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(reactNativeViewId, myFragment, String.valueOf(reactNativeViewId))
                    .commit();
        }
    }

    @NonNull
    @Override
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        EyeBlinkViewManager.themedReactContext = reactContext;
        return new FrameLayout(reactContext);
    }

    /**
     * A null view starts no loop.
     */
    public void setupLayout(View view) {
        if (view != null) {
            // Re-measure and lay out the native view on every frame
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long frameTimeNanos) {
                        manuallyLayoutChildren(view);
                        view.getViewTreeObserver().dispatchOnGlobalLayout();
                        // Reposting itself makes the callback run on every later frame, not just
                        // once.
                        Choreographer.getInstance().postFrameCallback(this);
                    }
                });
        }
    }

    /**
     * Sizes come from the last setStyle calls; until width or height is set, each stays 0.
     */
    public void manuallyLayoutChildren(View view) {
        try {
            int width = this.propWidth;
            int height = this.propHeight;
            if (view != null) {
                // EXACTLY forces the measured size. For example, width 300 and height 200 make the
                // view measure 300 by 200 whatever it asks for.
                int msWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                int mssHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                view.measure(msWidth, mssHeight);
                // The view is placed at its own origin and covers exactly the style size, for
                // example 0,0 to 300,200.
                view.layout(0, 0, width, height);
            }
        } catch (Exception ex) {
        }
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JavaScript sends the command name "create", and it maps to COMMAND_CREATE (1).
        return MapBuilder.of("create", COMMAND_CREATE);
    }

    @Override
    public void receiveCommand(
            @NonNull FrameLayout root,
            int commandId,
            @Nullable ReadableArray args
    ) {
        super.receiveCommand(root, commandId, args);

        // The first argument is the React view id to host the fragment.
        int reactId = args.getInt(0);

        if (commandId == COMMAND_CREATE) {
            createFragment(root, reactId);
        }
    }

    public final int COMMAND_CREATE = 1;

    /**
     * Index follows the names array: 0 is width, 1 is height. A removed style (null) is unset
     * again, 0.
     */
    @ReactPropGroup(names = {"width", "height"}, customType = "Style")
    public void setStyle(FrameLayout view, int index, Integer value) {
        if (index == 0) {
            this.propWidth = value == null ? 0 : value;
        }
        if (index == 1) {
            this.propHeight = value == null ? 0 : value;
        }
    }
}
