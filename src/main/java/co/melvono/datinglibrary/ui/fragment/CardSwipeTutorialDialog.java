/*
 * Shows a frameless, see-through overlay that teaches card gestures, choosing which tooltips to
 * show from tutorialType; a tap anywhere dismisses it. onCreateView hides every tooltip, reveals
 * the ones for the chosen type and starts endless back-and-forth animations on their arrows and
 * hands through animateProperty. Each started AnimatorSet is kept in animatorSets so onDestroyView
 * can cancel them all. setHighlightedText styles the action phrase of every tooltip text in the
 * accent colour. setTutorialType must be called before the view is created, since the value is
 * read only then.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util2.DialogUtils;

import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.List;

public class CardSwipeTutorialDialog extends DialogFragment {

    @BindView(R.id.swipe_tutorial_left)
    View leftTooltip;

    @BindView(R.id.swipe_tutorial_arrow_left)
    View leftArrow;

    @BindView(R.id.swipe_tutorial_arrow_background_left)
    View leftArrowBackground;

    @BindView(R.id.swipe_tutorial_hand_left)
    View leftHand;

    @BindView(R.id.swipe_tutorial_text_left)
    TextView leftText;

    @BindView(R.id.swipe_tutorial_top)
    View topTooltip;

    @BindView(R.id.swipe_tutorial_arrow_top)
    View topArrow;

    @BindView(R.id.swipe_tutorial_arrow_background_top)
    View topArrowBackground;

    @BindView(R.id.swipe_tutorial_hand_top)
    View topHand;

    @BindView(R.id.swipe_tutorial_text_right)
    TextView rightText;

    @BindView(R.id.swipe_tutorial_right)
    View rightTooltip;

    @BindView(R.id.swipe_tutorial_arrow_right)
    View rightArrow;

    @BindView(R.id.swipe_tutorial_arrow_background_right)
    View rightArrowBackground;

    @BindView(R.id.swipe_tutorial_hand_right)
    View rightHand;

    @BindView(R.id.swipe_tutorial_text_top)
    TextView topText;

    @BindView(R.id.swipe_tutorial_bottom)
    View bottomTooltip;

    @BindView(R.id.swipe_tutorial_arrow_bottom)
    View bottomArrow;

    @BindView(R.id.swipe_tutorial_arrow_background_bottom)
    View bottomArrowBackground;

    @BindView(R.id.swipe_tutorial_hand_bottom)
    View bottomHand;

    @BindView(R.id.swipe_tutorial_text_bottom)
    TextView bottomText;

    @BindView(R.id.swipe_tutorial_tap_left)
    View tapLeftTooltip;

    @BindView(R.id.swipe_tutorial_text_tap_left)
    TextView tapLeftText;

    @BindView(R.id.swipe_tutorial_tap_right)
    View tapRightTooltip;

    @BindView(R.id.swipe_tutorial_text_tap_right)
    TextView tapRightText;

    @BindView(R.id.swipe_tutorial_shake)
    View shakeTooltip;

    @BindView(R.id.swipe_tutorial_text_shake)
    TextView shakeText;

    /**
     * 0 shows the left/right swipe hints, 1 the top/bottom ones, 2 the tap hints, and 3 or any
     * other value the shake hint; the field defaults to 0.
     */
    private int tutorialType;

    /**
     * Holds every started animation so they can be cancelled together; they repeat forever, so
     * nothing else stops them.
     */
    private final List<AnimatorSet> animatorSets = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, because the dialog is built after onCreate and before onCreateView and
        // takes its style then.
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.StyleRes.DialogFade);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.card_swipe_tutorial, container, false);

        // A transparent window background lets the screen beneath show through around the
        // tooltips.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));

        // A clickable, focusable root lets a tap anywhere on the overlay reach the listener below
        // and close the dialog.
        view.setClickable(true);
        view.setFocusable(true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ButterKnife.bind(this, view);

        // All tooltips start hidden so that only those for tutorialType are revealed by the
        // switch.
        topTooltip.setVisibility(View.GONE);
        bottomTooltip.setVisibility(View.GONE);
        leftTooltip.setVisibility(View.GONE);
        rightTooltip.setVisibility(View.GONE);
        tapLeftTooltip.setVisibility(View.GONE);
        tapRightTooltip.setVisibility(View.GONE);
        shakeTooltip.setVisibility(View.GONE);
        switch (tutorialType) {
            case 0:
                leftTooltip.setVisibility(View.VISIBLE);
                rightTooltip.setVisibility(View.VISIBLE);

                // Left-side parts move toward negative X and right-side parts toward positive X,
                // so the two sides swing outward. Each background travels 24 dp against 8 dp for
                // its arrow.
                animateProperty(leftArrow, "translationX", 700, -DialogUtils.dpToPx(getContext(), 8), 0);
                animateProperty(leftHand, "rotation", 700, -DialogUtils.dpToPx(getContext(), 8), 0);
                animateProperty(leftArrowBackground, "translationX", 700, -DialogUtils.dpToPx(getContext(), 24), 0);
                animateProperty(rightArrow, "translationX", 700, DialogUtils.dpToPx(getContext(), 8), 700);
                animateProperty(rightHand, "rotation", 700, DialogUtils.dpToPx(getContext(), 8), 700);
                animateProperty(rightArrowBackground, "translationX", 700, DialogUtils.dpToPx(getContext(), 24), 700);

                break;
            case 1:
                topTooltip.setVisibility(View.VISIBLE);
                bottomTooltip.setVisibility(View.VISIBLE);

                // Top parts move down (positive Y) and bottom parts move up, arrows and hands by 8
                // dp and backgrounds by 24 dp.
                animateProperty(topArrow, "translationY", 700, DialogUtils.dpToPx(getContext(), 8), 0);
                animateProperty(topHand, "translationY", 700, DialogUtils.dpToPx(getContext(), 8), 0);
                animateProperty(topArrowBackground, "translationY", 700, DialogUtils.dpToPx(getContext(), 24), 0);
                animateProperty(bottomArrow, "translationY", 700, -DialogUtils.dpToPx(getContext(), 8), 700);
                animateProperty(bottomHand, "translationY", 700, -DialogUtils.dpToPx(getContext(), 8), 700);
                animateProperty(bottomArrowBackground, "translationY", 700, -DialogUtils.dpToPx(getContext(), 24), 700);
                break;
            case 2:
                tapLeftTooltip.setVisibility(View.VISIBLE);
                tapRightTooltip.setVisibility(View.VISIBLE);
                // The tap and shake hints are shown without any animation.
                break;
            case 3:
                shakeTooltip.setVisibility(View.VISIBLE);
                break;
            default:
                shakeTooltip.setVisibility(View.VISIBLE);
        }

        setHighlightedText(leftText, "Swipe left to Pass");
        setHighlightedText(rightText, "Swipe right to Like");
        setHighlightedText(topText, "Pull down to Send note");
        setHighlightedText(bottomText, "Swipe up to View profile");
        setHighlightedText(tapLeftText, "Tap left for the Prior photo");
        setHighlightedText(tapRightText, "Tap right for the Next photo");
        setHighlightedText(shakeText, "Shake to Rewind");

        return view;
    }

    /**
     * Wraps value in italics and covers the text after the first "to ", or else after "for the ",
     * with a ClickableSpan so it draws in the link colour. The offsets are found in value but
     * applied to str; they line up because fromHtml only strips the <i> tags. Example: in "Swipe
     * left to Pass", "to " starts at 11, so the span runs from 14 to the end and covers "Pass".
     */
    private void setHighlightedText(TextView text, String value) {
        Spanned str = Html.fromHtml("<i>" + value + "</i>");
        SpannableString sb = new SpannableString(str);

        // Has no click action; it exists so the span takes the link colour, with the underline
        // switched off in updateDrawState.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        if (value.contains("to ")) {
            sb.setSpan(clickableSpan, value.indexOf("to ") + 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (value.contains("for the ")) {
            sb.setSpan(clickableSpan, value.indexOf("for the ") + 7, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        text.setText(sb);

        // The accent colour set as link colour is what the ClickableSpan text is drawn in.
        text.setLinkTextColor(getResources().getColor(AppResources.ColorResources.color_accent));
        // A transparent highlight keeps a press on the span from showing a tint.
        text.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the endlessly repeating animators, which would otherwise keep running
        // on the destroyed views.
        for (AnimatorSet set : animatorSets) {
            set.cancel();
        }
        animatorSets.clear();
        super.onDestroyView();
    }

    /**
     * Animates the named float property from 0 to "to", repeating forever and reversing each time,
     * so the view swings between rest and "to" with each leg lasting duration ms. property must
     * name a float setter on View, such as translationX or rotation.
     */
    private void animateProperty(View view, String property, int duration, int to, int delay) {

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator startingPosition = ObjectAnimator.ofFloat(view, property, 0, to);
        startingPosition.setInterpolator(new AccelerateDecelerateInterpolator());
        startingPosition.setRepeatCount(ObjectAnimator.INFINITE);
        startingPosition.setRepeatMode(ObjectAnimator.REVERSE);
        startingPosition.setDuration(duration);

        animatorSet.play(startingPosition);
        // Registered before starting so onDestroyView can cancel it.
        animatorSets.add(animatorSet);
        animatorSet.start();
    }

    /**
     * Takes effect only if called before onCreateView runs.
     */
    public void setTutorialType(int tutorialType) {
        this.tutorialType = tutorialType;
    }
}
