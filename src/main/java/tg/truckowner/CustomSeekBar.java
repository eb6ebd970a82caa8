/*
 * Paints colored segments behind a standard seek bar. initData supplies the ProgressItem list, and
 * onDraw lays the items left to right, each taking its percentage of the view width, before the
 * base class draws the track and thumb over them.
 */
package tg.truckowner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {
    private ArrayList<ProgressItem> mProgressItemsList;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initData(ArrayList<ProgressItem> progressItemsList) {

        this.mProgressItemsList = progressItemsList;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // initData must run before the first draw, because a null list makes size() throw; an
        // empty list draws only the standard bar.
        if (mProgressItemsList.size() > 0) {
            int width = getWidth();
            int height = getHeight();
            int offset = getThumbOffset();
            // Every rectangle's top comes from the first item's height plus half the thumb offset.
            int startVertical = mProgressItemsList.get(0).height;
            int progressItemLeftStart = 0;
            for (int i = 0; i < mProgressItemsList.size(); i++) {
                ProgressItem progressItem = mProgressItemsList.get(i);
                Paint progressPaint = new Paint();
                progressPaint.setColor(getResources().getColor(progressItem.color));
                // Integer truncation loses pixels: on a width of 400, three items of 33.3 give
                // right edges 133, 266 and 399, and the last is then stretched to 400.
                int progressItemRight = progressItemLeftStart
                        + (int) (progressItem.progressItemPercentage * width / 100.0);
                if (i == (mProgressItemsList.size() - 1)
                        && progressItemRight != width) {
                    progressItemRight = width;
                }
                Rect progressRect = new Rect();
                // The bottom edge is the first item's height plus the view height, minus the thumb
                // offset.
                progressRect.set(progressItemLeftStart, startVertical + (offset / 2),
                        progressItemRight, ((startVertical + height) - offset));
                canvas.drawRect(progressRect, progressPaint);
                progressItemLeftStart = progressItemRight;
            }
        }
        // Drawing the base last puts the track and thumb over the segments.
        super.onDraw(canvas);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
