/*
 * A FrameLayout that keeps the ThemedReactContext it was built with in a public field, so other
 * code can reach it.
 */
package tg.truckowner;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;

public class EyeBlinkView extends FrameLayout {

    public ThemedReactContext eyeBlinkContext;

    public EyeBlinkView(@NonNull ThemedReactContext context) {
        super(context);
        eyeBlinkContext = context;
    }
}
