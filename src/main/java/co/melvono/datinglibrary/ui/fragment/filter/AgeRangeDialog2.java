/*
 * Shows a dialog with a two-thumb slider bounded to 50..80 for choosing a minimum and a maximum,
 * and reports the choice to a RangeChangeListener when the dialog closes. show seeds static
 * fields, builds the dialog and subscribes to the slider; each thumb move updates its label, the
 * stored value and the changed flag. The hardware back key, the close button and
 * onSwipeBackCancelled all go through the dialog's onBackPressed. That method clamps the values,
 * calls the listener only if filterChanged is set, drops the subscriptions and dismisses. Because
 * the range and flags are static, all instances share them and each show overwrites them.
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
import co.melvono.datinglibrary.ui.view.MultiSliderView;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.ValueFormatter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class AgeRangeDialog2 implements SwipeBackLayout.SwipeBackListener {
    private Dialog dialog;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Static, so they keep the last range across dialogs; the anonymous dialog and slider
     * callbacks read and write them.
     */
    private static int minAge;
    private static int maxAge;
    private static Boolean filterEnabled;
    private static boolean filterChanged = false; // not yet changed

    //Need to use composite subscription to manage all the subscriptions
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /*----------------- LIFECYCLE --------------- */

    public void show(Activity activity, int initialMin, int initialMax, AppPreferences appPreferences, RangeChangeListener listener, Boolean enabled) {
        this.minAge = initialMin;
        this.maxAge = initialMax;
        this.filterEnabled = enabled;

        // clear, unlike unsubscribe, leaves the composite usable for the subscriptions added
        // below.
        subscriptions.clear(); //drop subscriptions left from an earlier show

        filterChanged = false; //reset filter changed to false by default

        // A true enabled value makes an immediate close report, with false as the reported flag;
        // for example, show with 55, 70 and true, followed at once by a back press, calls
        // onRangeChanged(55, 70, false).
        if(this.filterEnabled) { //if filter enabled, we know this is a change
            this.filterEnabled = false; //reset flag to false
            filterChanged = true; //set filter changed to true
        }

        // onBackPressed is the single exit path; the close button and onSwipeBackCancelled call it
        // too.
        dialog = new Dialog(activity, AppResources.style.DialogSlideRight) {
            @Override
            public void onBackPressed() {

                //enforce the limits
                if(minAge < 50) minAge = 50;
                // Example: a stored range of 45..85 is reported as 50..80, while values inside the
                // limits pass unchanged.
                if(maxAge > 80) maxAge = 80;

                if(filterChanged)
                    listener.onRangeChanged(minAge, maxAge, filterEnabled);
                // Cleared before dismissing so slider events stop writing to the static fields
                // once the dialog is gone.
                subscriptions.clear();
                dismiss();
            }
        };

        //Create and show dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.layout.dialog_settings_height);

        //swipe back layout
        swipeBackLayout = (SwipeBackLayout) dialog.findViewById(AppResources.id.swipe_back_layout);
        swipeBackLayout.setOnSwipeBackListener(this);
        // Drags start from the left edge, and SwipeBackLayout reports their progress and
        // cancellation to this object.
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);

        dialog.getWindow().setBackgroundDrawable(
                activity.getResources().getDrawable(AppResources.drawable.transparent_bgd_white_status));

        //Set the slider
        final MultiSliderView slider = (MultiSliderView) dialog.findViewById(AppResources.id.multi_slider);

        //Set the text views for the units
        final TextView minText = (TextView) dialog.findViewById(AppResources.id.min_text);
        final TextView maxText = (TextView) dialog.findViewById(AppResources.id.max_text);

        // The slider bounds match the clamp in onBackPressed; the starting positions come from the
        // values passed to show.
        slider.setLowerLimit(50);
        slider.setUpperLimit(80);
        slider.setStartingLeftIndex(minAge);
        slider.setStartingRightIndex(maxAge);


        subscriptions.add(slider.leftValueChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MultiSliderView.RangeValue>() {
                    @Override
                    public void call(MultiSliderView.RangeValue rangeValue) {
                        onMinChanged(rangeValue);
                    }

                    public void onMinChanged(MultiSliderView.RangeValue rangeValue) {
                        //Min changed
                        minText.setX(rangeValue.getValue());
                        minAge = rangeValue.getIndex();
                        minText.setText(ValueFormatter.formatHeight(minAge));
                        // Records whether the latest left-thumb change came from the user;
                        // onBackPressed reports only while this is true.
                        filterChanged = rangeValue.isFromUser();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // errors are ignored
                    }

                }));

        //Right unit slider changes
        subscriptions.add(slider.rightValueChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MultiSliderView.RangeValue>() {
                    @Override
                    public void call(MultiSliderView.RangeValue rangeValue) {
                        onMaxChanged(rangeValue);
                    }

                    public void onMaxChanged(MultiSliderView.RangeValue rangeValue) {
                        //Max changed
                        maxText.setX(rangeValue.getValue());
                        maxAge = rangeValue.getIndex();
                        maxText.setText(ValueFormatter.formatHeight(maxAge));
                        // The same rule applies as for the left thumb: the latest right-thumb
                        // event decides filterChanged.
                        filterChanged = rangeValue.isFromUser();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // errors are ignored
                    }

                }));

        // The labels start from the values passed in, before any slider event arrives.
        minText.setText(ValueFormatter.formatHeight(minAge));
        maxText.setText(ValueFormatter.formatHeight(maxAge));

        ImageView backButton = (ImageView) dialog.findViewById(AppResources.id.button_back);
        // Sends the close button through onBackPressed, so clamping and reporting happen just as
        // with the back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dialog.onBackPressed();
            }
        });

        dialog.show();
    }


    /*----------------- SWIPE DELEGETE --------------- */

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onSwipeBackCancelled() {
        // A cancelled swipe closes the dialog the same way as the back key, including the report
        // to the listener.
        dialog.onBackPressed();
    }

    @Override
    public void onDragProgress(float right, float absolute) {
        // Sets the first child's elevation to 100 times the drag fraction, so a fraction of 0.5
        // gives 50. At a fraction of exactly 1 the window animation switches to a fade.
        for(int i=0; i<swipeBackLayout.getChildCount(); i++)
            ViewCompat.setElevation(swipeBackLayout.getChildAt(0),  100 * absolute);

        //disable animation
        if(absolute == 1)
            dialog.getWindow().setWindowAnimations(AppResources.style.DialogFade);
    }

}
