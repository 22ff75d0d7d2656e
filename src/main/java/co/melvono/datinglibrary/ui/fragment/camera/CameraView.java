/*
 * A RelativeLayout that adds nothing; its three constructors pass straight through so it can be
 * created in code or inflated from XML. CameraPresenter binds the CameraKit view of the same
 * simple name, not this class.
 */
package co.melvono.datinglibrary.ui.fragment.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CameraView extends RelativeLayout {

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
