/*
 * Decodes an image file at reduced resolution and turns it upright using its EXIF orientation. The
 * first pass reads only the image bounds. calculateInSampleSize then picks a power-of-two sample
 * size, optionally capped by the GPU texture limit from GlUtils. The file is decoded, and
 * rotateBitmap applies the orientation. Out-of-memory errors are absorbed: decoding retries at a
 * coarser sample, and rotation falls back to the unrotated bitmap.
 */
package co.melvono.datinglibrary.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class BitmapUtils {

    public static Bitmap decodeSampledBitmap(String path, int minWidth, int minHeight) {
        return decodeSampledBitmap(path, minWidth, minHeight, false);
    }

    public static Bitmap decodeSampledBitmap(String path, int minWidth, int minHeight, boolean enforceGlTextureLimits) {
        Bitmap out = null;

        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            options.inSampleSize = calculateInSampleSize(options, minWidth, minHeight, enforceGlTextureLimits);
            options.inJustDecodeBounds = false;

            boolean decoded = false;
            // Each OutOfMemoryError doubles inSampleSize, for example 2 to 4 to 8, cutting the
            // pixel count to a quarter each time. The loop ends only when decodeFile returns
            // without that error.
            while (!decoded) {
                try {
                    out = BitmapFactory.decodeFile(path, options);
                    // decodeFile can return null for an undecodable file; that still ends the
                    // loop, and rotateBitmap passes a null bitmap straight through.
                    decoded = true;
                } catch (OutOfMemoryError e) {
                    Log.w("BitmapLoadUtils", "BitmapLoadUtils decode OutOfMemoryError");
                    options.inSampleSize *= 2;
                }
            }

            // A missing orientation tag defaults to 1, which exifToDegrees maps to 0, so no
            // rotation happens.
            ExifInterface exif = readExif(path);
            if (exif != null) {
                out = rotateBitmap(out, exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)));
            }
        }
        return out;
    }


    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngleDegree) {
        if(rotationAngleDegree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngleDegree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        try {
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return its input unchanged. The source is recycled only when a new
            // bitmap was made, and after that the caller's original reference must not be used.
            if(bitmap != rotatedBitmap) {
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }
        } catch (OutOfMemoryError ex) {
            // Do nothing, just return the original bmp
        }
        return bitmap;
    }


    /**
     * Example: a 4000x3000 image with targets of 1000x1000 has halves of 2000x1500. The size goes
     * 1 to 2, then stops because 1500/2 = 750 is not above 1000, so it decodes at 2000x1500. With
     * the GL cap, a 10000-wide image and a 4096 limit go from 2 to 4, because 5000 is above 4096.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int minWidth, int minHeight, boolean enforceGlTextureLimits) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > minHeight || width > minWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while (((halfHeight / inSampleSize) > minHeight) && ((halfWidth / inSampleSize) > minWidth)) {
                inSampleSize *= 2;
            }

            if (enforceGlTextureLimits) {
                final int maxTextureSize = GlUtils.getMaxTextureSize();
                while((height/inSampleSize) > maxTextureSize || (width/inSampleSize) > maxTextureSize) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * An IOException yields null, and the caller then skips rotation.
     */
    private static ExifInterface readExif(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exif;
    }

    /**
     * Only the three pure rotations are mapped; every other tag value, mirrored ones included,
     * gives 0.
     */
    private static int exifToDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
