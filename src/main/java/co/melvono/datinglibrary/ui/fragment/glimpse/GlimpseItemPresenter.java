/*
 * Shows one profile card in the glimpse list and turns taps on it into like or pass reactions. The
 * constructor binds the card's child views onto this object and fills in the name, age, title,
 * distance and photo. subscribeActions starts the click streams and unsubscribeActions ends them,
 * so the two calls should be paired. Like and pass taps first show a one-time explainer dialog,
 * then run likeProfile or passProfile. Those check VIP status and the dil count and report the
 * result through ActionCallback.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.DistanceCalculator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding.view.RxView;
import co.melvono.datinglibrary.R;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds views taken from the card passed in. GlimpseItemView binds the same ids, so both objects
 * point at the same child views.
 */
public class GlimpseItemPresenter extends BaseComponent implements View.OnTouchListener {

    @BindView(R.id.like_dislike_confirmation_view)
    LinearLayout likeDislikeConfirmationView;
    @BindView(R.id.like_dislike_confirmation_icon)
    ImageView likeDislikeConfirmationIcon;
    @BindView(R.id.button_like_container)
    View buttonLikeContainer;
    @BindView(R.id.button_like)
    View buttonLike;
    @BindView(R.id.button_pass)
    Button buttonDislike;

    @BindView(R.id.item_image_view)
    ImageView imageView;
    @BindView(R.id.item_name_view)
    TextView nameView;
    @BindView(R.id.item_age_view)
    TextView ageView;
    @BindView(R.id.item_location_view)
    TextView locationView;
    @BindView(R.id.item_occupation_view)
    TextView occupationView;

    private Context context;
    private Profile profile;
    private Profile currentUser;

    /**
     * Must not be null: clicks, likeProfile and passProfile call it without checking.
     */
    private ActionCallback callback;
    private GlimpseItemView view;
    /**
     * The same object as context, cast in the constructor, and used as the host for toasts and
     * dialogs.
     */
    private MainActivity activity;

    /**
     * Null until subscribeActions runs, and null again after unsubscribeActions.
     */
    private CompositeSubscription subscriptions;

    public GlimpseItemPresenter(Context context, Profile currentUser, Profile profile, GlimpseItemView view, ActionCallback callback) {
        this.profile = profile;
        this.currentUser = currentUser;
        this.context = context;
        this.callback = callback;
        // The cast throws ClassCastException if the card is built with any context that is not a
        // MainActivity.
        this.activity = (MainActivity) context;
        this.view = view;
        // Binding must come before bindProfile, which writes to the bound fields. ButterKnife
        // finds GlimpseItemPresenter_ViewBinding for this class and looks the ids up inside view.
        ButterKnife.bind(this, view);
        bindProfile();
        view.setOnTouchListener(this);
    }

    /**
     * Restores the like icon, which GlimpseItemView.resetLikeButton swaps for a message icon.
     */
    private void bindProfile() {
        // Unlocked, so this turns all four controls on.
        view.setLocked(false);
        ageView.setText(profile.getAge());
        nameView.setText(profile.getFirstName());
        occupationView.setText(profile.getProfileTitle(true));
        // Empty when the profile has no latitude or the distance cannot be computed.
        locationView.setText(getDistanceText());

        buttonLike.setBackground(context.getResources().getDrawable(AppResources.DrawableRes.glimpse_like_cell_ic));

        buttonDislike.setVisibility(View.VISIBLE);
        buttonLike.setVisibility(View.VISIBLE);

        // Clearing first cancels any load still pending for this ImageView, so an earlier photo
        // cannot land on this card.
        Glide.with(context).clear(imageView);
        // Loads picture index 0 at the 300x533 rectangle size plus a density tag, shows the grey
        // placeholder until it arrives, and centre-crops it.
        Glide.with(context).load(profile.getPictureUrl(0, "/rectangle/300x533/", DialogUtils.getDensityTag(context)))
                .apply(new RequestOptions().placeholder(AppResources.DrawableRes.cell_grey).transform(new MultiTransformation(new CenterCrop())))
                .into(imageView);
    }

    /**
     * Each call makes a new composite and overwrites the field. Call unsubscribeActions first, or
     * the old subscriptions can no longer be ended here.
     */
    protected void subscribeActions() {
        subscriptions = new CompositeSubscription();
        ((BaseApp) context.getApplicationContext()).getRefWatcher().watch(subscriptions);

        subscriptions.add(RxView.clicks(imageView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                callback.onProfileClicked(profile);
            }
        }, new Action1<Throwable>() {
            // After an error the photo click stream ends, so later photo taps do nothing until the
            // streams are subscribed again.
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
            }
        }));

        // Taps on the like button and on its container go to the same handler.
        subscriptions.add(RxView.clicks(buttonLike)
                .mergeWith(RxView.clicks(buttonLikeContainer))
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                if (settings.isLikeActionShown()) {

                    likeProfile();

                } else {

                    // The flag is set before the dialog shows, so cancelling still counts and the
                    // explainer never appears again.
                    settings.setLikeActionShown(true);
                    // Of the dialog callbacks, onShow only dismisses, onHide likes and then
                    // dismisses, and onDismiss does nothing.
                    DialogUtils.buildFullscreenDialog(activity, "Interested?", "Giving a Dil indicates a like.\n They won\u2019t know unless they like you back and you\u2019re matched!",
                            AppResources.DrawableRes.liked_ic, "CANCEL", "INTERESTED", true, new DialogCallback() {

                                @Override
                                public void onDismiss() {
                                }

                                @Override
                                public void onShow(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onHide(Dialog dialog) {
                                    likeProfile();
                                    dialog.dismiss();
                                }
                            }, 0);
                }
            }
        }, new Action1<Throwable>() {
            // An error ends the merged like stream, and taps on either view are then ignored.
            @Override
            public void call(Throwable throwable) {
                if (callback != null) callback.onActionFailed();
            }
        }));

        subscriptions.add(RxView.clicks(buttonDislike)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        // Uses the same one-time explainer pattern as the like button, with the
                        // pass text and icon.
                        if (settings.isDislikeActionShown()) {
                            passProfile();
                        } else {

                            settings.setDislikeActionShown(true);
                            DialogUtils.buildFullscreenDialog(activity, "Not interested?", "Tapping X means you\u2019re not interested in this person.",
                                    AppResources.DrawableRes.passed_ic, "CANCEL", "PASS", true, new DialogCallback() {

                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onShow(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onHide(Dialog dialog) {
                                            passProfile();
                                            dialog.dismiss();
                                        }
                                    }, 0);

                         }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) callback.onActionFailed();
                    }
                }));
    }

    /**
     * onReactionStarted always fires first, followed by exactly one outcome. That outcome is
     * onAlreadyMatched, onOutOfLikes, or onReaction, with onMatched before onReaction for a
     * prematched profile. The dil count is only read here, never changed.
     */
    private void likeProfile() {
        callback.onReactionStarted(true, profile);
        int dils = currentUser.getDils();
        // A status holding "match" takes precedence over the dil check, even when no dils are
        // left.
        if (profile.getStatus() != null && profile.getStatus().contains("match")) {
            callback.onAlreadyMatched(profile);
        } else if (currentUser.isVip() || dils > 0) {
            if (profile != null) {
                if (profile.getPrematch()) {
                    match.insertMatchAtFront(profile, false, null);
                    callback.onMatched(profile);
                    // Adding "match" sends a second like on this card to onAlreadyMatched. With a
                    // null status nothing is recorded, so a later like runs this branch again.
                    if (profile.getStatus() != null) profile.getStatus().add("match");
                }
                callback.onReaction(profile, true, true);
            }
        } else {
            session.trackEventByName("nomorelikes");
            callback.onOutOfLikes();
        }
    }

    /**
     * Does nothing if the streams were never started or are already ended. Nulling the field lets
     * the next subscribeActions start fresh.
     */
    protected void unsubscribeActions() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Uses the same gate as liking but runs no match checks. The only calls are onReactionStarted,
     * then either onReaction(profile, false, true) or onOutOfLikes.
     */
    private void passProfile() {
        callback.onReactionStarted(false, profile);
        // The count comes from user.getProfile(), while VIP status comes from currentUser.
        int dils = user.getProfile().getDils();
        if (currentUser.isVip() || dils > 0) {
            if (profile != null) callback.onReaction(profile, false, true);
        } else {
            session.trackEventByName("nomorelikes");
            callback.onOutOfLikes();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unhandled, so click listeners on the card's children
        // still fire.
        return false;
    }

    /**
     * Returns an empty string when profile has no latitude, when the distance is exactly 0, or
     * when anything throws.
     */
    private String getDistanceText() {

        String distanceText = "";
        try {

            Profile currentUserProfile = user.getProfile();

            if (profile != null && profile.getLatitude() != null) {

                double distance = DistanceCalculator.distance(profile.getLatitude(), profile.getLongitude(), currentUserProfile.getLatitude(), currentUserProfile.getLongitude(), 'M');
                // Users in India and Great Britain see kilometres instead of miles
                boolean useKm = (currentUserProfile.getCountry() != null) && ((currentUserProfile.getCountry().equals("IN")) || (currentUserProfile.getCountry().equals("GB")));
                // The result of the 'M' call is treated as miles. Dividing by 0.62137 turns 10
                // into about 16.09, which shows as "16 km".
                if (useKm) distance /= 0.62137;

                // Exactly 0 gives no text. From 1 to 500 the value is truncated, so 12.9 shows "12
                // mi". Above 500 the profile's country is shown. Anything else, such as 0.4, shows
                // "1 mi" or "1 km".
                if (distance == 0) {
                    distanceText = "";
                } else if (distance >= 1 && distance <= 500) {
                    distanceText = String.format("%d " + (useKm ? "km" : "mi"), (int) distance);
                } else if (distance > 500) {
                    distanceText = profile.getCountry();
                } else {
                    distanceText = "1 " + (useKm ? "km" : "mi");
                }
            }

        } catch (Exception e) {
            // The text stays empty after a caught exception, because it is assigned only at the
            // end of each branch.
            e.printStackTrace();
        }
        return distanceText;
    }

    /**
     * onActionFailed comes only from a failed like or pass stream; a failed photo stream shows a
     * toast instead.
     */
    interface ActionCallback {

        void onProfileClicked(Profile profile);

        void onReactionStarted(boolean like, Profile profile);

        /**
         * like is false for passes, and animate is true in every call from this class.
         */
        void onReaction(Profile profile, boolean like, boolean animate);

        void onMatched(Profile profile);

        void onOutOfLikes();

        void onActionFailed();

        void onAlreadyMatched(Profile profile);
    }
}
