package tg.truckowner;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts EyeBlinkFragment (declared in its layout) and keeps the last picture it took for
 * PictureActivity.
 */
public class EyeBlinkActivity extends AppCompatActivity {
    /**
     * Holds only the latest picture. EyeBlinkFragment.captureImage sets it before it starts
     * PictureActivity.
     */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_blink);
    }
}
