/*
 * Shows a full-screen match dialog for one profile and reports the user's choice to a
 * MatchListener. The caller passes in the profile and listener through the setters before the view
 * is created. onCreateView then injects analytics, binds the views, wires the two buttons, loads
 * the matched picture with a scale-in effect and scatters ten hearts that drift and fade. Tapping
 * "message" calls onMessage with the stored profile. Tapping "continue" or pressing back calls
 * onContinue. Both buttons close the dialog only when a listener is set.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.di.ComponentHolder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import co.melvono.datinglibrary.R;

public class ItsMatchFragment extends DialogFragment {
    /**
     * Set through setListener. While it is null, both buttons ignore taps, and back press only
     * closes the dialog.
     */
    private MatchListener listener;

    public void setListener(MatchListener listener) {
        this.listener = listener;
    }

    @Inject
    AnalyticsTracker analytics;
    @BindView(R.id.button_message)
    Button messageButton;
    @BindView(R.id.button_continue)
    Button continueButton;
    @BindView(R.id.matched_with)
    TextView matchedWith;
    @BindView(R.id.picture_match)
    ImageView matchImageView;
    @BindView(R.id.hearts_container)
    RelativeLayout heartsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.StyleRes.DialogFade);
    }

    /**
     * Read once in onCreateView. It must be set before the view is created for the name and
     * picture to appear. The same reference is later handed to onMessage.
     */
    private Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before the click handlers are created, because each handler reads the
        // analytics field when it fires.
        ComponentHolder.getComponent().inject(this);
        View v = inflater.inflate(AppResources.LayoutRes.fragment_its_match, container, false);
        // Binding fills the @BindView fields from the inflated view, so it must come before any of
        // them is used below.
        ButterKnife.bind(this, v);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event, the callback and dismiss all sit inside this check, so with no
                // listener the tap leaves the dialog open and records nothing.
                if (listener != null) {
                    analytics.trackEventByName("match_sendmessage");
                    if (listener != null) {
                        listener.onMessage(profile);
                    }
                    dismiss();
                }

            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    analytics.trackEventByName("match_continue");
                    if (listener != null) {
                        listener.onContinue();
                    }
                    dismiss();
                }
            }
        });
        if (profile != null) {
            matchedWith.setText("You've matched with " + profile.getFirstName() + "!");
            // Asks for picture index 0 in the given size path and the screen-density tag, then
            // attaches a listener before loading into matchImageView.
            DialogUtils.loadImage(profile.getPictureUrl(0, "/rectangle/300x533/",
                    DialogUtils.getDensityTag(getContext())),
                    getContext())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's default handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Scales from 1.2 to 1 on both axes around the view's centre. The
                            // picture therefore appears 20% larger and settles to its normal size
                            // over 1000 ms.
                            final android.view.animation.Animation scaleUpAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleUpAnimation.setDuration(1000);
                            matchImageView.startAnimation(scaleUpAnimation);
                            // Returning false lets Glide still set the bitmap into matchImageView,
                            // so the animation runs on the newly shown image.
                            return false;
                        }
                    })
                    .into(matchImageView);
        }

        // Each call passes, in order, the drawable, start x and y in px (converted from dp), start
        // rotation, end translation x and y in px, end rotation and duration in ms. For example,
        // heart_1 starts at (0dp, 552dp) turned 54°, ends at translation (356dp, -108dp) still at
        // 54°, and takes 1800 ms.
        addHeart(AppResources.DrawableRes.heart_1, DialogUtils.dpToPx(getContext(), 0), DialogUtils.dpToPx(getContext(), 552), 54,
                DialogUtils.dpToPx(getContext(), 356), DialogUtils.dpToPx(getContext(), -108), 54, 1800);

        addHeart(AppResources.DrawableRes.heart_2, DialogUtils.dpToPx(getContext(), 42), DialogUtils.dpToPx(getContext(), 478), 15,
                DialogUtils.dpToPx(getContext(), 38), DialogUtils.dpToPx(getContext(), -149), -24, 2200);

        addHeart(AppResources.DrawableRes.heart_3, DialogUtils.dpToPx(getContext(), 35), DialogUtils.dpToPx(getContext(), 560), -36,
                DialogUtils.dpToPx(getContext(), -106), DialogUtils.dpToPx(getContext(), 240), -36, 1800);

        addHeart(AppResources.DrawableRes.heart_4, DialogUtils.dpToPx(getContext(), 288), DialogUtils.dpToPx(getContext(), 581), 23,
                DialogUtils.dpToPx(getContext(), 422), DialogUtils.dpToPx(getContext(), 100), 23, 1600);

        addHeart(AppResources.DrawableRes.heart_5, DialogUtils.dpToPx(getContext(), 245), DialogUtils.dpToPx(getContext(), 580), 23,
                DialogUtils.dpToPx(getContext(), 125), DialogUtils.dpToPx(getContext(), -128), 23, 1800);

        addHeart(AppResources.DrawableRes.heart_6, DialogUtils.dpToPx(getContext(), 131), DialogUtils.dpToPx(getContext(), 560), -56,
                DialogUtils.dpToPx(getContext(), -91), DialogUtils.dpToPx(getContext(), -86), -56, 1800);

        addHeart(AppResources.DrawableRes.heart_7, DialogUtils.dpToPx(getContext(), 250), DialogUtils.dpToPx(getContext(), 653), 23,
                DialogUtils.dpToPx(getContext(), 250), DialogUtils.dpToPx(getContext(), -122), 23, 1800);

        addHeart(AppResources.DrawableRes.heart_8, DialogUtils.dpToPx(getContext(), 197), DialogUtils.dpToPx(getContext(), 603), 14,
                DialogUtils.dpToPx(getContext(), 197), DialogUtils.dpToPx(getContext(), -102), 14, 2200);

        addHeart(AppResources.DrawableRes.heart_9, DialogUtils.dpToPx(getContext(), 68), DialogUtils.dpToPx(getContext(), 617), -10,
                DialogUtils.dpToPx(getContext(), 200), DialogUtils.dpToPx(getContext(), -118), -10, 1800);

        addHeart(AppResources.DrawableRes.heart_10, DialogUtils.dpToPx(getContext(), 122), DialogUtils.dpToPx(getContext(), 558), 23,
                DialogUtils.dpToPx(getContext(), 407), DialogUtils.dpToPx(getContext(), -108), 23, 1800);

        return v;
    }

    // Places a heart at the given position and animates it drifting away while fading out.
    private void addHeart(int res, int x, int y, int rotation, int translationX, int translationY, int endRotation, int duration) {
        // Builds one unstyled ImageView per heart at wrap-content size and adds it to
        // heartsContainer before animating it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(getResources().getDrawable(res));
        // The view has not been laid out yet, so its left and top are 0 and setX/setY store x and
        // y directly as its translation.
        imageView.setX(x);
        imageView.setY(y);
        imageView.setRotation(rotation);
        heartsContainer.addView(imageView);
        // translationX/translationY are absolute targets, not offsets added to x and y. Position,
        // rotation and alpha all animate together after a 600 ms delay, so each heart ends fully
        // transparent at the target point.
        imageView.animate()
                .translationY(translationY)
                .translationX(translationX)
                .rotation(endRotation)
                .setDuration(duration)
                .alpha(0)
                .setStartDelay(600)
                .start();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is subclassed only to change back-press handling.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                // Unlike the buttons, back press always closes the dialog, and it notifies the
                // listener only if one is set.
                dismiss();
                if (listener != null) {
                    listener.onContinue();
                }
            }
        };
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setProfile(Profile profile){
        this.profile = profile;
    }

    /**
     * onContinue covers both the continue button and back press. onMessage receives the profile
     * given to setProfile, which may be null if none was set.
     */
    public interface MatchListener {
        void onContinue();

        void onMessage(Profile profile);
    }
}
