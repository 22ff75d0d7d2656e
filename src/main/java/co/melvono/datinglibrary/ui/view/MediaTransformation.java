package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs a chat media thumbnail, so a photo sent in the chat shows only as a hint until it is
 * opened. The blur radius is 8 dp; the picture keeps its size.
 */
public class MediaTransformation extends BitmapTransformation {

	private static final String ID = "co.melvono.datinglibrary.ui.view.MediaTransformation";
	private static final int BLUR_RADIUS_DP = 8;
	// The picture is blurred at a quarter of its size, which widens the blur fourfold for free.
	private static final int DOWNSCALE = 4;

	private final int radius;

	public MediaTransformation(Context context) {
		radius = Math.max(1, Math.round(BLUR_RADIUS_DP * context.getResources().getDisplayMetrics().density / DOWNSCALE));
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();
		int smallWidth = Math.max(1, width / DOWNSCALE);
		int smallHeight = Math.max(1, height / DOWNSCALE);
		Bitmap small = Bitmap.createScaledBitmap(toTransform, smallWidth, smallHeight, true);

		int[] pixels = new int[smallWidth * smallHeight];
		small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
		int[] buffer = new int[pixels.length];
		// Two box passes each way come close to a gaussian blur.
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, buffer, smallWidth, smallHeight, 1, smallWidth);
			boxBlur(buffer, pixels, smallHeight, smallWidth, smallWidth, 1);
		}
		Bitmap blurred = Bitmap.createBitmap(pixels, smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
		if (small != toTransform) {
			small.recycle();
		}
		Bitmap result = Bitmap.createScaledBitmap(blurred, width, height, true);
		if (result != blurred) {
			blurred.recycle();
		}
		return result;
	}

	/**
	 * Averages each pixel with radius neighbours on both sides along one direction: lines of
	 * length pixels, step apart inside a line and lineStep apart from one line to the next.
	 */
	private void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
		int window = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int pixel = in[start + clamp(i, length) * step];
				a += pixel >>> 24;
				r += (pixel >> 16) & 0xff;
				g += (pixel >> 8) & 0xff;
				b += pixel & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
				int leaving = in[start + clamp(i - radius, length) * step];
				int entering = in[start + clamp(i + radius + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				b += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int index, int length) {
		return Math.min(Math.max(index, 0), length - 1);
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update((ID + radius).getBytes(CHARSET));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MediaTransformation && ((MediaTransformation) o).radius == radius;
	}

	@Override
	public int hashCode() {
		return ID.hashCode() + radius;
	}
}
