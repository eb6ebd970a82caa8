package tg.truckowner;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRecognitionViewTest {

    @Test
    public void readsNidAndDobOffCardPicture() throws Exception {
        assertEquals("onSuccessRecognition {\"NID\":\"1234567890\",\"DOB\":\"12 Mar 1985\"}",
                recognize("Date of Birth 12 Mar 1985", "ID NO 1234567890"));
        assertEquals("onFailedRecognition {}", recognize());
    }

    // Blank lines part the card into blocks: a label's value is then on the next line of its
    // block or on a neighbouring block.
    @Test
    public void readsNidAndDobOffNeighbouringLinesAndBlocks() throws Exception {
        // Spaces inside the number, as in 1234 5678 90, are dropped from the answer.
        assertEquals("onSuccessRecognition {\"NID\":\"1234567890\",\"DOB\":\"12 Mar 1985\"}",
                recognize("ID NO", "1234 5678 90", "", "", "", "Date of Birth", "", "", "", "12 Mar 1985"));
        assertEquals("onSuccessRecognition {\"NID\":\"1234567890\",\"DOB\":\"12 Mar 1985\"}",
                recognize("12 Mar 1985", "", "", "", "Date of Birth", "", "", "", "ID NO", "", "", "", "1234567890"));
        // With neither label on the card, both values are null; a label found without its value
        // gives an empty string instead.
        assertEquals("onSuccessRecognition {\"NID\":null,\"DOB\":null}",
                recognize("PEOPLES REPUBLIC", "PHONE 01712345678"));
    }

    // A label whose value is missing at the edge of its block or of the card leaves that value out;
    // a picture the recogniser cannot take (tesseract's limit is 32767 pixels) is a failure.
    @Test
    public void labelsWithoutValuesAtEdgesAndUnreadablePictures() throws Exception {
        assertEquals("onSuccessRecognition {\"NID\":\"\",\"DOB\":null}", recognize("NAME KARIM", "ID NO"));
        assertEquals("onSuccessRecognition {\"NID\":\"\",\"DOB\":null}", recognize("ID NO"));
        assertEquals("onSuccessRecognition {\"NID\":\"1234567890\",\"DOB\":null}",
                recognize("Date of Birth", "", "", "", "ID NO 1234567890"));
        assertEquals("onSuccessRecognition {\"NID\":\"1234567890\",\"DOB\":null}",
                recognize("ID NO 1234567890", "", "", "", "Date of Birth"));
        // 33000 px is past tesseract's 32767 limit, so the same text that passes at 900 px fails.
        assertEquals("onFailedRecognition {}", recognize(33000, "ID NO 1234567890"));
    }

    private String recognize(String... lines) throws Exception {
        return recognize(900, lines);
    }

    // Draws the lines on a white card where the view reads pictures, sets imagePath and sends
    // onReadyView as JS does, and returns the event JS receives.
    private String recognize(int width, String... lines) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactApplicationContext context = (ReactApplicationContext) ((ReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Height leaves 80 px above the first baseline and 60 px per line: two lines make a 200 px
        // card, with the last baseline at 140.
        Bitmap bitmap = Bitmap.createBitmap(width, 80 + 60 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        // Text 40 px high on 60 px steps keeps lines apart; an empty string leaves its row blank,
        // which the tests use to part blocks.
        paint.setTextSize(40);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 80 + 60 * i, paint);
        }
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewManager manager = context.getViewManager("TextRecognitionView");
        TextRecognitionView view = (TextRecognitionView) manager.createView(new ThemedReactContext(context, activity));
        manager.updateProperties(view, JavaOnlyMap.of("imagePath",
                JavaOnlyArray.of(JavaOnlyMap.of("uri", "file:///data/user/0/tg.truckowner/cache/card.png"))));
        // Clears events from earlier calls in the same test, as the first ReactNativeJS entry is
        // taken as this call's answer.
        ShadowLog.clear();
        manager.dispatchCommand(view, "onReadyView", JavaOnlyArray.of(view.getId()));
        // tesseract reads the picture on another thread; its answer comes back on the main looper
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Without idling, the answer posted back to the main looper would never run in this
            // test.
            ShadowLooper.idleMainLooper();
            List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("ReactNativeJS");
            if (!events.isEmpty()) {
                return events.get(0).msg;
            }
        }
        // Reached after 30 seconds with no event.
        throw new AssertionError("no recognition event");
    }
}
