/*
 * A RelativeLayout with the three standard view constructors and nothing added. EditSnapFragment
 * casts its inflated root to this type.
 */
package co.melvono.datinglibrary.ui.fragment.editsnap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EditSnapView extends RelativeLayout {

    public EditSnapView(Context context) {
        super(context);
    }

    public EditSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSnapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
