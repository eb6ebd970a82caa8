/*
 * Drives the eye-blink camera feature under Robolectric, from the React view that hosts it to the
 * picture it takes. The React view manager places a fragment inside a host view, and JS's module
 * call starts EyeBlinkActivity. A GraphicFaceTracker is then fed hand-built Face updates, checking
 * when the error text shows and that an open, closed, open sequence takes exactly one picture. The
 * camera shadow answers with a red JPEG, which PictureActivity decodes and shows. setUp pauses the
 * choreographer and registers a front camera before MainActivity starts. Each test creates the
 * preview surface through startEyeBlinkActivity and destroys it with stopCamera at its end.
 */
package tg.truckowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * Native graphics lets createBitmap, eraseColor and the JPEG compress and decode work on real
 * pixels, which the pixel check in the first test relies on; the Config line puts the camera
 * shadow under every test here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EyeBlinkTest.ShadowPictureCamera.class)
public class EyeBlinkTest {

    // Robolectric's camera answers only the three-callback takePicture; CameraSource calls the
    // four-callback one, so here the camera takes its picture: a red 64x48 JPEG.
    @Implements(Camera.class)
    public static class ShadowPictureCamera extends ShadowCamera {
        /**
         * Robolectric injects the Camera this shadow belongs to; it is handed back to the JPEG
         * callback as the camera that took the picture.
         */
        @RealObject
        private Camera camera;

        /**
         * Only the jpeg callback is invoked, synchronously on the calling thread; shutter, raw and
         * postview are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 90 is lossy, which is why the first test compares the red channel
            // with a tolerance of 8 rather than exactly.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * The running React instance's context, used to look up view managers and to call module
     * methods as JS would.
     */
    private ReactApplicationContext context;
    private MainActivity main;

    @Before
    public void setUp() {
        // EyeBlinkViewManager's frame callback posts itself again each frame: frames are then
        // paced by the clock, as by vsync, so idling runs a bounded number of them
        ShadowChoreographer.setPaused(true);
        // Camera id 0 is registered as front-facing before MainActivity starts, so a lookup for
        // the front camera finds one instead of an empty camera list.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The cast below assumes the React instance has created its context by the end of setup.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        context = (ReactApplicationContext) ((ReactApplication) main.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Drops intents started while MainActivity came up, so the next started intent read in
        // startEyeBlinkActivity is the one the module sends.
        shadowOf(main.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void createPlacesFragmentAndBlinkTakesPictureShownByPictureActivity() {
        ViewManager manager = context.getViewManager("EyeBlinkView");
        FrameLayout view = (FrameLayout) manager.createView(new ThemedReactContext(context, main));
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(view);
        // The command's argument is the host view's own id, which is then also the id the fragment
        // is found under.
        manager.dispatchCommand(view, "create", JavaOnlyArray.of(view.getId()));
        // 100 ms of clock lets the fragment transaction commit and the paced frames run.
        idle();
        EyeBlinkFragment placed = (EyeBlinkFragment) main.getSupportFragmentManager().findFragmentById(view.getId());
        // The fragment's root view is attached directly to the host view, not nested deeper.
        assertSame(view, placed.requireView().getParent());
        // A style JS removes comes as null: the view is laid out unset again, at 0.
        ((EyeBlinkViewManager) manager).setStyle(view, 0, 300);
        ((EyeBlinkViewManager) manager).setStyle(view, 0, null);
        ((EyeBlinkViewManager) manager).manuallyLayoutChildren(view);
        assertEquals(0, view.getWidth());

        EyeBlinkActivity activity = startEyeBlinkActivity();
        TextView errorText = activity.findViewById(R.id.errorText);
        GraphicFaceTracker tracker = new GraphicFaceTracker(activity, errorText);
        // A face 100 wide and 200 high is refused and the error text shows; at 200 by 200 it is
        // accepted and the text hides.
        update(tracker, 100, 200, 0, 1, 1);
        assertEquals(View.VISIBLE, errorText.getVisibility());
        update(tracker, 200, 200, 0, 1, 1);
        assertEquals(View.INVISIBLE, errorText.getVisibility());
        // Closed eyes after open ones, then open again, complete one blink, which takes the
        // picture through the camera shadow.
        update(tracker, 200, 200, 0, 0, 0);
        update(tracker, 200, 200, 0, 1, 1);

        // The picture reaches PictureActivity through this intent; building the activity with it
        // decodes the JPEG into the ImageView.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), shown.getComponent().getClassName());
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, shown).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
        // The centre pixel of the 64x48 image must stay within 8 of full red after JPEG's loss.
        assertEquals(255, Color.red(bitmap.getPixel(32, 24)), 8);
        stopCamera(activity);
    }

    // Too short or turned more than 12 degrees either way is refused; half-open eyes, a wink and
    // the eyes of a refused face move nothing; open, closed, open takes one picture.
    @Test
    public void refusedFacesAndUnclearEyesTakeNoPicture() {
        EyeBlinkActivity activity = startEyeBlinkActivity();
        TextView errorText = activity.findViewById(R.id.errorText);
        GraphicFaceTracker tracker = new GraphicFaceTracker(activity, errorText);
        // Height 150 against width 200 is refused as too short.
        update(tracker, 200, 150, 0, 1, 1);
        assertEquals(View.VISIBLE, errorText.getVisibility());
        // The 12-degree bound is inclusive on both sides: 12 and -12 hide the error text, while 13
        // and -13 show it.
        update(tracker, 200, 200, 12, 1, 1);
        assertEquals(View.INVISIBLE, errorText.getVisibility());
        update(tracker, 200, 200, 13, 1, 1);
        assertEquals(View.VISIBLE, errorText.getVisibility());
        update(tracker, 200, 200, -12, 1, 1);
        assertEquals(View.INVISIBLE, errorText.getVisibility());
        update(tracker, 200, 200, -13, 1, 1);
        assertEquals(View.VISIBLE, errorText.getVisibility());

        update(tracker, 200, 200, 0, 0.5f, 0.5f);
        update(tracker, 200, 200, 0, 0, 1);
        update(tracker, 200, 150, 0, 0, 0);
        // From here, open then closed arms a blink; the half-open frame that follows neither
        // completes nor cancels it.
        update(tracker, 200, 200, 0, 1, 1);
        update(tracker, 200, 200, 0, 0, 0);
        update(tracker, 200, 200, 0, 0.5f, 0.5f);
        // No picture yet, because the last open-then-closed pair still waits for its reopening.
        assertNull(shadowOf(activity).getNextStartedActivity());
        update(tracker, 200, 200, 0, 1, 1);
        // The open frame just before completed the blink; this second open frame starts nothing
        // more, as the null check below proves.
        update(tracker, 200, 200, 0, 1, 1);
        assertEquals(PictureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        stopCamera(activity);
    }

    // startEyeBlinkActivity as JS calls it; the preview surface is then created, which starts
    // the camera
    private EyeBlinkActivity startEyeBlinkActivity() {
        // Calls the module method through the bridge, as a JS call would reach it.
        context.callReactMethod("CustomNativeModule", "startEyeBlinkActivity");
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(EyeBlinkActivity.class.getName(), intent.getComponent().getClassName());
        EyeBlinkActivity activity = Robolectric.buildActivity(EyeBlinkActivity.class, intent).setup().get();
        // The SurfaceView lives inside the fragment placed under the eyeBlinkFragment id.
        SurfaceView surface = activity.getSupportFragmentManager().findFragmentById(R.id.eyeBlinkFragment)
                .requireView().findViewById(R.id.surfaceView);
        // Robolectric never creates a surface on its own, so each registered callback is given
        // surfaceCreated by hand, and that is what starts the camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return activity;
    }

    private static void stopCamera(EyeBlinkActivity activity) {
        SurfaceView surface = activity.findViewById(R.id.surfaceView);
        // Pairs the earlier surfaceCreated by handing surfaceDestroyed to the same registered
        // callbacks.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
    }

    // A face as the detector hands it to its tracker
    private static void update(GraphicFaceTracker tracker, float width, float height, float eulerY, float left, float right) {
        // Only width, height, the Y Euler angle and the two eye-open probabilities vary between
        // calls; every other argument is fixed.
        Face face = new Face(1, new PointF(), width, height, eulerY, 0, 0, new Landmark[0], new Contour[0], left, right, 0, 1);
        SparseArray<Face> faces = new SparseArray<>();
        faces.put(1, face);
        tracker.onUpdate(new Detector.Detections<>(faces, new Frame.Metadata(), true), face);
        // Idling after each update lets main-thread posts, such as the error text change or the
        // activity start, run before the caller asserts.
        idle();
    }

    private static void idle() {
        // Advances the clock by 100 ms; with the choreographer paused, only a bounded number of
        // frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
