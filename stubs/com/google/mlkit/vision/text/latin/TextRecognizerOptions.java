// Stand-in for ML Kit's Latin TextRecognizerOptions: ML Kit's recogniser is a native Android library; tesseract reads Latin script by default.
package com.google.mlkit.vision.text.latin;

public final class TextRecognizerOptions {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
