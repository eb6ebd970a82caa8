// Stand-in for ML Kit's InputImage: ML Kit's recogniser is a native Android library; this one holds the picture handed on to tesseract.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class InputImage {

    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // The picture is turned upright by rotationDegrees, clockwise, as ML Kit reads it.
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        // Any angle here; ML Kit takes only 0, 90, 180 or 270.
        if (rotationDegrees == 0) {
            return new InputImage(bitmap);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        return new InputImage(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
