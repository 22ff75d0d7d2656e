package com.wonderkiln.camerakit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for a CameraKit captured image event (obfuscated CameraKitImage): c() is the JPEG,
 * d() the picture decoded from it.
 */
public class h extends d_2 {

    private final byte[] jpeg;

    h(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    public byte[] c() {
        return jpeg;
    }

    public Bitmap d() {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
