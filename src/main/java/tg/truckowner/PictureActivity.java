/*
 * Shows one image full screen. On creation it inflates activity_picture and displays the static
 * bitmap held by EyeBlinkActivity, and on back it finishes.
 */
package tg.truckowner;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PictureActivity extends AppCompatActivity {
    private ImageView imageView;

    @Override
    public void onBackPressed() {

        Log.i("onback", "onback");
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        Log.i("picture", "activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);

        // The bitmap is read only at creation, so later changes to it are not shown.
        imageView = findViewById(R.id.img);

        // Show the bitmap held by EyeBlinkActivity
        imageView.setImageBitmap(EyeBlinkActivity.bitmap);
    }



}
