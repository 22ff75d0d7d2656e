package com.zomato.photofilters.imageprocessors.a;

import android.content.Context;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Stand-in for the vignette step (obfuscated): the picture darkens towards its corners; alpha
 * (0 to 255) is how dark the corners get.
 */
public class c_2 implements SubFilter {

    private final float strength;

    public c_2(Context context, int alpha) {
        // The context is ignored here; the library uses it to load a vignette image, which it
        // draws over the picture at this alpha.
        this.strength = Math.max(0, Math.min(255, alpha)) / 255f;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float centreX = (width - 1) / 2f;
        float centreY = (height - 1) / 2f;
        float farthest = centreX * centreX + centreY * centreY;
        if (farthest == 0) {
            return;
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float distance = ((x - centreX) * (x - centreX) + (y - centreY) * (y - centreY)) / farthest;
                float factor = 1 - strength * distance;
                int pixel = pixels[y * width + x];
                pixels[y * width + x] = Color.argb(Color.alpha(pixel), Math.round(Color.red(pixel) * factor),
                        Math.round(Color.green(pixel) * factor), Math.round(Color.blue(pixel) * factor));
            }
        }
    }
}
