package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for MagicProgressWidget's bar: a rounded track filled from the left to the percent
 * (0 to 1) it was set to.
 */
public class MagicProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public MagicProgressBar(Context context) {
        super(context);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // The colours are fixed here, and attrs only reach View, whereas the library's bar reads
        // its own fill and background colour attributes.
        paint.setColor(Color.argb(60, 255, 255, 255));
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.right = getWidth() * percent;
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
