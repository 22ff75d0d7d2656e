/*
 * Row container for one match item that adds no behavior to RelativeLayout; its only constructor
 * takes XML attributes, so it is built by inflation.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MatchesItemView extends RelativeLayout {


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public MatchesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
