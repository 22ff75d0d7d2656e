package com.zomato.photofilters.imageprocessors.a;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the tone curve step (obfuscated ToneCurveSubFilter): curves through knots for all
 * channels, then for red, green and blue; a null curve leaves its channels as they are. Between
 * knots a curve is a straight line; before the first and after the last knot it is flat.
 */
public class b_2 implements SubFilter {

    private final int[] rgbCurve;
    private final int[] redCurve;
    private final int[] greenCurve;
    private final int[] blueCurve;

    public b_2(com.zomato.photofilters.a.b_2[] rgbKnots, com.zomato.photofilters.a.b_2[] redKnots,
            com.zomato.photofilters.a.b_2[] greenKnots, com.zomato.photofilters.a.b_2[] blueKnots) {
        rgbCurve = curve(rgbKnots);
        redCurve = curve(redKnots);
        greenCurve = curve(greenKnots);
        blueCurve = curve(blueKnots);
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int red = redCurve[rgbCurve[Color.red(pixel)]];
            int green = greenCurve[rgbCurve[Color.green(pixel)]];
            int blue = blueCurve[rgbCurve[Color.blue(pixel)]];
            pixels[i] = Color.argb(Color.alpha(pixel), red, green, blue);
        }
    }

    /** The output level for each input level 0 to 255. */
    private static int[] curve(com.zomato.photofilters.a.b_2[] knots) {
        int[] curve = new int[256];
        if (knots == null || knots.length == 0) {
            for (int level = 0; level < 256; level++) {
                curve[level] = level;
            }
            return curve;
        }
        com.zomato.photofilters.a.b_2[] sorted = knots.clone();
        Arrays.sort(sorted, new Comparator<com.zomato.photofilters.a.b_2>() {
            @Override
            public int compare(com.zomato.photofilters.a.b_2 left, com.zomato.photofilters.a.b_2 right) {
                return Float.compare(left.x, right.x);
            }
        });
        int knot = 0;
        for (int level = 0; level < 256; level++) {
            while (knot < sorted.length - 1 && sorted[knot + 1].x <= level) {
                knot++;
            }
            com.zomato.photofilters.a.b_2 from = sorted[knot];
            float value;
            if (level <= from.x || knot == sorted.length - 1) {
                value = from.y;
            } else {
                com.zomato.photofilters.a.b_2 to = sorted[knot + 1];
                value = from.y + (to.y - from.y) * (level - from.x) / (to.x - from.x);
            }
            curve[level] = Math.max(0, Math.min(255, Math.round(value)));
        }
        return curve;
    }
}
