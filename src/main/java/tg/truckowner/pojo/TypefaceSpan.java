/*
 * Text span that applies a given typeface and subpixel text positioning when measuring and when
 * drawing, so measured widths match the drawn text.
 */
package tg.truckowner.pojo;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

private Typeface mTypeface;

public TypefaceSpan(Typeface typeface) {
mTypeface = typeface;
}

@Override
public void updateDrawState(TextPaint ds) {
ds.setTypeface(mTypeface);
// OR-ing the flag keeps the paint's other flags intact.
ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
}

@Override
public void updateMeasureState(TextPaint paint) {
paint.setTypeface(mTypeface);
paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
}
}
