/*
 * A NestedScrollView that can swallow all touches while locked and forwards scroll changes to one
 * optional listener. On its first draw after measuring, it pads its top so the content starts a
 * fixed header height above the bottom edge.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import co.melvono.datinglibrary.util2.DialogUtils;

public class ProfileScrollView extends NestedScrollView {

    /**
     * When true, every touch event is consumed before reaching the scroll logic or any child.
     */
    private boolean locked;
    private OnScrollChangedListener scrollListener;

    public interface OnScrollChangedListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ProfileScrollView(Context context) {
        super(context);
    }

    public ProfileScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(OnScrollChangedListener listener){
        scrollListener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super claims the gesture, so neither scrolling nor child
        // clicks react while locked.
        if (locked)
            return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Top padding, worked out as measured height minus headerHeight; for example 1800 px tall with
     * a 447 px header (149 dp at 3x density) gives 1353 px.
     */
    private int pullOffset;
    private int headerHeight;
    private boolean paddingApplied;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header height is fixed at 149 dp and converted to pixels once, after inflation.
        headerHeight = DialogUtils.dpToPx(getContext(), 149);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told before super runs its own scroll handling.
        if (scrollListener != null)
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!paddingApplied) {
            // The top padding is applied once, as soon as the view has been measured.
            if (getMeasuredHeight() != 0) {
                paddingApplied = true;
                pullOffset = getMeasuredHeight() - headerHeight;
                setPadding(0, pullOffset, 0, 0);
            }
        }
        super.onDraw(canvas);
    }
}
