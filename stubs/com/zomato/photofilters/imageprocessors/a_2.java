package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo filter library's Filter (obfuscated name): a(subFilter) adds a step,
 * a(bitmap) runs the steps in order over the picture's pixels, in Java (the library's own native
 * code is not needed), and returns it.
 */
public class a_2 {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void a(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap a(Bitmap bitmap) {
        Bitmap picture = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels, width, height);
        }
        picture.setPixels(pixels, 0, width, 0, 0, width, height);
        return picture;
    }
}
