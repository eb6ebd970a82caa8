package tg.truckowner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.PaintDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SharedTest {
    private static float[] corners(float... radii) {
        PaintDrawable drawable = Shared.getCustomizedPaintDrawable(0xffffffff, radii);
        // A drawable left without a shape gives null, which the empty call asserts; otherwise the
        // radii are read from the shape's private mOuterRadii field.
        return drawable.getShape() == null ? null : ReflectionHelpers.getField(drawable.getShape(), "mOuterRadii");
    }

    // The radii given spread evenly over the eight corner values when their count divides eight
    // (the seek bar's {48, 0}: top corners round, bottom ones square); otherwise the first one
    // takes every corner; none leaves the drawable square.
    @Test
    public void cornerRadiiSpread() {
        assertArrayEquals(new float[]{48, 48, 48, 48, 0, 0, 0, 0}, corners(48, 0), 0);
        // Four radii divide eight, so each covers two values: 1, 1, 2, 2 and so on.
        assertArrayEquals(new float[]{1, 1, 2, 2, 3, 3, 4, 4}, corners(1, 2, 3, 4), 0);
        assertArrayEquals(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, corners(5, 6, 7), 0);
        assertNull(corners());
    }
}
