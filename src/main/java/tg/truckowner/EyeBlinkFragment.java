/*
 * Sets up a front-camera preview whose frames feed a Play Services face detector; each face the
 * detector finds gets its own GraphicFaceTracker, and all of them share the fragment's error
 * TextView. The camera starts when the preview surface is created and stops when the surface is
 * destroyed. captureImage takes a picture with the static camera, decodes it into
 * EyeBlinkActivity.bitmap and then opens PictureActivity.
 */
package tg.truckowner;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

/**
 * Front camera preview whose faces are tracked by GraphicFaceTracker for a blink.
 */
public class EyeBlinkFragment extends Fragment {
    /**
     * The running fragment's camera. Static because GraphicFaceTracker calls captureImage on a
     * fresh, unattached fragment.
     */
    private static CameraSource cameraSource;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public EyeBlinkFragment() {
    }

    /**
     * Built by EyeBlinkViewManager; the fragment works with the activity it is added to, so the
     * React context is not kept.
     */
    public EyeBlinkFragment(ThemedReactContext reactContext) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and its container adds it.
        View view = inflater.inflate(R.layout.fragment_eye_blink, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.surfaceView);
        TextView errorText = view.findViewById(R.id.errorText);
        Context context = requireContext();

        // ALL_CLASSIFICATIONS makes the detector compute eye-open and smiling probabilities for
        // each face.
        FaceDetector detector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();
        // MultiProcessor calls the factory once for each new face id, so several faces in the
        // frame each get a tracker.
        detector.setProcessor(new MultiProcessor.Builder<>(new MultiProcessor.Factory<Face>() {
            @Override
            public Tracker<Face> create(Face face) {
                return new GraphicFaceTracker(context, errorText);
            }
        }).build());
        cameraSource = new CameraSource.Builder(context, detector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                try {
                    // start needs a ready surface, which is why it runs here; if it throws, for
                    // example when camera permission is missing, the error is logged and the
                    // preview stays blank.
                    cameraSource.start(holder);
                } catch (Exception e) {
                    Log.e("EyeBlinkFragment", "Could not start the camera", e);
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Stopping here releases the camera, and the next surfaceCreated starts it again.
                cameraSource.stop();
            }
        });
        return view;
    }

    /**
     * Takes a picture with the running fragment's camera, keeps it in EyeBlinkActivity.bitmap and
     * shows it in PictureActivity.
     */
    public void captureImage(Context context) {
        // With a null shutter callback, only the picture callback runs, and it receives the JPEG
        // bytes.
        cameraSource.takePicture(null, new CameraSource.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes) {
                EyeBlinkActivity.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The bitmap is set before PictureActivity starts, so that activity finds it
                // already in place.
                context.startActivity(new Intent(context, PictureActivity.class));
            }
        });
    }
}
