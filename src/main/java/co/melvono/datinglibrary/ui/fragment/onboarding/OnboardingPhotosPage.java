/*
 * Onboarding page where the user adds profile photos before continuing. On view creation it
 * injects dependencies, binds views and hands the RecyclerView to an EditProfilePhotosPresenter.
 * It also subscribes twice to ProfileBus, so each new profile refreshes both the cached picture
 * URLs and Instagram token and the photo list. The start button advances through the
 * OnboardingCallback only once the stored profile has an image identifier. onDestroyView tears
 * down the subscriptions and the presenter.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;
import co.melvono.datinglibrary.ui.fragment.PhotoGuidelinesDialog;
import co.melvono.datinglibrary.ui.fragment.editprofile.photos.EditProfilePhotosPresenter;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.InstagramFeed;
import co.melvono.datinglibrary.util2.ProfileBus;

import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OnboardingPhotosPage extends Fragment {
    /**
     * Injected by ComponentHolder in onViewCreated, and null before that call.
     */
    UserModel userModel;
    AnalyticsTracker dataStore;
    @BindView(R.id.photos_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.start_button) Button startButton;
    @BindView(R.id.oboarding_welcome_user) TextView welcomeUserText;
    @BindView(R.id.photo_guidelines_text) TextView guidelinesText;

    private EditProfilePhotosPresenter photoController;


    private Profile profile;
    private OnboardingCallback callback;
    private CompositeSubscription subscriptions;
    private List<String> pictureUrls;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.onboarding_photos_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Injection must come before the profile is read from userModel further down. Binding must
        // come before the presenter receives recyclerView.
        ComponentHolder.getComponent().inject(this);
        ButterKnife.bind(this, view);
        // The hosting activity must be a LoginActivity, or this cast throws ClassCastException.
        photoController = new EditProfilePhotosPresenter((LoginActivity) getActivity(), getFragmentManager(), "onboarding");
        photoController.setRecyclerView(recyclerView);
        photoController.setUpPhotoList();

        super.onViewCreated(view, savedInstanceState);
        profile = userModel.getProfile();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Reads the profile again from userModel rather than the field, so photos added
                // since the view was created are counted.
                profile = userModel.getProfile();
                if(profile.getImageIdentifiers().size() > 0){
                    // setCallback must have been called before the first tap. In
                    // OnboardingPresenter this callback advances the pager one page.
                    callback.onSelectionChanged();
                }else{
                    Toast.makeText(getContext(), "Please add a picture to continue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        welcomeUserText.setText("Welcome " + profile.getFirstName() + "!");
        setupGuidelines();

        photoController.attach();
        subscriptions = new CompositeSubscription();
        // Each profile pushed on the bus replaces the field and reruns onResume's steps, reloading
        // the picture URLs and the Instagram feed for the new profile.
        subscriptions.add(ProfileBus.getProfiles().subscribe(new Action1<Profile>() {
            @Override
            public void call(final Profile profile) {
                onProfileLoaded(profile);
            }

            public void onProfileLoaded(Profile profiles) {
                profile = profiles;
                OnboardingPhotosPage.this.onResume();
            }
        }));
        // A second subscription on the same bus rebuilds the presenter's photo list for each new
        // profile.
        subscriptions.add(ProfileBus.getProfiles().subscribe(new Action1<Profile>() {
            @Override
            public void call(Profile profiles) {
                onProfileLoaded(profiles);
            }

            public void onProfileLoaded(Profile profiles) {
                profile = profiles;
                photoController.setUpPhotoList();
            }
        }));
    }

    /**
     * Turns the guidelines sentence into a TextView with one tappable, non-underlined stretch that
     * opens the photo-guidelines dialog.
     */
    private void setupGuidelines() {
        String text = "Your first photo must clearly show your full face, without sunglasses and other people.</br> Here are things we don’t allow.";
        Spanned htmlText = Html.fromHtml(text);
        SpannableString ss = new SpannableString(htmlText);
        ClickableSpan myClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                openGuidelines();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The offsets count back from the end of the parsed text. The 5 characters from length-31
        // to length-26 are "Here " in the shown sentence, so changing the sentence's ending moves
        // the link.
        ss.setSpan(myClickableSpan, htmlText.length() - 31, htmlText.length() - 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guidelinesText.setText(ss);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight hides the tap flash.
        guidelinesText.setMovementMethod(LinkMovementMethod.getInstance());
        guidelinesText.setHighlightColor(Color.TRANSPARENT);
    }
    private void loadPictureUrls() {

        // Reuses one list across calls and clears it first, so repeated onResume runs do not
        // append duplicates.
        if (pictureUrls == null) {
            pictureUrls = new ArrayList<>();
        } else {
            pictureUrls.clear();
        }
        pictureUrls.addAll(profile.getPictureUrls(null, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPictureUrls();
        // Sets the profile's Instagram token, possibly null, on the shared feed and starts a media
        // load with no listener.
        String token = profile.getInstagramToken() != null ? profile.getInstagramToken() : null;
        InstagramFeed.getInstance().setAccessToken(token);
        InstagramFeed.getInstance().loadMedia((InstagramFeed.FeedListener) null);
    }


    private void openGuidelines() {
        PhotoGuidelinesDialog.showPhotoGuidelines(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks and nulling make a repeated teardown a no-op. Unsubscribing stops bus
        // events from reaching the destroyed views.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (photoController != null) {
            photoController.detach();
            photoController = null;
        }
    }

    public void setCallback(OnboardingCallback callback){
        this.callback = callback;
    }
}
