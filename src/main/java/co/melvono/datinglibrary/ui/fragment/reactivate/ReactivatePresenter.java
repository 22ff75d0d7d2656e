/*
 * Drives a reactivation screen for a profile under moderation. It binds the views of a
 * ReactivateView with ButterKnife, reads the profile's review value, and shows one of five layouts
 * (approved, banned, pending, rejected, photo rejected) by toggling visibility, texts and a
 * colored border. bindView must run first, because it creates the EditProfilePhotosPresenter that
 * the state methods use before showStatus picks the state. Each state method installs its click
 * handlers in the shared subscriptions composite, while supportSubscriptions keeps the
 * support-button handler across state changes. Photo edits and ProfileBus updates enable
 * submission once the primary photo URL differs from lastPictureUrl, and releaseSubscriptions
 * tears everything down.
 */
package co.melvono.datinglibrary.ui.fragment.reactivate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.PhotoGuidelinesDialog;
import co.melvono.datinglibrary.ui.fragment.editprofile.photos.EditProfilePhotosPresenter;
import co.melvono.datinglibrary.ui.fragment.editprofile.photos.EditProfilePhotosPresenter.PhotoChange;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.ProfileBus;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.helpshift.support.o;
import co.melvono.datinglibrary.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ReactivatePresenter extends BaseComponent {

    @BindView(R.id.picture_btn) Button pictureButton;
    @BindView(R.id.picture) ImageView imageView;
    @BindView(R.id.photo_container) View photoContainer;
    @BindView(R.id.reactivation_picture_background) View pictureBackground;

    @BindView(R.id.reactivation_status_text) TextView statusText;
    @BindView(co.melvono.datinglibrary.R.id.title) TextView title;

    @BindView(R.id.reactivation_headline_text) TextView headlineText;
    @BindView(R.id.reactivation_bottom_container) View bottomContainer;
    @BindView(R.id.reactivation_bottom_text) TextView bottomText;
    @BindView(R.id.reactivation_change_photo_text_bottom) TextView changePhotoTextBottom;

    @BindView(R.id.photos_recycler_view) RecyclerView recyclerView;

    @BindView(R.id.reactivation_submit_photo_button) Button submitPhotoButton;
    @BindView(R.id.reactivation_start_app_button) Button startAppButton;
    @BindView(R.id.reactivation_contact_support_button) Button contactSupportButton;

    @BindView(R.id.button_contact_support) TextView contactSupportTitleButton;

    @BindView(R.id.reactivation_start_app_button_text) TextView textviewAboveSubmitPhotoButton;

    private ReactivateView reactivateView;
    /**
     * Holds the click and update handlers of the current state. Every state method, except the
     * banned-or-appeal branch of showPendingState, unsubscribes it and builds a new one, so
     * handlers from a previous layout stop firing.
     */
    private CompositeSubscription subscriptions;

    /**
     * Created in bindView only when null and set to null in releaseSubscriptions, so a bind after
     * a release builds a fresh one. The state methods assume it exists.
     */
    private EditProfilePhotosPresenter photoAdapter;
    private final Fragment fragment;
    private final Context context;
    private final BaseApp app;
    private Profile profile;
    /**
     * The profile's review value as read in showStatus, or "Suspended" when the profile has none.
     * It selects the layout and is lower-cased into tracking events.
     */
    private String review;
    /**
     * The status stored in settings, read in showStatus before the switch there overwrites the
     * setting, so the approved layout can tell an unban from a plain approval.
     */
    private String reviewStatus;
    /**
     * Primary photo URL that counts as already submitted. Submission is enabled only when the
     * profile's current URL differs from it. It is set in the constructor and after a successful
     * submit, but not in bindView.
     */
    private String lastPictureUrl;

    /**
     * Takes context and application from the fragment, so the fragment must already be attached to
     * an activity. The profile's picture URL at this point becomes the first comparison baseline.
     */
    public ReactivatePresenter(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.app = (BaseApp) fragment.getActivity().getApplication();
        profile = user.getProfile();
        lastPictureUrl = profile.getPictureUrl();
    }

    /**
     * Binds the views, refreshes the profile and renders the state. The support title handler is
     * attached only when showPhotoRejectedState is true, and it must exist before showStatus may
     * switch layouts.
     */
    public void bindView(ReactivateView reactivateView, ReactivateState state, boolean showPhotoRejectedState) {
        this.reactivateView = reactivateView;
        // Every bound field below depends on this binding, so it has to come before any view is
        // touched.
        ButterKnife.bind(this, this.reactivateView);
        profile = user.getProfile();

        if (photoAdapter == null) {
            photoAdapter = new EditProfilePhotosPresenter((AppCompatActivity) fragment.getActivity(), fragment.getFragmentManager(), "reactivation");
            photoAdapter.setRecyclerView(recyclerView);
        }

        pictureBackground.setVisibility(View.VISIBLE);

        if (showPhotoRejectedState) {
            subscribeSupportClicks(state);
        }
        showStatus();
    }

    private void showStatus() {
        photoContainer.setVisibility(View.VISIBLE);
        // The list stays hidden here and only the photo rejected layout shows it, but it is
        // refreshed each time so it is current when that layout appears.
        recyclerView.setVisibility(View.GONE);
        photoAdapter.setUpPhotoList();

        review = profile.getReview();
        // Read before the switch below writes the setting. Example: a stored "Banned" with review
        // "Approved" leaves reviewStatus at "Banned" while the setting becomes "Visible", so
        // showApprovedState shows "Profile unbanned".
        reviewStatus = settings.getProfileInReview();

        if (review == null) {
            review = "Suspended";
        }

        // 8 dp converted to pixels. It is passed to RoundedCorners as the corner radius of the
        // cropped avatar, not used as a stroke.
        int borderWidth = DialogUtils.dpToPx(context, 8);

        String pictureUrl = profile.getPictureUrl();
        // A null or empty URL falls back to a placeholder chosen by gender. Any gender string
        // containing "female" gets the female image; everything else, including null, gets the
        // male one. The drawable is cleared first so an earlier loaded photo does not stay on top.
        if (pictureUrl != null && !pictureUrl.equals("")) {
            com.bumptech.glide.Glide.with(context).load(pictureUrl).apply(new com.bumptech.glide.request.RequestOptions().transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(borderWidth)))).into(imageView);
        } else {
            imageView.setImageDrawable(null);
            if (profile.getGender() != null && profile.getGender().contains("female")) {
                imageView.setBackgroundResource(AppResources.DrawableRes.placeholder_female);
            } else {
                imageView.setBackgroundResource(AppResources.DrawableRes.placeholder_male);
            }
        }

        // Approved, Visible and Hidden all lead to the approved layout and store "Visible". Banned
        // stores "Banned". Pending and Appeal show the pending layout without touching the
        // setting. Rejected shows the rejected layout. Suspended, which includes a missing review,
        // stores itself and shows the photo rejected layout, as does any unknown value.
        switch (review) {
            case "Approved":
                settings.setProfileInReview("Visible");
                showApprovedState();
                break;
            case "Visible":
                settings.setProfileInReview("Visible");
                showApprovedState();
                break;
            case "Banned":
                settings.setProfileInReview("Banned");
                showBannedState();
                break;
            case "Pending":
                showPendingState();
                break;
            case "Appeal":
                showPendingState();
                break;
            case "Hidden":
                settings.setProfileInReview("Visible");
                showApprovedState();
                break;
            case "Rejected":
                showRejectedState();
                break;
            case "Suspended":
                settings.setProfileInReview(review);
                // Keeps the local copy in step with the setting just written, since
                // showApprovedState and the tracking events read this field.
                reviewStatus = review;
                showPhotoRejectedState();
                break;
            default:
                showPhotoRejectedState();
                break;
        }

    }

    /**
     * Shows the ban reason with a rejected-colored border. The start button becomes an appeal
     * button that opens support, and the appeal itself is sent later from the support callback in
     * contactSupport.
     */
    private void showBannedState() {
        title.setVisibility(View.VISIBLE);
        photoContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        textviewAboveSubmitPhotoButton.setVisibility(View.GONE);
        submitPhotoButton.setVisibility(View.GONE);
        startAppButton.setVisibility(View.VISIBLE);
        contactSupportButton.setVisibility(View.GONE);
        contactSupportTitleButton.setVisibility(View.GONE);

        changePhotoTextBottom.setVisibility(View.VISIBLE);
        pictureButton.setVisibility(View.GONE);

        headlineText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

        Spanned spannedReactivation = Html.fromHtml("The reason: <font color='" + "#fc3330" + "'>Fake profile /  Spam" + "</font>");
        statusText.setText(spannedReactivation);

        headlineText.setText("Your profile has been banned");
        title.setText("Profile banned");
        startAppButton.setEnabled(true);
        bottomText.setVisibility(View.GONE);
        changePhotoTextBottom.setText("You can appeal by telling us what happened");
        startAppButton.setText("Appeal ban");
        pictureButton.setVisibility(View.GONE);
        // The border color is applied only when the background is a GradientDrawable; other
        // backgrounds keep their look. The stroke width is 4 dp converted to pixels.
        Drawable background = pictureBackground.getBackground();
        if (background instanceof GradientDrawable) {
            int borderWidth = DialogUtils.dpToPx(context, 4);
            ((GradientDrawable) background).setStroke(borderWidth, android.support.v4.content.ContextCompat.getColor(context, AppResources.ColorResources.reactivation_status_rejected));
        }

        // Drops the previous layout's handlers before adding new ones, so a button never fires
        // handlers from two states.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        subscriptions = new CompositeSubscription();

        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(startAppButton)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                contactSupport();
                            }
                        }));
    }

    /**
     * Rejected layout. Contact support opens the help center, and the relabeled start button moves
     * to the photo rejected layout so the user can pick a new primary photo. Both taps are tracked
     * with the lower-cased review.
     */
    private void showRejectedState() {
        photoContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        Spanned spanned = Html
                .fromHtml("Status: <font color='" + "#fc3330" + "'>" + "Rejected" + "</font>");
        statusText.setText(spanned);
        title.setText("Profile rejected");
        headlineText.setText("We have reviewed your updated profile photo.");
        startAppButton.setEnabled(true);
        startAppButton.setText("Change your primary photo");
        bottomText.setVisibility(View.GONE);
        changePhotoTextBottom.setText("Your photo does not meet our guidelines.");
        pictureButton.setVisibility(View.GONE);

        contactSupportButton.setVisibility(View.VISIBLE);
        contactSupportButton.setEnabled(true);
        Drawable background = pictureBackground.getBackground();
        if (background instanceof GradientDrawable) {
            int borderWidth = DialogUtils.dpToPx(context, 4);
            ((GradientDrawable) background)
                    .setStroke(borderWidth, android.support.v4.content.ContextCompat.getColor(context, AppResources.ColorResources.reactivation_status_rejected));
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        subscriptions = new CompositeSubscription();
        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(contactSupportButton)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                session.trackSimpleEvent("reactivation_rejected_contactsupport", "status", review.toLowerCase());
                                contactSupport();
                            }
                        }));

        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(startAppButton)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                session.trackSimpleEvent("reactivation_rejected_changephoto", "status", review.toLowerCase());
                                // Switches layout without a server call. showPhotoRejectedState
                                // replaces this composite, so both handlers set up here stop.
                                showPhotoRejectedState();
                            }
                        }));
    }

    /**
     * Approved layout with the approved border color. The texts depend on reviewStatus: "Banned"
     * yields the unban wording, and any other value yields the plain approval wording.
     */
    private void showApprovedState() {
        title.setVisibility(View.VISIBLE);
        photoContainer.setVisibility(View.VISIBLE);
        contactSupportTitleButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        textviewAboveSubmitPhotoButton.setVisibility(View.GONE);
        submitPhotoButton.setVisibility(View.GONE);
        startAppButton.setVisibility(View.VISIBLE);
        contactSupportButton.setVisibility(View.GONE);

        changePhotoTextBottom.setVisibility(View.VISIBLE);
        pictureButton.setVisibility(View.GONE);

        headlineText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

        // Drop the alpha channel so the color can be used in HTML markup
        int hColor = 0xffffff & android.support.v4.content.ContextCompat.getColor(context, AppResources.ColorResources.reactivation_status_approved);
        // Example: a color of 0xFF4CAF50 masked to 0x4CAF50 gives "#4caf50" for the font tag.
        String colorHex = "#" + Integer.toHexString(hColor);

        switch (reviewStatus) {
            case "Banned":
                title.setText("Profile unbanned");
                headlineText.setVisibility(View.GONE);
                Spanned spannedReactivation = Html.fromHtml("Status: <font color='" + colorHex + "'>" + "Unbanned" + "</font>");
                statusText.setText(spannedReactivation);
                changePhotoTextBottom.setText("Profile active");
                bottomText.setText("Always be sure to follow our community guidelines to avoid issues in the future.");
                break;
            default:
                title.setText("Moderation");
                Spanned spanned = Html.fromHtml("Status: <font color='" + colorHex + "'>" + "Approved" + "</font>");
                statusText.setText(spanned);
                changePhotoTextBottom.setText("Wow. You look great!");
                break;
        }

        startAppButton.setEnabled(true);
        startAppButton.setText(context.getString(AppResources.StringResources.start_using_app));
        contactSupportButton.setEnabled(false);
        Drawable background = pictureBackground.getBackground();
        if (background instanceof GradientDrawable) {
            int borderWidth = DialogUtils.dpToPx(context, 4);
            ((GradientDrawable) background).setStroke(borderWidth, android.support.v4.content.ContextCompat.getColor(context, AppResources.ColorResources.reactivation_status_approved));
        }

        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        subscriptions = new CompositeSubscription();

        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(startAppButton)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // On start, the current review is written as the stored status
                                // before leaving for the home screen. The event is
                                // "banned_approved" when reviewStatus is "Appeal" or "Banned", and
                                // "reactivation_approved" otherwise.
                                settings.setProfileInReview(review);
                                session.trackSimpleEvent((!reviewStatus.equals("Appeal") && !reviewStatus.equals("Banned")) ? "reactivation_approved" : "banned_approved", "status", review.toLowerCase());
                                ((MainActivity) fragment.getActivity()).showHome();
                            }
                        }));

    }

    /**
     * Pending layout with the pending border color. The branch depends on the review field, not on
     * the profile: "Banned" or "Appeal" shows the appeal texts, the support title button and a
     * disabled start button, while anything else lets the user go home during the photo review.
     */
    private void showPendingState() {
        title.setVisibility(View.VISIBLE);
        photoContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        textviewAboveSubmitPhotoButton.setVisibility(View.GONE);
        submitPhotoButton.setVisibility(View.GONE);
        startAppButton.setVisibility(View.VISIBLE);
        contactSupportButton.setVisibility(View.GONE);

        changePhotoTextBottom.setVisibility(View.VISIBLE);
        pictureButton.setVisibility(View.GONE);

        headlineText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

        Spanned spanned = Html.fromHtml("Status: <font color='" + "#fcb531" + "'>" + "Pending" + "</font>");
        statusText.setText(spanned);

        // After appealBan, review still holds "Banned" because only the profile's review is
        // changed, so this switch takes the appeal branch.
        switch (review) {
            // This branch makes no new subscriptions, so the composite from the previous layout
            // stays active while the start button is disabled.
            case "Banned":
            case "Appeal":
                contactSupportTitleButton.setVisibility(View.VISIBLE);
                title.setText("Appeal pending");
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText("If unbanned, be sure to follow our community guidelines to avoid this issue in the future.");
                changePhotoTextBottom.setText("We are currently reviewing your profile.");
                startAppButton.setEnabled(false);

                break;
            default:
                contactSupportTitleButton.setVisibility(View.GONE);
                title.setText("Moderation");
                startAppButton.setEnabled(true);
                changePhotoTextBottom.setText("We’re reviewing your photo. You can continue using the app in the mean time.");

                if (subscriptions != null) {
                    subscriptions.unsubscribe();
                    subscriptions = null;
                }
                subscriptions = new CompositeSubscription();

                subscriptions.add(
                        com.jakewharton.rxbinding.view.RxView.clicks(startAppButton)
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        ((MainActivity) fragment.getActivity()).showHome();
                                    }
                                }));

                break;
        }

        Drawable background = pictureBackground.getBackground();
        if (background instanceof GradientDrawable) {
            int borderWidth = DialogUtils.dpToPx(context, 4);
            ((GradientDrawable) background).setStroke(borderWidth, android.support.v4.content.ContextCompat.getColor(context, AppResources.ColorResources.reactivation_status_pending));
        }
    }

    /**
     * Photo rejected layout. It shows the photo list for choosing a new primary photo, a guideline
     * text whose bold word opens the guidelines dialog, and a submit button. Submit stays disabled
     * until the primary URL differs from lastPictureUrl, which is checked here, on each ProfileBus
     * profile and on each photo change touching position 0.
     */
    private void showPhotoRejectedState() {
        contactSupportTitleButton.setVisibility(View.VISIBLE);
        submitPhotoButton.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        headlineText.setVisibility(View.VISIBLE);
        changePhotoTextBottom.setVisibility(View.VISIBLE);
        textviewAboveSubmitPhotoButton.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        headlineText.setText("Your photo doesn’t meet our guidelines");
        final String photoGuideLines = "Here";

        String concat = "Your first photo must clearly show your full face, without sunglasses and other people.<br/>" +
                "<b>" + photoGuideLines + "</b> are things we don't allow.";
        Spanned spanned = Html.fromHtml(concat);

        // The span offsets are fixed character positions in the text rendered from concat, so any
        // change to that sentence needs matching offsets.
        SpannableString myClickString = new SpannableString (spanned);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                openPhotoGuidelines();
            }
        };
        // Makes the bold "Here" open the photo guidelines
        myClickString.setSpan(clickable, 88, 92, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textviewAboveSubmitPhotoButton.setText(myClickString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textviewAboveSubmitPhotoButton.setMovementMethod(LinkMovementMethod.getInstance());

        changePhotoTextBottom.setText("Choose a new photo or drag from existing.");
        submitPhotoButton.setEnabled(false);

        // Enables submission right away when the primary photo has already changed since the
        // baseline, for example when this layout is shown again after an edit.
        if (!TextUtils.equals(lastPictureUrl, profile.getPictureUrl())) {
            contactSupportButton.setEnabled(true);
            submitPhotoButton.setEnabled(true);
        }

        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        subscriptions = new CompositeSubscription();

        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(submitPhotoButton)
                        .flatMap(new Func1<Void, Observable<Profile>>() {
                            @Override
                            public Observable<Profile> call(Void aVoid) {
                                // The button is disabled while the profile loads, so repeated taps
                                // cannot start more loads. It is enabled again when a profile
                                // arrives or when the load fails.
                                submitPhotoButton.setEnabled(false);
                                // Each tap reloads the profile from the server. An error is turned
                                // into an empty stream inside flatMap, so the outer click stream
                                // never terminates and later taps still work.
                                return user.loadProfileFromServer()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorResumeNext(new Func1<Throwable, Observable<Profile>>() {
                                            @Override
                                            public Observable<Profile> call(Throwable throwable) {
                                                // Re-enabled so the user can retry after the failure
                                                // toast.
                                                submitPhotoButton.setEnabled(true);
                                                Toast.makeText(context.getApplicationContext(), "Oops! Something went wrong. Please retry!", Toast.LENGTH_SHORT).show();
                                                return Observable.empty();
                                            }
                                        });
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Profile>() {
                            @Override
                            public void call(Profile submitted) {
                                // Re-enabled because the flatMap step disabled the button for the
                                // duration of the load.
                                submitPhotoButton.setEnabled(true);
                                session.trackSimpleEvent("reactivation_submitprofile", "status", review.toLowerCase());

                                // The confirmation dialog appears only after a successful reload,
                                // and its dismissal moves the screen on.
                                DialogUtils.buildFullscreenDialog(context,
                                                "Profile submitted for review",
                                                "You will get a notification if your new profile photo gets approved or rejected.",
                                                AppResources.DrawableRes.success_big_green_ic,
                                                null,
                                                null,
                                                true,
                                                new DialogCallback() {
                                                    @Override
                                                    public void onDismiss() {
                                                        // The reloaded profile and its picture URL become
                                                        // the new baseline, so submit stays disabled until
                                                        // another change. showStatus then rereads review
                                                        // from that profile and picks the layout from it.
                                                        review = "Pending";
                                                        profile = submitted;
                                                        lastPictureUrl = profile.getPictureUrl();
                                                        showStatus();
                                                    }

                                                    @Override
                                                    public void onShow(Dialog dialog) {

                                                    }

                                                    @Override
                                                    public void onHide(Dialog dialog) {

                                                    }
                                                },
                                                0);
                            }
                        }));
        // Each profile pushed on the bus replaces the field and refreshes the list. A changed
        // primary photo enables submit and sets the focus to -1; an unchanged one leaves the
        // button as it is.
        subscriptions.add(ProfileBus.getProfiles().subscribe(new Action1<Profile>() {
            @Override
            public void call(Profile profile) {
                ReactivatePresenter.this.profile = profile;
                photoAdapter.setUpPhotoList();
                if (!TextUtils.equals(lastPictureUrl, profile.getPictureUrl())) {
                    submitPhotoButton.setEnabled(true);
                    photoAdapter.setFocusedPosition(-1);
                }
            }
        }));

        // Starts with the focus at position 0. The change handlers move it to -1 once the primary
        // photo differs and back to 0 when it matches the baseline again.
        if (photoAdapter != null) {
            photoAdapter.setFocusedPosition(0);
            photoAdapter.setUpPhotoList();

            // Changes from the photo list go to handlePhotoChange, and stream errors go to
            // handleError.
            subscriptions.add(photoAdapter.getChanges().subscribe(new Action1<PhotoChange>() {
                @Override
                public void call(PhotoChange photoChange) {
                    handlePhotoChange(photoChange);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }
            }));
        }
    }

    // Errors from photo changes are ignored
    private void handleError(Throwable throwable) {
    }

    /**
     * Rereads the profile after a change from the photo list. Only a change at position 0 or a
     * swap into 0 can alter the primary photo, so only those re-check it. Example: swapping photo
     * 2 into slot 0 makes the URL differ, which enables submit with focus -1; swapping it back
     * restores the baseline URL, which disables submit and refocuses 0.
     */
    private void handlePhotoChange(PhotoChange photoChange) {
        profile = user.getProfile();

        // Disable submit button in case the change was moving photo 1 and we moved it back to the place of photo1
        if (photoChange.position == 0 || (photoChange.type == PhotoChange.ChangeType.swap && photoChange.targetPosition == 0)) {
            if (!TextUtils.equals(lastPictureUrl, profile.getPictureUrl())) {
                submitPhotoButton.setEnabled(true);
                photoAdapter.setFocusedPosition(-1);
            } else {
                submitPhotoButton.setEnabled(false);
                photoAdapter.setFocusedPosition(0);
            }
        }

        // Every change, whatever its position, is sent to the server with a null argument.
        user.updateProfileToServer(null);
    }

    private void openPhotoGuidelines() {
        PhotoGuidelinesDialog.showPhotoGuidelines(this.fragment.getActivity());
    }

    /**
     * Attaches the photo adapter and wires the support title button into its own composite, so
     * layout switches, which reset subscriptions, do not remove it. Calling it again replaces the
     * previous handler.
     */
    protected void subscribeSupportClicks(ReactivateState state) {
        photoAdapter.attach();
        if (supportSubscriptions != null) {
            supportSubscriptions.unsubscribe();
            supportSubscriptions = null;
        }
        supportSubscriptions = new CompositeSubscription();

        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap opens the help center once.
        supportSubscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(contactSupportTitleButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                contactSupportTitleButton.clearFocus();
                                session.trackSimpleEvent("reactivation_rejected_contactsupport", "status", review.toLowerCase());
                                contactSupport();
                            }
                        }));
    }

    /**
     * Kept apart from subscriptions and cleared only in subscribeSupportClicks and
     * releaseSubscriptions.
     */
    private CompositeSubscription supportSubscriptions;

    /**
     * Opens the help center through session with a listener, and does nothing when profile is
     * null. Only the listener's no-argument a() has behavior: when review is "Banned" it sends the
     * appeal and shows a confirmation dialog. All other callbacks are empty.
     */
    public void contactSupport() {
        if (profile != null) {
            o.a_2 supportListener = new o.a_2() {
                @Override
                public void a() {
                   // review keeps the value read in showStatus, so this matches only when the
                   // screen was shown for a ban.
                   if (review.equals("Banned")) {
                       appealBan();
                        DialogUtils.showFullscreenDialog(fragment.getActivity(),
                                "Thanks for contacting us",
                                "Your message has been received",
                                AppResources.DrawableRes.success_big_green_ic,
                                2000).onAction();
                    }
            }

                @Override
                public void b() {

                }

                @Override
                public void a(String s) {
                }

                @Override
                public void c() {

                }

                @Override
                public void b(String s) {

                }

                @Override
                public void a(int i, String s) {

                }

                @Override
                public void a(File file) {

                }

                @Override
                public void a(int i) {

                }

                @Override
                public void a(com.helpshift.d_2 helpshiftData, com.helpshift.l.a_2 helpshiftEvent) {

                }
            };

            session.openHelpCenterWithCallback(fragment.getActivity(), supportListener);
        }
    }

    /**
     * Sends the reactivation request for the profile identifier and handles the result on the main
     * thread. Success tracks the appeal, marks the profile and reviewStatus as "Appeal" and shows
     * the pending layout. Failure only shows a toast and leaves the banned layout in place. The
     * subscription belongs to neither composite, so releaseSubscriptions does not cancel it.
     */
    private void appealBan() {
        user.reactivate(profile.getIdentifier())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean result) {
                    session.trackSimpleEvent("banned_appeal", "status", "Appeal".toLowerCase());
                    profile.setReview("Appeal");
                    reviewStatus = "Appeal";
                    showPendingState();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.makeText(context.getApplicationContext(), "Oops! Something went wrong on appeal. Please retry!", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Unsubscribes the state handlers and the support handler, and detaches and drops the adapter.
     * Each step checks for null, so parts already released are skipped. Afterwards bindView must
     * run again before any layout method, since photoAdapter is null.
     */
    protected void releaseSubscriptions(ReactivateState state) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (photoAdapter != null) {
            photoAdapter.detach();
            photoAdapter = null;
        }
        if (supportSubscriptions != null) {
            supportSubscriptions.unsubscribe();
            supportSubscriptions = null;
        }
    }
}
