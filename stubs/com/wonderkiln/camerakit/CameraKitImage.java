package com.wonderkiln.camerakit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for a CameraKit captured image event ): getJpeg() is the JPEG,
 * getBitmap() the picture decoded from it.
 */
public class CameraKitImage extends CameraKitEvent {

    private final byte[] jpeg;

    CameraKitImage(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    public byte[] getJpeg() {
        return jpeg;
    }

    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
