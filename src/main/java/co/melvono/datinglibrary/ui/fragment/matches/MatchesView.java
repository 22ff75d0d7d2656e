/*
 * Container for the matches screen that binds its annotated child views to itself in
 * onFinishInflate, once the inflated children exist; the three constructors pass straight through
 * to RelativeLayout for creation from code or XML.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class MatchesView extends RelativeLayout {


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public MatchesView(Context context) {
        super(context);
    }

    public MatchesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
