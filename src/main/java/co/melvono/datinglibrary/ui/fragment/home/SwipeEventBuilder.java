/*
 * Fluent builder for SwipeEvent. Each with method sets one field and returns the builder, and
 * build copies the current values into a new event, so one builder can produce several events.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.view.MotionEvent;

public class SwipeEventBuilder {
    /**
     * Unset fields stay Direction.None, Action.None, null and 0, and these defaults carry over
     * into the built event.
     */
    public SwipeEvent.Direction direction = SwipeEvent.Direction.None;
    public SwipeEvent.Action action = SwipeEvent.Action.None;
    public MotionEvent motionEvent;
    protected float x;
    protected float y;
    protected float distance;

    public SwipeEventBuilder withX(float x) {
        this.x = x;
        return this;
    }

    public SwipeEventBuilder withY(float y) {
        this.y = y;
        return this;
    }

    public SwipeEventBuilder withDirection(SwipeEvent.Direction direction) {
        this.direction = direction;
        return this;
    }

    public SwipeEventBuilder withAction(SwipeEvent.Action action) {
        this.action = action;
        return this;
    }

    public SwipeEventBuilder withMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
        return this;
    }

    public SwipeEventBuilder withDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public SwipeEvent build() {
        return new SwipeEvent().copyFrom(this);
    }
}
