package com.zomato.photofilters.a;

/**
 * Stand-in for the photo filter library's point (obfuscated geometry Point): a knot of a tone
 * curve, input level x to output level y, both 0 to 255.
 */
public class b_2 {

    public final float x;
    public final float y;

    public b_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
