/*
 * Shows the photo guidelines in a dialog that slides in from the bottom, with a swipe layout
 * dragged from its top edge and a back button. The back button and the layout's
 * onSwipeBackCancelled callback both dismiss the dialog. During a drag the elevation rises with
 * progress, and at full-screen progress the window animation switches to a fade.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

public class PhotoGuidelinesDialog {

    public static void showPhotoGuidelines(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.DialogSlideBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.transparent_bgd_white_status));
        dialog.setContentView(R.layout.dialog_photo_guidelines);

        final SwipeBackLayout swipeLayout = (SwipeBackLayout) dialog.findViewById(
                R.id.photo_guidelines_view);
        // Dragging is allowed only from the top edge.
        swipeLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeLayout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {

            @Override
            public void onSwipeBackCancelled() {
                dialog.dismiss();
            }

            @Override
            public void onDragProgress(float fractionAnchor, float fractionScreen) {
                for (int i = 0; i < swipeLayout.getChildCount(); i++) {
                    // Elevation grows linearly with the drag, from 0 at rest to 100 at
                    // fractionScreen 1.0; for example, halfway gives 50.
                    android.support.v4.view.ViewCompat.setElevation(swipeLayout.getChildAt(0), 100.0F * fractionScreen);
                }
                if (fractionScreen == 1.0) { // Fully dismissed: switch the window animation to a fade
                    try {
                        // Exceptions from swapping the animation are swallowed so that they don't
                        // break out of the drag callback.
                        dialog.getWindow().setWindowAnimations(R.style.DialogFade);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public boolean canSwipeBack() {
                // Swiping is never blocked.
                return true;
            }
        });

        // Attach button to close overlay
        ImageView overlayCloseBtn = (ImageView) dialog.findViewById(R.id.button_back);
        overlayCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
