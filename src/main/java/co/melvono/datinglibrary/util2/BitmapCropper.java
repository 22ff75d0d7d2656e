/*
 * Cuts a region out of an image file, given how a scaled preview sat inside a view and the crop
 * size in view pixels. The constructor fixes that geometry. loadAndCrop decodes the file through
 * BitmapUtils, and crop converts the view coordinates into bitmap pixels.
 */
package co.melvono.datinglibrary.util2;

import android.graphics.Bitmap;

public class BitmapCropper {
    private float scale;
    private float viewWidth;
    private float originX;
    private float originY;
    private float viewX;
    private float viewY;
    private float cropWidth;
    private float cropHeight;

    public BitmapCropper(float scale, float viewWidth, float originX, float originY, float viewX, float viewY, float cropWidth, float cropHeight) {
        this.scale = scale;
        this.viewWidth = viewWidth;
        this.originX = originX;
        this.originY = originY;
        this.viewX = viewX;
        this.viewY = viewY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public Bitmap loadAndCrop(String path) {
        // 4000 is passed as both the width and the height target of the down-sampling decoder.
        return loadAndCrop(path, 4000);
    }


    public Bitmap loadAndCrop(String path, int maxDimension) {
        // path must be non-null: a null path decodes to a null bitmap, and crop reads its width.
        return crop(BitmapUtils.decodeSampledBitmap(path, maxDimension, maxDimension));
    }

    public Bitmap crop(Bitmap bitmap) {
        // Converts view pixels into bitmap pixels. For example, a 1000-wide view showing a 2000-px
        // bitmap at scale 2 gives 1000/2000*2 = 1.0, so an offset of 300-100 becomes x = 200.
        float scale = viewWidth / bitmap.getWidth() * this.scale;

        float x = Math.abs(originX - viewX) / scale;
        float y = Math.abs(originY - viewY) / scale;

        float width = cropWidth / scale;
        float height = cropHeight / scale;

        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        // Shrink the crop area so it stays inside the bitmap
        if (x + width > bitmap.getWidth()) {
            // For example, a bitmap width of 2000, x = 1800 and width = 500 trims the width to
            // 200.
            width = bitmap.getWidth() - x;
        }

        if (y + height > bitmap.getHeight()) {
            height = bitmap.getHeight() - y;
        }

        // The casts truncate fractional pixels; a width or height that ends up at zero or below
        // makes createBitmap throw IllegalArgumentException.
        return Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) width, (int) height);
    }
}
