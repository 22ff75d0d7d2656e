/*
 * Draws a two-handle range slider: a grey rounded track with a primary-colored band between two
 * white handles. Each handle's step value is published through RxJava observables. The limits,
 * start indices and gap must be set before the runnable posted in onFinishInflate runs, because it
 * measures the track once, derives pixelsPerStep and places both handles. onTouch then drags the
 * handle a down event hits, clamps it against the track ends and the other handle, and emits a
 * RangeValue per move. On release the dragged handle snaps to a whole step.
 */
package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util2.DialogUtils;

import rx.Observable;
import rx.subjects.PublishSubject;

public class MultiSliderView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Position is in pixels from the track's left edge; drawing adds marginX to reach view
     * coordinates.
     */
    public static class SliderHandle {
        private float position;

        public SliderHandle(float position) {
            this.position = position;
        }

        public float getPosition() {
            return position;
        }

        public void setPosition(float position) {
            this.position = position;
        }
    }

    /**
     * index is the step value and value is an x coordinate in the parent's space: the handle
     * position plus getX, marginX and a quarter handle. Every RangeValue built in this class
     * passes true for fromUser, including the starting ones.
     */
    public static class RangeValue {
        private final int index;
        private float value;
        private boolean fromUser;

        public RangeValue(int index, float value, boolean fromUser) {
            this.value = value;
            this.index = index;
            this.fromUser = fromUser;
        }

        public int getIndex() {
            return index;
        }

        public float getValue() {
            return value;
        }

        public boolean isFromUser() {
            return fromUser;
        }
    }

    private float trackWidth;
    private float pixelsPerStep;
    private float handleDiameter;
    private float lowerLimit, upperLimit;
    private int viewHeight;

    private Paint clearPaint;
    private Paint activePaint;

    /**
     * Extra steps taken out of the pixelsPerStep divisor; it is read only when the layout runnable
     * runs.
     */
    private float minGap = 3;
    private float startLeftIndex, startRightIndex;

    private int barHeight = 0;
    private int marginTop;
    private float marginX;
    private float padding;

    /**
     * A PublishSubject delivers only to subscribers that are present when onNext fires, so
     * subscribe before layout to receive the starting values.
     */
    private PublishSubject<RangeValue> leftSubject = PublishSubject.create();
    private PublishSubject<RangeValue> rightSubject = PublishSubject.create();

    private SliderHandle leftHandle, rightHandle;

    /**
     * trackEnd is the largest right-handle position, and leftOffset shifts touch x into
     * handle-position space.
     */
    private float leftOffset, rightEdge, trackEnd;
    private float stepCount;
    private float handleSpan;

    /**
     * Set by a down event that hits a handle and cleared on up. At most one is true, because a
     * down that hits both handles picks the left one.
     */
    private boolean draggingLeft = false;
    private boolean draggingRight = false;
    private float leftDragStart, rightDragStart;
    private int dragStartX;

    public MultiSliderView(Context context) {
        super(context);
        init();
    }

    public MultiSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MultiSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registers this view as its own touch listener and turns off the ViewGroup default of
     * skipping onDraw.
     */
    private void init() {
        setOnTouchListener(this);
        setWillNotDraw(false);

        clearPaint = new Paint();
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        clearPaint.setAntiAlias(true);

        activePaint.setColor(getResources().getColor(AppResources.ColorResources.color_primary));
        // CLEAR erases whatever lies under a shape; it is used to cut regions out of the scratch
        // bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Runs the geometry after the current message, by which time layout normally has given
        // getWidth and getHeight their measured sizes rather than 0.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                viewHeight = MultiSliderView.this.getHeight();

                barHeight = DialogUtils.dpToPx(getContext(), 27);

                padding = DialogUtils.dpToPx(getContext(), 2);

                marginX = DialogUtils.dpToPx(getContext(), 24);

                // Centers the bar vertically: a 60 px view with a 27 px bar gives (60 - 27) / 2 =
                // 16 after integer division.
                marginTop = (viewHeight - barHeight) / 2;

                handleDiameter = getInnerButtonDiameter();

                trackWidth = getWidth() - (marginX * 2);

                // Largest handle position: the track minus both paddings and one handle width,
                // which keeps the right handle's drawn edge padding inside the track.
                trackEnd = trackWidth - padding*2 - handleDiameter;

                stepCount = upperLimit - lowerLimit + 1;

                handleSpan = handleDiameter * 2;

                // Computed once here, so later changes to the limits or minGap do not rescale the
                // track. Example: limits 18 and 80 give stepCount 63, and minGap 3 makes the
                // divisor 63 - 2 - 3 = 58. If trackEnd - handleSpan is 580, each step is 10 px.
                pixelsPerStep = (trackEnd - handleSpan) / (stepCount - 2 - minGap);

                leftOffset = padding + handleDiameter / 2;

                rightEdge = trackEnd - padding - handleDiameter / 2;

                // The left handle sits startLeftIndex steps right of lowerLimit, and the right
                // handle sits startRightIndex steps in from trackEnd. With 10 px steps, starts 20
                // and 70 give positions 20 and trackEnd - 100.
                leftHandle = new SliderHandle(valueToPixels(startLeftIndex, lowerLimit));
                rightHandle = new SliderHandle(trackEnd - valueToPixels(startRightIndex, upperLimit));

                // Emits the starting values once, with the float start indices cast to int.
                leftSubject.onNext(new RangeValue((int)startLeftIndex, leftHandle.getPosition() + getX() + marginX + handleDiameter/4, true));
                rightSubject.onNext(new RangeValue((int)startRightIndex, rightHandle.getPosition() + getX() + marginX + handleDiameter/4, true));

                // Redraw now that both handles exist; onDraw leaves out the selection while they
                // are null.
                invalidate();
            }
        });
    }

    public void setLowerLimit(float lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public void setUpperLimit(float upperLimit) {
        this.upperLimit = upperLimit;
    }

    public void setStartingLeftIndex(float startingIndex) {
        startLeftIndex = startingIndex;
    }

    public void setStartingRightIndex(float startingIndex) {
        startRightIndex = startingIndex;
    }

    public void setMinGap(float gap) {
        minGap = gap;
    }

    public Observable<RangeValue> leftValueChanges() {
        return leftSubject.asObservable();
    }

    public Observable<RangeValue> rightValueChanges() {
        return rightSubject.asObservable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A new full-size ARGB bitmap is made for each frame to hold the band and handles. CLEAR
        // shapes therefore erase only this scratch layer, never the grey track on the real canvas.
        Bitmap scratchPad = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas scratchCanvas = new Canvas(scratchPad);

        if (leftHandle != null && rightHandle != null) {
            drawSelection(scratchCanvas);
        }

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(getResources().getColor(AppResources.ColorResources.grey));
        // The grey track spans marginX to width - marginX, and the scratch layer is composited
        // over it.
        canvas.drawRoundRect(new RectF(marginX, marginTop, getWidth()-marginX, marginTop + barHeight), barHeight, barHeight, p);
        canvas.drawBitmap(scratchPad, 0, 0, null);

        super.onDraw(canvas);
    }

    /**
     * box1 and box2 are the handles' left edges in view coordinates. The band runs from box1 to
     * the right handle's far edge, box2 + handleDiameter + 2 * padding, so both handles sit on it.
     */
    private void drawSelection(Canvas canvas) {
        float box1 = (leftHandle.getPosition() + marginX);
        float box2 = (rightHandle.getPosition() + marginX);

        // left clear
        canvas.drawRoundRect(new RectF(0, marginTop, box1, marginTop + barHeight), barHeight, barHeight, clearPaint);

        // right clear
        canvas.drawRoundRect(new RectF(box2, marginTop, rightEdge, marginTop + barHeight), barHeight, barHeight, clearPaint);

        // selection
        canvas.drawRoundRect(new RectF(box1, marginTop, box2 + handleDiameter + padding + padding, marginTop + barHeight), barHeight, barHeight, activePaint);

        // circles
        Paint handlePaint = new Paint();
        // Each white handle is handleDiameter wide and inset by padding at top and bottom.
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(getResources().getColor(AppResources.ColorResources.white));

        // left circle
        canvas.drawRoundRect(new RectF(box1 + padding, marginTop + padding, box1 + padding + handleDiameter, marginTop + handleDiameter), barHeight,barHeight,handlePaint);

        // right circle
        canvas.drawRoundRect(new RectF(box2 + padding, marginTop + padding, box2 + padding + handleDiameter, marginTop + handleDiameter), barHeight,barHeight,handlePaint);

    }

    /**
     * Converts the range value into pixel measurements
     */
    private float valueToPixels(float value, float offset) {
        // The absolute value lets the right handle measure down from upperLimit: valueToPixels(70,
        // 80) with 10 px steps is 10 * 10 = 100.
        return pixelsPerStep * Math.abs(value - offset);
    }

    private float getInnerButtonDiameter() {
        // A 27 px bar with 2 px padding gives 25. Before the layout runnable sets both inputs, the
        // result is 0.
        return (barHeight - padding);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so children never receive one and onTouch sees the whole gesture.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        // Converts the touch X, local to this view, into handle-position pixels by removing
        // leftOffset.
        int mouseX = (int) (((int) e.getX()) - leftOffset);
        int mouseY = (int) e.getY();

        // Touches are ignored until the layout runnable has created both handles.
        if (leftHandle == null || rightHandle == null) {
            return false;
        }

        // Each hit band spans the full view height and is handleDiameter wide. It starts
        // handleSpan / 3 right of the handle position and is tested against mouseX after
        // leftOffset is removed.
        Rect leftHit = new Rect((int)(leftHandle.getPosition() + handleSpan/3), 0, (int) (Math.abs(leftHandle.getPosition() + handleSpan/3 + handleDiameter)), viewHeight);
        Rect rightHit = new Rect((int) (rightHandle.getPosition() + handleSpan/3), 0, (int) (Math.abs(rightHandle.getPosition() + handleSpan/3 + handleDiameter)), viewHeight);

        boolean hitLeft = leftHit.contains(mouseX, (int) e.getY());
        boolean hitRight = rightHit.contains(mouseX, (int) e.getY());

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // When both bands contain the touch, the left handle wins. A miss returns false
                // and starts no drag.
                if (hitLeft | hitRight) {
                    if (hitLeft) {
                        draggingLeft = true;
                        leftDragStart = leftHandle.getPosition();
                    } else if (hitRight) {
                        draggingRight = true;
                        rightDragStart = rightHandle.getPosition();
                    }

                    dragStartX = mouseX;
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                
                // Snapping must come before the flags are cleared, because snapToStep reads
                // draggingLeft to choose which handle to snap.
                snapToStep();
                
                draggingLeft = false;
                draggingRight = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point and added to the handle's start
                // position, so the handle tracks the finger without drift.
                int diffX = mouseX - dragStartX;
                invalidate();

                if (draggingLeft) {
                    float newPosition = leftDragStart + diffX;

                    // Clamps to between 0 and right - handleSpan, and the gap rule wins when both
                    // limits fail. With the right handle at 300 and handleSpan 50, newPosition 280
                    // becomes 250; the clamped value is emitted and false is returned.
                    if (newPosition < 0 || rightHandle.getPosition() - newPosition < handleSpan) {

                        if (rightHandle.getPosition() - newPosition < handleSpan) {
                            newPosition = rightHandle.getPosition() - handleSpan;
                        } else {
                            newPosition = 0;
                        }

                        leftHandle.setPosition(newPosition);
                        // The index truncates: position 47 with 10 px steps and lowerLimit 18
                        // gives 18 + 4.7, which becomes 22.
                        leftSubject.onNext(new RangeValue((int)(lowerLimit + (leftHandle.getPosition() / pixelsPerStep)), leftHandle.getPosition() + getX() + marginX + handleDiameter/4, true));
                        return false;
                    }

                    leftHandle.setPosition(newPosition);
                    leftSubject.onNext(new RangeValue((int)(lowerLimit + (leftHandle.getPosition() / pixelsPerStep)), leftHandle.getPosition() + getX() + marginX + handleDiameter/4, true));

                } else if (draggingRight) {

                    float newPosition = rightDragStart + diffX;

                    // Mirror of the left clamp: the right handle stays at least handleSpan right
                    // of the left handle and no further than trackEnd.
                    if (newPosition > trackEnd || newPosition - leftHandle.getPosition() < handleSpan) {
                        if (newPosition - leftHandle.getPosition() < handleSpan) {
                            newPosition = leftHandle.getPosition() + handleSpan;
                        } else {
                            newPosition = trackEnd;
                        }

                        rightHandle.setPosition(newPosition);
                        // The right index counts down from upperLimit: with trackEnd 630, position
                        // 575, 10 px steps and upperLimit 80, 80 - 5.5 = 74.5 becomes 74.
                        rightSubject.onNext(new RangeValue((int)(upperLimit - ((trackEnd - rightHandle.getPosition()) / pixelsPerStep)), rightHandle.getPosition() + getX() + marginX + handleDiameter/4, true));
                        return false;
                    }

                    rightHandle.setPosition(newPosition);
                    rightSubject.onNext(new RangeValue((int)(upperLimit - ((trackEnd - rightHandle.getPosition()) / pixelsPerStep)), rightHandle.getPosition() + getX() + marginX + handleDiameter/4, true));
                }

                return true;
        }

        return true;
    }

    /**
     * Moves the handle to the pixel position of the same truncated index that was emitted, without
     * emitting again. A left position of 47 gives index 22 and position 40. Whenever draggingLeft
     * is false, the right handle is snapped, even on an up that dragged nothing.
     */
    private void snapToStep() {

        invalidate();
        
        if (draggingLeft) {
            int newValue = (int)(lowerLimit + (leftHandle.getPosition() / pixelsPerStep));
            leftHandle.setPosition(valueToPixels(newValue, lowerLimit));
        } else {
            int newValue = (int)(upperLimit - ((trackEnd - rightHandle.getPosition()) / pixelsPerStep));
            rightHandle.setPosition(trackEnd - valueToPixels(newValue, upperLimit));
        }
    }     
}
