/*
 * Shows a full-screen dialog with a two-thumb slider bounded to 18..60. When the dialog closes, it
 * reports the chosen range to a RangeChangeListener. The range and flags live in static fields, so
 * the slider subscribers and the anonymous Dialog's onBackPressed share the same values, and each
 * show() call resets them. The back button, the back key and a cancelled swipe all go through
 * onBackPressed. That method clamps the range, notifies the listener only when something changed,
 * stops the slider subscriptions and dismisses. show() must run first, since it sets the dialog
 * and swipeLayout that the swipe callbacks use.
 */
package co.melvono.datinglibrary.ui.fragment.filter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.ui.view.MultiSliderView;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class AgeRangeDialog implements SwipeBackLayout.SwipeBackListener {

    /**
     * Flexibility flag handed to the listener; show() sets it to false whenever it completes,
     * whatever the caller passed.
     */
    private static Boolean flexible;

    Dialog dialog;
    SwipeBackLayout swipeLayout;

    /**
     * Current lower and upper values; being static, a second open dialog would overwrite the first
     * one's range.
     */
    private static int minAge;
    private static int maxAge;
    /**
     * Becomes true once a thumb moves or the caller passes flexi true; it gates the listener call
     * on close.
     */
    private static boolean sliderChanged = false;

    private ImageView backButton;

    /**
     * Holds both slider subscriptions so onBackPressed can stop them in one call.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public void show(Activity activity, int min, int max, final AppPreferences settings, final RangeChangeListener listener, Boolean flexi) {

        minAge = min;
        maxAge = max;
        flexible = flexi;
        sliderChanged = false;
        // A true flexi flag is cleared and counts as a change, so closing without touching the
        // slider still reports the range, now with flexible false.
        if (flexible) {
            flexible = false;
            sliderChanged = true;
        }

        dialog = new Dialog(activity, AppResources.StyleRes.DialogSlideRight) {

            @Override
            public void onBackPressed() {
                if (sliderChanged) {
                    // Values outside 18..60 are pulled back to the slider limits before the gap
                    // check.
                    if (minAge < 18)
                        minAge = 18;
                    if (maxAge > 60)
                        maxAge = 60;

                    // Ensures a range of at least 2 years
                    if ((maxAge-minAge) < 2){
                        // Lowers the min when it sits more than 2 above 18, otherwise raises the
                        // max. Example: 40 and 41 have a gap of 1, and 40-18 is 22, so min becomes
                        // 39; 19 and 20 give 19-18 = 1, so max becomes 21 instead.
                        if((minAge-18) > 2){
                            minAge = maxAge - 2;
                        }else {
                            maxAge = minAge + 2;
                        }
                    }

                    listener.onRangeChanged(minAge, maxAge, flexible);
                }
                // The null check and reset let a second back press reach dismiss() without
                // touching the finished subscriptions.
                if (subscriptions != null){
                    subscriptions.unsubscribe();
                    subscriptions = null;
                }
                dismiss();
            }
        };

        // custom dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content must be set before the findViewById calls below, which return null on a dialog
        // without content.
        dialog.setContentView(AppResources.LayoutIds.dialog_settings_age);

        swipeLayout = (SwipeBackLayout) dialog.findViewById(AppResources.IdRes.swipe_back_layout);
        swipeLayout.setOnSwipeBackListener(this);

        dialog.getWindow().setBackgroundDrawable(
                activity.getResources().getDrawable(AppResources.DrawableRes.transparent_bgd_white_status));

        final MultiSliderView slider = (MultiSliderView) dialog.findViewById(AppResources.IdRes.multi_slider);
        final TextView minText = (TextView) dialog.findViewById(AppResources.IdRes.min_text);
        final TextView maxText = (TextView) dialog.findViewById(AppResources.IdRes.max_text);

        // The slider is indexed by age itself, so the starting thumbs are placed directly at the
        // passed min and max.
        slider.setLowerLimit(18);
        slider.setUpperLimit(60);
        slider.setStartingLeftIndex(minAge);
        slider.setStartingRightIndex(maxAge);

        // Left-thumb events move the min label to the thumb's x position, show the index as the
        // age and record it as the new min.
        subscriptions.add(slider.leftValueChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MultiSliderView.RangeValue>() {
                    @Override
                    public void call(MultiSliderView.RangeValue rangeValue) {
                        minText.setText(String.valueOf(rangeValue.getIndex()));
                        minText.setX(rangeValue.getValue());

                        minAge = rangeValue.getIndex();
                        sliderChanged = true;
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));

        // Same handling for the right thumb and the max.
        subscriptions.add(slider.rightValueChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MultiSliderView.RangeValue>() {
                    @Override
                    public void call(MultiSliderView.RangeValue rangeValue) {
                        maxText.setText(String.valueOf(rangeValue.getIndex()));
                        maxText.setX(rangeValue.getValue());

                        maxAge = rangeValue.getIndex();
                        sliderChanged = true;
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));


        // Labels show the starting range before any slider event arrives.
        minText.setText(String.valueOf(minAge));
        maxText.setText(String.valueOf(maxAge));

        // take action on back button
        backButton = (ImageView) dialog.findViewById(AppResources.IdRes.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Routed through onBackPressed so the button gets the same clamp-and-notify path
                // as the back key.
                dialog.onBackPressed();
            }
        });

        dialog.show();
    }

    @Override
    public boolean canSwipeBack() {
        // Swipe-to-close is turned off for this dialog.
        return false;
    }

    @Override
    public void onSwipeBackCancelled() {
        // A cancelled swipe closes the dialog the same way as back.
        dialog.onBackPressed();
    }

    @Override
    public void onDragProgress(float swipeBackFraction, float swipeBackOffset) {
        for (int i = 0; i <swipeLayout.getChildCount(); i++) {
            // Elevation grows with the drag offset, e.g. an offset of 0.5 gives 50.
            ViewCompat.setElevation(swipeLayout.getChildAt(0), swipeBackOffset * 100);
        }
        if (swipeBackOffset == 1.0) {
            // At full offset the window animation switches to a fade for the closing transition.
            dialog.getWindow().setWindowAnimations(AppResources.StyleRes.DialogFade);
        }
    }
}
