/*
 * Binds the login view's button, terms text and progress heart, then on attach subscribes to
 * button clicks and builds the clickable terms text. A click pulses and shows the heart and calls
 * the coordinator's hideProgress. detach unsubscribes, and handleActivityResult passes results on
 * to the coordinator. The hosting context must be a LoginActivity, because the constructor casts
 * it and the terms links call its showWebView.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util2.BaseComponent;

import com.jakewharton.rxbinding.view.RxView;
import co.melvono.datinglibrary.R;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Manages interaction between views and coordinators.
 */
public class LoginPresenter extends BaseComponent {

    @BindView(R.id.terms_text)
    TextView termsText;

    @BindView(R.id.login_button)
    Button authButton;

    @BindView(R.id.progress_heart)
    ImageView progressHeart;

    private LoginActivity activity;

    private LoginCoordinator coordinator;

    private CompositeSubscription subscriptions;

    /**
     * Constructor
     * @param context hosting login activity
     * @param view attached view
     */
    public LoginPresenter(Context context, LoginView view) {
        // Fills the three @BindView fields from the given view; a missing or mistyped view fails
        // here.
        ButterKnife.bind(this, view);
        activity = (LoginActivity) context;
    }

    protected void attach(final LoginCoordinator loginCoordinator) {
        coordinator = loginCoordinator;

        // A new CompositeSubscription is needed on each attach, because detach unsubscribes the
        // old one and an unsubscribed CompositeSubscription immediately unsubscribes anything
        // added to it.
        subscriptions = new CompositeSubscription();

        subscriptions.add(RxView.clicks(authButton)
                .subscribe(new Action1() {
                    public void handleAuthClick(Void aVoid) {
                        progressHeart.startAnimation(AnimationUtils.loadAnimation(activity, AppResources.anim.pulsate));
                        progressHeart.setVisibility(View.VISIBLE);
                        loginCoordinator.hideProgress();
                    }

                    @Override
                    public void call(Object o) {
                        handleAuthClick((Void) o);
                    }
                }, new Action1() {
                    public void handleAuthError(Throwable throwable) {
                    }

                    @Override
                    public void call(Object o) {
                        handleAuthError((Throwable) o);
                    }
                }));

        // The span offsets below depend on this exact wording, so any change to the sentence
        // before Privacy Policy requires recomputing them.
        Spanned text = Html.fromHtml("If you agree to our <b>Terms of Service</b> and <b>Privacy Policy</b>.\nWe <b>NEVER</b> post anything to Facebook.");
        SpannableString ss = new SpannableString(text);
        ClickableSpan termsOfUse = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.showWebView("https://www.heartline.example/terms-of-use/ ", "Terms of Use");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Offsets count characters of the text with the tags removed: "If you agree to our " is 20
        // characters, so the 16-character Terms of Service spans 20 to 36.
        ss.setSpan(termsOfUse, 20, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.showWebView("https://www.heartline.example/privacy-policy/", "Privacy Policy");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // After " and " (36 to 41), the 14-character Privacy Policy spans 41 to 55.
        ss.setSpan(privacyPolicy, 41, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // Transparent highlight avoids a colored flash behind a tapped span.
        termsText.setHighlightColor(Color.TRANSPARENT);
        termsText.setLinkTextColor(activity.getResources().getColor(AppResources.color.login_terms_color));
    }

    protected void detach(LoginCoordinator loginCoordinator) {
        // Clearing the field makes a second detach do nothing; the coordinator argument is not
        // used.
        if (subscriptions != null) {
            // Stop listening while detached
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Requires attach to have run, since coordinator is assigned there.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        coordinator.handleActivityResult(requestCode, resultCode, data);
    }

    public void hideProgressHeart() {
        // INVISIBLE keeps the heart's layout space, so surrounding views do not shift.
        progressHeart.setVisibility(View.INVISIBLE);
    }
}
