/*
 * Scroll container for the edit-profile layout that also listens to touches on the photos list and
 * decides, per gesture, which view receives them. On each down event it tests the raw touch point
 * against a rectangle over the photo strip. Every later event of that gesture then goes either to
 * the photos RecyclerView or to the profile content.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util2.DialogUtils;

import co.melvono.datinglibrary.R;

public class EditProfileView extends ScrollView implements View.OnTouchListener {

    @BindView(R.id.photos_recycler_view)
    RecyclerView photosContainer;

    @BindView(R.id.photo_guidelines_text)
    TextView guidelinesText;

    @BindView(R.id.edit_profile_layout)
    LinearLayout profileContent;

    private boolean touchingPhotos = false;

    public EditProfileView(Context context) {
        super(context);
        init();
    }

    public EditProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        inflate(getContext(), AppResources.LayoutIds.profile_edit_new, this);
        ButterKnife.bind(this);
        // Registering only on photosContainer means onTouch sees only events delivered to that
        // list.
        photosContainer.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Screen area of the photo strip; a gesture starting there is routed to the photos list
        Rect touchRect =  new Rect(DialogUtils.dpToPx(getContext(), 30), (int)(getY() + photosContainer.getY() + DialogUtils.dpToPx(getContext(), 50) - getScrollY()), getWidth(), (int)(getY() + DialogUtils.dpToPx(getContext(), 234) - getScrollY()));

        // Only a down event recomputes touchingPhotos, so a drag that starts on the strip stays
        // with the photos list even after it leaves the rectangle. For example, with getY() 0,
        // photosContainer.getY() 100, the 50 dp offset converting to 150 and scrollY 40, the top
        // edge is 0 + 100 + 150 - 40 = 210.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchRect.contains((int)motionEvent.getRawX(), (int)motionEvent.getRawY())) {
                touchingPhotos = true;
            } else {
                touchingPhotos = false;
            }
        }

        if (touchingPhotos) {
            return photosContainer.onTouchEvent(motionEvent);
        } else {
            return profileContent.dispatchTouchEvent(motionEvent);
        }
    }
}
