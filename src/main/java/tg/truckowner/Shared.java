/*
 * Static helpers used across the app: building the encrypted API header and payload text, AES
 * encryption with Base64 output, dp-to-pixel conversion, rounded drawables and bitmaps, fetching a
 * bitmap over HTTP, URL checks and Bengali digits. getApiHeaderUt builds a timestamped token and
 * passes it to getEncryptedApiHeaderUtAndPayload, which reads the key and IV from string resources
 * through MainApplication.context and calls encrypt. getPixelsFromDP reads the static context that
 * only the constructor sets, so a Shared must exist before it returns scaled values.
 */
package tg.truckowner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Shared {
    /**
     * Each construction overwrites this, so the last constructed instance's context is the one
     * getPixelsFromDP uses.
     */
    static Context context;

    public Shared(Context currentContext){
        context = currentContext;
    }
    /**
     * Math.random() lies in [0, 1), so its floor times 90 is 0 to 89, and adding 10 gives 10 to
     * 99; for example 0.5 gives 45 + 10 = 55.
     */
    public static int getRandomTwoDigits(){
        return (int) (Math.floor(Math.random() * 90) + 10);
    }
    /**
     * When encrypt throws any of the listed exceptions, the caller gets the four-letter text
     * "null" rather than a Java null.
     */
    public static String getEncryptedApiHeaderUtAndPayload(String payloadRaw){
        String apiEncryptionKey = MainApplication.context.getResources().getString(R.string.encryption_key_prod);
        String apiEncryptionIv = MainApplication.context.getResources().getString(R.string.encryption_iv_prod);
        String aes = "AES/CBC/PKCS7Padding";
        String encryptedPayload = "null";
        try {
            encryptedPayload =  Shared.encrypt(aes, payloadRaw, apiEncryptionKey, apiEncryptionIv);
        } catch (
                NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException |
                        InvalidKeyException | BadPaddingException | IllegalBlockSizeException  e) {
        }
        return encryptedPayload;
    }
    public static String getApiHeaderUt(){
        String userAgent = MainApplication.context.getResources().getString(R.string.user_agent);
        String timeDifferenceFromServer = MainApplication.sharedpreferences.getString("timeDifferenceFromServer","0");
        String currentTime = String.valueOf(System.currentTimeMillis());
        // The server time offset, "0" when none is stored, sits between two random two-digit
        // numbers with no separator; with randoms 42 and 17 the tail is "42017".
        String newUt = userAgent+". . ."+currentTime+". . ."+String.valueOf(getRandomTwoDigits()) + timeDifferenceFromServer + String.valueOf(getRandomTwoDigits());
        return getEncryptedApiHeaderUtAndPayload(newUt);
    }
    public static JsonObject getApiPayloadObj(JsonObject payloadObjRaw){
        return payloadObjRaw;
    }
    public static float getPixelsFromDP(float dp) {
        float px = dp;
        try {
             // Scales by the display density; while context is still null the resulting exception
             // is caught and dp is returned unchanged as a pixel count.
             px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        } catch (Exception e){
            e.printStackTrace();
        }
        return px;
    }

    /**
     * setCornerRadii takes eight values, an x and y radius for the top-left, top-right,
     * bottom-right and bottom-left corners in turn. When the input length divides 8, each value
     * fills 8/length consecutive slots: {4, 8} gives four 4s then four 8s, rounding the top
     * corners by 4 and the bottom by 8. Any other length, such as 3 or more than 8, puts the first
     * value in all eight slots, and an empty array leaves the corners square.
     */
    public static PaintDrawable getCustomizedPaintDrawable(int color, float[] cornerRadiusArray){
        PaintDrawable paintDrawable = new PaintDrawable(color);
        int cornerCount = 8;
        float[] absCornerRadiusArray = new float[cornerCount];
        if(cornerRadiusArray.length>0) {
            if (cornerCount % cornerRadiusArray.length == 0) {
                int absCornerRadiusArrayPos = 0;
                for (int pos = 0; pos < cornerRadiusArray.length; pos += 1) {
                    int cornerPerRadius = cornerCount / cornerRadiusArray.length;
                    while (absCornerRadiusArrayPos < cornerCount && cornerPerRadius > 0) {
                        absCornerRadiusArray[absCornerRadiusArrayPos] = cornerRadiusArray[pos];
                        absCornerRadiusArrayPos += 1;
                        cornerPerRadius = cornerPerRadius - 1;
                    }
                }
            } else {
                for (int pos = 0; pos < cornerCount; pos += 1) {
                    absCornerRadiusArray[pos] = cornerRadiusArray[0];
                }
            }
            paintDrawable.setCornerRadii(absCornerRadiusArray);
        }
        return paintDrawable;
    }

    public static String encrypt(String transform, String input, String key, String iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        // The UTF-8 byte length of the key selects AES-128, -192 or -256 (16, 24 or 32 bytes), and
        // CBC needs a 16-byte IV; other lengths make init throw.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        byte[] ivBytes = iv.getBytes(StandardCharsets.UTF_8);
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // The input is converted with the platform default charset, not with the UTF-8 used for
        // the key and IV.
        byte[] cipherText = cipher.doFinal(input.getBytes());
        String encStr = "";
        // Both branches produce standard Base64 on one line; java.util.Base64 is only available
        // from API 26.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            encStr = Base64.getEncoder().encodeToString(cipherText);
        } else {
            encStr = android.util.Base64.encodeToString(cipherText, android.util.Base64.NO_WRAP);
        }
        return encStr;
    }
    /**
     * Performs blocking network I/O on the calling thread. Returns null when the URL is malformed
     * or fails URI conversion, when the request throws an IOException, or when the response does
     * not decode as an image.
     */
    public static Bitmap getBitmapFromURL(String imgUrl){
        Bitmap img = null;
        try {
            URL url = new URL(imgUrl);
            if(!Shared.isValidUrl(imgUrl)){
                return null;
            }
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                img = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
            return img;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }
    /**
     * A string passes only if it both parses as a URL and converts to a URI, so a URL containing a
     * space in its host parses but fails here.
     */
    public static boolean isValidUrl(String urlString) {
        Boolean isValidUrl = true;
        try {
            URL url = new URL(urlString);
            url.toURI();
        } catch (MalformedURLException | URISyntaxException e) {
            e.printStackTrace();
            isValidUrl = false;
        }
        return isValidUrl;
    }
    public static String getBanglaNumber(String eng){
        // Replaces each ASCII digit with the Bengali digit of the same value and leaves other
        // characters alone, so "150 kg" becomes "১৫০ kg".
        String bangla = eng.replaceAll("0", "০")
                .replaceAll("1", "১")
                .replaceAll("2", "২")
                .replaceAll("3", "৩")
                .replaceAll("4", "৪")
                .replaceAll("5", "৫")
                .replaceAll("6", "৬")
                .replaceAll("7", "৭")
                .replaceAll("8", "৮")
                .replaceAll("9", "৯");
        return bangla;
    }
    public static Bitmap drawableToBitmap (Drawable drawable) {
        // A BitmapDrawable returns its own bitmap rather than a new one; any other drawable is
        // drawn onto a new ARGB bitmap of its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The output starts fully transparent. The rounded rectangle drawn next acts as a mask,
        // and SRC_IN then keeps source pixels only where the mask is, so the grey colour only sets
        // opacity.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
