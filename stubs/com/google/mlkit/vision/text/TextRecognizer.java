// Stand-in for ML Kit's TextRecognizer: ML Kit's recogniser is a native Android library; this one hands the picture on to Debian's tesseract-ocr.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TextRecognizer {

    TextRecognizer() {
    }

    // Recognition runs off the calling thread; the task's listeners are then called on the main thread.
    public Task<Text> process(InputImage image) {
        TaskCompletionSource<Text> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                source.setResult(recognize(image.getBitmapInternal()));
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    // Each recognition runs a tesseract process of its own that ends with it: nothing is held to release.
    public void close() {
    }

    private static Text recognize(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("recognition", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "-", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            // Columns: level, page_num, block_num, par_num, line_num, word_num, left, top, width,
            // height, conf, text. Words (level 5) come in reading order; a line is the words
            // sharing block, paragraph and line numbers, joined by spaces.
            Map<String, Map<String, StringBuilder>> blocks = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    String[] columns = row.split("\t", -1);
                    if (columns.length < 12 || !columns[0].equals("5") || columns[11].trim().isEmpty()) continue;
                    Map<String, StringBuilder> lines = blocks.computeIfAbsent(columns[2], key -> new LinkedHashMap<>());
                    StringBuilder line = lines.computeIfAbsent(columns[3] + " " + columns[4], key -> new StringBuilder());
                    if (line.length() > 0) line.append(' ');
                    line.append(columns[11].trim());
                }
            }
            int exit = process.waitFor();
            if (exit != 0) {
                throw new IOException("tesseract exited with " + exit);
            }
            // Blocks and lines carry only their text, unlike ML Kit, whose text blocks and lines
            // also report a bounding box and corner points.
            List<Text.TextBlock> textBlocks = new ArrayList<>();
            for (Map<String, StringBuilder> lines : blocks.values()) {
                List<Text.Line> textLines = new ArrayList<>();
                for (StringBuilder line : lines.values()) {
                    textLines.add(new Text.Line(line.toString()));
                }
                textBlocks.add(new Text.TextBlock(textLines));
            }
            return new Text(textBlocks);
        } finally {
            png.delete();
        }
    }
}
