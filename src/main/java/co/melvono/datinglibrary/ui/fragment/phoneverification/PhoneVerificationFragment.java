/*
 * Runs a phone-number verification screen. Tapping the button starts a pulsing loader, launches an
 * AuthUI sign-in flow from the host activity with the phone provider, and schedules a one-minute
 * check. Success is reported through setVerified. If the flag is still false when the check runs,
 * a dialog offers to skip and calls the host LoginActivity's signInWithServer. Pending checks are
 * cancelled when the view is destroyed.
 */
package co.melvono.datinglibrary.ui.fragment.phoneverification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;

import com.firebase.ui.auth.AuthUI;
import co.melvono.datinglibrary.R;

import java.util.Arrays;
import java.util.List;

public class PhoneVerificationFragment extends Fragment {

    @BindView(co.melvono.datinglibrary.R.id.title)
    TextView title;
    @BindView(R.id.verify_mobile_button)
    Button digitsButton;
    @BindView(R.id.phone_verification_image)
    ImageView imageView;
    @BindView(R.id.phone_verification_text)
    TextView textView;
    /**
     * Captured in onCreateView because the delayed dialog runs later, outside the click handler.
     */
    private Context context;
    /**
     * Only setVerified writes this, and only the delayed check reads it, so it suppresses the skip
     * dialog only if set within 60 seconds of a tap.
     */
    private boolean verified = false;
    /**
     * Holds the delayed skip checks; each tap posts one more, and onDestroyView clears them all.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(AppResources.layout.fragment_phone_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Raises the button's elevation so it draws above its sibling views.
        ViewCompat.setTranslationZ(digitsButton, 40.0F);
        digitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setBackground(getResources().getDrawable(AppResources.drawable.loader_ic));
                imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), AppResources.anim.pulsate));
                // Choose authentication providers
                List<AuthUI.IdpConfig> selectedProviders = Arrays.asList(
                        new AuthUI.IdpConfig.Builder("phone").a());
                // Started through the activity, so the result with request code 123 goes to the
                // activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(
                        AuthUI.a().
                                c().
                                a(selectedProviders)
                                .b(AppResources.drawable.digits_logo_ic)
                                .a(AppResources.style.AppTheme)
                                .a()
                        ,
                        123);

                // Offer to skip verification if it has not completed after a minute
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!verified) {
                            try {
                                // Wraps the saved context in the app theme so the support
                                // AlertDialog has a theme to inflate with.
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(context, AppResources.style.AppTheme));
                                builder.setMessage("Having trouble verifying phone number?");
                                builder.setPositiveButton("Skip", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The next cast requires the host to be a LoginActivity;
                                        // any other host throws ClassCastException.
                                        dialog.dismiss();
                                        ((LoginActivity) getActivity()).signInWithServer();
                                    }
                                });
                                builder.show();
                            } catch (Exception e) {

                            }
                        }

                    }
                }, 60000);

            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A null token removes every runnable this handler posted, so no skip dialog appears once
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
