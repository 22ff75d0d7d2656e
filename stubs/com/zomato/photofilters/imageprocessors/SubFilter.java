package com.zomato.photofilters.imageprocessors;

/**
 * Stand-in for one step of a photo filter: it changes the pixels of a picture.
 */
public interface SubFilter {

    void process(int[] pixels, int width, int height);
}
