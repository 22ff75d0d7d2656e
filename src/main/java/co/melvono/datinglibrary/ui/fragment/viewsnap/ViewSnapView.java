/*
 * A RelativeLayout subclass that exposes the three standard view constructors and adds no
 * behaviour of its own, so it can be created from code or inflated from XML.
 */
package co.melvono.datinglibrary.ui.fragment.viewsnap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ViewSnapView extends RelativeLayout {

    public ViewSnapView(Context context) {
        super(context);
    }

    public ViewSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSnapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
