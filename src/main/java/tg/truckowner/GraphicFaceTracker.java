package tg.truckowner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

/**
 * Blink detector: a face that is large enough and frontal, going open, closed, open, triggers one
 * image capture.
 */
public class GraphicFaceTracker extends Tracker<Face> {
    // Constants to determine if eyes are open or closed
    private static final float OPEN_THRESHOLD = 0.85f;
    /**
     * The gap between the two thresholds is a dead zone. Readings inside it do not move the state
     * machine, which filters out flicker.
     */
    private static final float CLOSE_THRESHOLD = 0.10f;
    public EyeBlinkFragment ef;
    private int state = 0;
    public boolean isClosedEyes = false, isOpenedEyes = false;
    private final Context context;
    private TextView errorText;
    GraphicFaceTracker(Context context, TextView errorText) {
        this.context = context;
        this.errorText = errorText;
        ef = new EyeBlinkFragment();
    }

    /**
     * Detect blinks based on a simple state machine.
     * @param eyesClosed boolean to determine whether eyes are closed
     */
    private void blink(Boolean eyesClosed) {
        // 0 waits for open eyes, 1 waits for closed eyes, and 2 waits for reopening. The capture
        // happens only on the transition from 2 back to open, and the state then returns to 0.
        switch (state) {
            case 0:
                if (!eyesClosed) {
                    state = 1;
                }
                break;
            case 1:
                if (eyesClosed) {
                    state = 2;
                }
                break;
            case 2:
                if (!eyesClosed) {
                    state = 0;
                    ef.captureImage(this.context);
                }
                break;
            default:
                break; /* should not reach here */
        }
    }

    public void onFailedDetectFace() {
        // Detector callbacks arrive off the UI thread, so view changes are posted to the UI
        // thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorText.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onSuccessDetectFace() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorText.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * onUpdate is called by the FaceDetector as detection results are received.
     * @param detectionResults the latest results from the detector
     * @param face a representation of the latest detected face
     */
    @Override
    public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
        // A new fragment is created on every update, so captureImage runs on the instance from the
        // current frame.
        ef = new EyeBlinkFragment();
        // Faces smaller than 140x160 or turned more than 12 degrees left or right are rejected,
        // and the error text is shown.
        if ( (face.getWidth() < 140) || (face.getHeight() < 160) || (face.getEulerY() < -12 || face.getEulerY() > 12) ) {
            onFailedDetectFace();
        } else {
            onSuccessDetectFace();
            float left = face.getIsLeftEyeOpenProbability();
            float right = face.getIsRightEyeOpenProbability();

            // If one of the eyes cannot be detected, return early.
            if ((left == Face.UNCOMPUTED_PROBABILITY) || (right == Face.UNCOMPUTED_PROBABILITY)) {
                return;
            }

            // Use a very low threshold to determine when eyes are closed and a very
            // high threshold to determine when eyes are open.
            if (left < CLOSE_THRESHOLD && right < CLOSE_THRESHOLD) {
                isClosedEyes = true;
                isOpenedEyes = false;
            } else if (left >= OPEN_THRESHOLD && right >= OPEN_THRESHOLD) {
                isClosedEyes = false;
                isOpenedEyes = true;
            } else { // Eyes are partially open or partially closed
                isClosedEyes = false;
                isOpenedEyes = false;
            }

            if (!isClosedEyes && !isOpenedEyes) {
                return;
            }

            blink(isClosedEyes);
        }
    }
}
