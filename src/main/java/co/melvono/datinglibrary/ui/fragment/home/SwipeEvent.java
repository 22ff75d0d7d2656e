/*
 * Value object for one swipe step, carrying position, direction, action, travelled distance and
 * the raw MotionEvent. ProfileStackLayout reads it, and SwipeEventBuilder fills it through
 * copyFrom.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.view.MotionEvent;

public class SwipeEvent {
    public MotionEvent motionEvent;
    private float x;
    private float y;
    private Direction direction;
    public Action action = Action.None;
    private float distance;

    /**
     * A bare event has coordinates 0, Direction.None and Action.None, a combination that
     * ProfileStackLayout's routing ignores.
     */
    public SwipeEvent() {
        this.x = 0;
        this.y = 0;
        this.direction = Direction.None;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Direction getDirection() {
        return direction;
    }

    public Action getAction() {
        return action;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Copies every builder field onto this event and returns it so build can chain; the
     * MotionEvent reference is shared, not duplicated.
     */
    public SwipeEvent copyFrom(SwipeEventBuilder swipeEventBuilder) {
        this.x = swipeEventBuilder.x;
        this.y = swipeEventBuilder.y;
        this.direction = swipeEventBuilder.direction;
        this.action = swipeEventBuilder.action;
        this.motionEvent = swipeEventBuilder.motionEvent;
        this.distance = swipeEventBuilder.distance;

        return this;
    }

    public enum Action {
        Move, Dismiss, None, Reset
    }

    public enum Direction {
        Up, Down, Left, Right, None
    }
}
