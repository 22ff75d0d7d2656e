package com.zomato.photofilters.imageprocessors.a;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Stand-in for the saturation step (obfuscated): each colour moves away from its grey by the
 * level, so 1 keeps the picture, below 1 fades it towards grey (near 0, black and white) and above
 * 1 makes it more vivid.
 */
public class a_2 implements SubFilter {

    private final float level;

    public a_2(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            float grey = 0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel);
            pixels[i] = Color.argb(Color.alpha(pixel), channel(grey, Color.red(pixel)),
                    channel(grey, Color.green(pixel)), channel(grey, Color.blue(pixel)));
        }
    }

    private int channel(float grey, int value) {
        return Math.max(0, Math.min(255, Math.round(grey + (value - grey) * level)));
    }
}
