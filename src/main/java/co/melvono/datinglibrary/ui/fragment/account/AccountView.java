/*
 * Root layout of the account screen. After inflation it binds its child ProfileView and sets that
 * child to drag from the top edge. setListener hands a swipe listener straight to the child.
 */
package co.melvono.datinglibrary.ui.fragment.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import co.melvono.datinglibrary.R;

public class AccountView extends RelativeLayout {
    @BindView(R.id.profile_view) ProfileView view;

    public AccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs after super.onFinishInflate so that the child views exist; view is null
        // until then.
        ButterKnife.bind(this);
        view.setDragEdge(SwipeBackLayout.DragEdge.TOP);
    }

    public interface AccountSwipeListener extends SwipeBackLayout.SwipeBackListener {
    }

    public void setListener(AccountSwipeListener listener) {
        // Requires onFinishInflate to have bound view first.
        view.setOnSwipeBackListener(listener);
    }
}
