/*
 * Root layout of the glimpse profile screen. After inflation it binds its views, sets the embedded
 * profile view to drag from the top edge, and follows the app bar as it collapses. setListener
 * registers it as that profile view's swipe-back listener, and it passes cancel events and
 * permission checks on to a SwipeListener.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import co.melvono.datinglibrary.R;

public class GlimpseView extends CoordinatorLayout implements SwipeBackLayout.SwipeBackListener {

    /**
     * Call only after inflation, because view is bound in onFinishInflate and is null before that.
     */
    public void setListener(SwipeListener listener) {
        this.listener = listener;
        view.setOnSwipeBackListener(this);
    }

    public interface SwipeListener {
        void onSwipeBack(boolean dislike, float delay);
        boolean canSwipeBack();
    }

    private SwipeListener listener;

    @BindView(R.id.toolbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.profile_view)
    ProfileView view;
    @BindView(R.id.profile_scrollview)
    ScrollView scrollView;
    @BindView(R.id.button_like)
    Button buttonLike;
    @BindView(R.id.button_dislike)
    Button buttonDislike;

    public GlimpseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        view.setDragEdge(SwipeBackLayout.DragEdge.TOP);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative while it
                // collapses.
                atTop = (verticalOffset == 0);
                // Elevation runs from 0 when expanded to -30 when collapsed; at offset -150 with a
                // range of 300 it is -15.
                ViewCompat.setElevation(appBarLayout, -Math.abs(0f + ((float) verticalOffset / (float) appBarLayout.getTotalScrollRange())) * 30.0f);
            }
        });
    }

    private boolean atTop;

    @Override
    public void onSwipeBackCancelled() {
        // A cancelled swipe is passed on with dislike set to false and a delay of 400.
        if (listener != null) listener.onSwipeBack(false, 400.0f);
    }

    @Override
    public void onDragProgress(float progress, float offset) {

    }

    @Override
    public boolean canSwipeBack() {
        // Without a listener, swiping back is refused.
        return listener != null && listener.canSwipeBack();
    }
}
