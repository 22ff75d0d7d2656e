package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for CameraKit's camera view. This host has no camera: start() starts and stop() stops the
 * (pretend) camera, toggleFacing() switches facing (0 back, 1 front), and captureImage() takes a picture while
 * started: the view draws a small picture of its own (a gradient that changes with every shot
 * and with the facing), compresses it to a JPEG at the set quality and hands it to the listeners
 * as an image event on the main thread.
 */
public class CameraView extends FrameLayout {

    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 640;

    private final List<CameraKitEventListener> listeners = new CopyOnWriteArrayList<>();
    private int facing;
    private int jpegQuality = 100;
    private int method;
    private int focus;
    private boolean started;
    private int shots;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void toggleFacing() {
        facing = facing == 1 ? 0 : 1;
    }

    public void captureImage() {
        if (!started) {
            return;
        }
        final CameraKitImage image = new CameraKitImage(takePicture());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CameraKitEventListener listener : listeners) {
                    listener.onImage(image);
                }
            }
        });
    }

    private byte[] takePicture() {
        int width = getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
        int height = getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
        float hue = (shots++ * 47 + facing * 180) % 360;
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, width, height,
                Color.HSVToColor(new float[] {hue, 0.5f, 0.9f}),
                Color.HSVToColor(new float[] {(hue + 90) % 360, 0.7f, 0.4f}), Shader.TileMode.CLAMP));
        new Canvas(picture).drawRect(0, 0, width, height, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpeg);
        picture.recycle();
        return jpeg.toByteArray();
    }
}
