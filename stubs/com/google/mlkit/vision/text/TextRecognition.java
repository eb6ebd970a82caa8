// Stand-in for ML Kit's TextRecognition: ML Kit's recogniser is a native Android library; its client here hands the picture on to tesseract.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        // options is ignored; ML Kit picks its script by it.
        return new TextRecognizer();
    }
}
