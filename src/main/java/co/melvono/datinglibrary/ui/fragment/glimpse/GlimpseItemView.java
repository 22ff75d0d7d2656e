/*
 * A card view for one glimpse item. It binds its like, pass, photo and confirmation-overlay views
 * once inflation finishes. setLocked is used by GlimpseItemPresenter. resetLikeButton swaps the
 * like icon, and showConfirmation fades in a liked or passed badge.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

import co.melvono.datinglibrary.R;

public class GlimpseItemView extends CardView {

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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields stay null until this runs, so none of the methods below work on a card that was
        // not inflated from a layout.
        ButterKnife.bind(this);
    }

    public GlimpseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetLikeButton() {
        // Swaps in the message icon; GlimpseItemPresenter.bindProfile puts the like icon back.
        buttonLike.setBackground(getContext().getResources().getDrawable(AppResources.DrawableRes.glimpse_message_cell_ic));
    }

    /**
     * The overlay becomes visible only when the fade-in ends, and the listener, if not null, is
     * told right after.
     */
    public void showConfirmation(boolean like, final ConfirmationListener listener) {

        if (like) {
            likeDislikeConfirmationIcon.setImageResource(AppResources.DrawableRes.glimpse_liked_ic);
        } else {
            likeDislikeConfirmationIcon.setImageResource(AppResources.DrawableRes.glimpse_passed_ic);
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.fade_in);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                likeDislikeConfirmationView.setVisibility(View.VISIBLE);
                if (listener != null) listener.onConfirmationShown();
            }
        });

        likeDislikeConfirmationView.startAnimation(animation);
    }

    /**
     * Toggles the photo, the like button, its container and the pass button together, so no tap
     * path stays enabled while the card is locked.
     */
    public void setLocked(boolean locked) {
        buttonLike.setEnabled(!locked);
        buttonLikeContainer.setEnabled(!locked);
        buttonDislike.setEnabled(!locked);
        imageView.setEnabled(!locked);
    }

    /**
     * Called once the confirmation badge is visible.
     */
    public interface ConfirmationListener {
        void onConfirmationShown();
    }
}
