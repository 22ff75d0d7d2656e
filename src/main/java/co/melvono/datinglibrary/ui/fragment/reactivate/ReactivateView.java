/*
 * RelativeLayout subclass used as the reactivation layout's root, so the fragment can cast the
 * inflated view to it.
 */
package co.melvono.datinglibrary.ui.fragment.reactivate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ReactivateView extends RelativeLayout {

    public ReactivateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
