// Stand-in for ML Kit's Text: ML Kit's recogniser is a native Android library; this holds what tesseract read, blocks of lines in reading order.
package com.google.mlkit.vision.text;

import java.util.List;

public class Text {

    private final List<TextBlock> textBlocks;

    Text(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {

        private final List<Line> lines;

        TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {

        private final String text;

        Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
