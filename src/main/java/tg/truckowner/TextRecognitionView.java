/*
 * A React Native view that reads an image with ML Kit's Latin text recognizer and reports a
 * national ID number and a date of birth to JavaScript. The manager stores the image prop through
 * setImage, and the "onReadyView" command calls setImageView, which loads the picture from the
 * app's pictures directory and passes it to runTextRecognition. When recognition succeeds,
 * processTextRecognitionResult scans the recognized lines for both values. Results go out as the
 * global device events onSuccessRecognition, carrying NID and DOB, or onFailedRecognition, so
 * listeners are not tied to a particular view.
 */
package tg.truckowner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TextRecognitionView extends FrameLayout {

    private final ThemedReactContext themedReactContext;

    public TextRecognitionView(ThemedReactContext themedReactContext) {
        super(themedReactContext);
        this.themedReactContext = themedReactContext;
    }

    public void onReceiveNativeEvent() {
        WritableMap event = Arguments.createMap();
        event.putString("message", "MyMessage");
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "topChange",
                event);
    }
    private ReadableArray image;
    Bitmap bitmap;
    private Integer selectedImageMaxWidth;
    private Integer selectedImageMaxHeight;

    private Integer getImageMaxHeight() {
        if (selectedImageMaxHeight == null) {
            selectedImageMaxHeight = imageView.getHeight();
        }
        return selectedImageMaxHeight;
    }

    private Integer getImageMaxWidth() {
        if (selectedImageMaxWidth == null) {
            selectedImageMaxWidth = imageView.getWidth();
        }
        return selectedImageMaxWidth;
    }

    /**
     * Must be set before setImageView runs, because that method reads the "uri" of the first
     * entry.
     */
    public void setImage(ReadableArray image) {
        this.image = image;
    }
    ImageView imageView;
    private Pair<Integer, Integer> getTargetedWidthHeight() {
        int targetedWidth = getImageMaxWidth();
        int targetedHeight = getImageMaxHeight();

        return new Pair<>(targetedWidth, targetedHeight);
    }

    public void setImageView() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the file name after the last '/' is used, looked up in the pictures directory, so
        // "a/b/IMG_7.jpg" resolves to that directory plus "/IMG_7.jpg".
        String path = image.getMap(0).getString("uri");
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            file = this.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        String filepath = file.getPath() + (file.getPath().endsWith("/") ? "" : "/") + path.substring(path.lastIndexOf('/') + 1);
        // If the file is missing or is not an image, decodeFile returns null and
        // runTextRecognition returns without emitting either event.
        bitmap = BitmapFactory.decodeFile(filepath);
        runTextRecognition(bitmap);
    }
    //mlkit
    private void runTextRecognition( Bitmap bitmap) {
        Bitmap mSelectedImage = bitmap;
        if (mSelectedImage == null) {
            return;
        }

        // Rotation 0 treats the bitmap as upright. The recognizer is closed when the task
        // completes, whether it succeeded or failed.
        InputImage image = InputImage.fromBitmap(mSelectedImage, 0);
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(image)
                .addOnSuccessListener(
                        new OnSuccessListener<Text>() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void onSuccess(Text texts) {
                                processTextRecognitionResult(texts);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Task failed with an exception
                                e.printStackTrace();
                                onFailedRecognition();
                            }
                        })
                .addOnCompleteListener(task -> recognizer.close());
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void processTextRecognitionResult(Text texts) {
        try{
            List<Text.TextBlock> blocks = texts.getTextBlocks();
            // An image with no recognized text block is reported as a failure.
            if (blocks.size() == 0) {
                // no text block recognized
                onFailedRecognition();
                return;
            }

            String dob = null;
            String nid = null;
            // Blocks, and the lines inside each, are scanned from last to first. The scan stops
            // once dob and nid are both non-null, and while nid is still missing a later keyword
            // line can replace dob.
            for (int i = blocks.size() - 1; i >= 0; i--) {
                List<Text.Line> lines = blocks.get(i).getLines();
                for (int j = lines.size() - 1; j >= 0; j--) {
                    String blockText = lines.get(j).getText();

                    Log.i("blockText"+ i+" "+lines.size(), String.valueOf(lines.get(j).getText()));
                    // "bith" and "dte" cover common misreadings of "birth" and "date"
                    if ((blockText.toLowerCase().contains("dob") ||
                            blockText.toLowerCase().contains("birth") ||
                            blockText.toLowerCase().contains("date") ||
                            blockText.toLowerCase().startsWith("da") ||
                            blockText.toLowerCase().contains("bith") ||
                            blockText.toLowerCase().contains("dte")) ) {

                        // A keyword line that contains a digit keeps everything from its first
                        // token with a digit, so "Date of Birth 42 x" gives "42 x".
                        if(blockText.matches(".*[0-9].*")) {
                            Log.i("DOB text",blockText);
                            dob = blockText.substring(blockText.indexOf(getStartingInetgerPont(blockText)));
                            Log.i("DOB",dob);
                        } else{
                            // the date is expected on a neighbouring block
                            String currentTime = null;
                            // Only the last line of each neighbouring block is tried, the previous
                            // block before the next; if neither parses in a known format, dob is
                            // left as it was.
                            if (i > 0) {
                                List<Text.Line> lines2 = blocks.get(i - 1).getLines();
                                currentTime = lines2.get(lines2.size() - 1).getText();
                            }
                            String nextTime=null;
                            if(i<blocks.size()-1) {
                                List<Text.Line> lines3 = blocks.get(i + 1).getLines();
                                 nextTime = lines3.get(lines3.size() - 1).getText();
                            }
                            if(isDOBValidDate(currentTime) != null ) {
                                dob = currentTime;
                            } else if(isDOBValidDate(nextTime)!= null){
                                dob = nextTime;
                            }
                            Log.i("date",String.valueOf(dob));
                        }
                    }

                    // The NID search goes on until nid is all digits and 10, 13 or 17 long; any
                    // other stored value, even an empty one, is retried on later keyword lines.
                    if (nid == null || !(nid.matches("[0-9]+") && ((nid.length() == 10 || nid.length() == 13 || nid.length() == 17) ))) {
                        Log.i("NID","not done");
                        if ((blockText.toLowerCase().contains("id") ||
                                blockText.toLowerCase().contains("no") ||
                                blockText.toLowerCase().contains("nd")) ) {
                            Log.i("NID","not done 1");

                            String nationalId = getStartingInetgerPont(blockText);
                            if (nationalId == null){
                                nationalId = "";
                            }else {
                                // take everything from the first token with a digit, without spaces
                                if (nationalId.matches(".*[0-9].*")) {
                                    nationalId = blockText.substring(blockText.indexOf(nationalId)).replace(" ", "");
                                }
                            }


                            // The line's own number is used only when it passes that same rule;
                            // "ID NO: 123 456 7890" becomes "1234567890", which has 10 digits and
                            // is kept.
                            if (! (blockText.matches(".*[0-9].*") && (nationalId != null && nationalId.matches("[0-9]+")  && (nationalId.length() == 10 || nationalId.length() == 13 || nationalId.length() == 17))) ){

                                // Otherwise nid takes the following line in the same block. At a
                                // block's last line it takes the last line of the previous block
                                // if this is the last block, and of the next block if not. Spaces
                                // are removed and validity is not checked. With a single one-line
                                // block, nid becomes empty.
                                String ss = "";
                                if (j + 1 < lines.size()){
                                    ss = (lines.get(j + 1).getText());

                                } else if (blocks.size() > 1) {
                                    Text.TextBlock mm;
                                    if (i == blocks.size() - 1){
                                        Log.i("else","1");
                                        mm =  blocks.get(i - 1);
                                    } else {
                                        Log.i("else", "2");
                                        mm = blocks.get(i + 1);
                                    }
                                    List<Text.Line> lines2 = mm.getLines();
                                    ss = (lines2.get(lines2.size()-1).getText());

                                }
                                ss = String.join("", ss.split(" "));
                                nid = ss;
                            } else{
                                Log.i("mmmm", "mmm");
                                nid = nationalId;
                            }
                            Log.i("NID",nid);
                            Log.i("NID length", String.valueOf(nid.length()));
                        }
                    } else{
                        Log.i("NID","aready done");
                    }
                    if (dob != null && nid != null ){
                        break;
                    }
                }
                if (dob != null && nid != null){
                    break;
                }
            }

            // Either value may still be null here; the event carries whatever was found.
            onSuccessRecognition(nid,dob);

        }catch (Exception e){
            // Any exception raised while parsing is reported as a failed recognition.
            Log.i("detet excep",e.getMessage());
            onFailedRecognition();
        }
    }

    /**
     * Returns the first space-separated token that contains a digit, or null if none does; "No: 12
     * 34" gives "12".
     */
    public String getStartingInetgerPont(String text){
        String splitBele[] = text.split(" ");
        for(String s: splitBele){
            if(s.matches(".*[0-9].*")){
                return s;
            }
        }
        return null;
    }

    /**
     * Tries "dd-MM-yyyy" and then "dd MMM yyyy", returning the first successful parse or null.
     * SimpleDateFormat is lenient by default, parse ignores text after a match, and MMM month
     * names follow the device's default locale.
     */
    public Date isDOBValidDate(String date) {
        Date date1 = null;
        if (date == null) {
            return null;
        }

        List<String> formatStrings = Arrays.asList("dd-MM-yyyy", "dd MMM yyyy");
        for (String formatString : formatStrings) {
            try {
                date1 = new SimpleDateFormat(formatString).parse(date);
                return date1;
            } catch (ParseException e) {

            }
        }
        return date1;
    }

    /**
     * Emits through the device event emitter rather than through the view's own event channel, so
     * every JavaScript listener for onSuccessRecognition receives it.
     */
    private void onSuccessRecognition(String nid, String dob) {
        ReactContext reactContext = this.themedReactContext;
        WritableMap event = Arguments.createMap();
        event.putString("NID", nid);
        event.putString("DOB", dob);

        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onSuccessRecognition", event);
        }
    }

    /**
     * Sends an empty map, so listeners get no reason for the failure.
     */
    private void onFailedRecognition() {
        ReactContext reactContext = this.themedReactContext;
        WritableMap event = Arguments.createMap();

        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onFailedRecognition", event);
        }
    }
}
