/*
 * Builds and shows a full-screen dialog that asks the user to confirm a recovery email, prefilled
 * from the profile. showConfirmEmailDialog fills a shared fullscreen layout and adds an EditText
 * to its container. It wires a cancel button that dismisses the dialog and a confirm button that
 * validates the text. A valid address triggers a success dialog, hides the keyboard, stores the
 * address as the recovery email, pushes the profile to the server and refreshes analytics
 * properties. An invalid one only shows a toast. The input and activity live in static fields that
 * the touch and click handlers read.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.DateMediaUtils;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;

public class ConfirmEmailDialog {

    /**
     * Static so that the dialog's touch handler and the confirm listener can reach the input; each
     * call to showConfirmEmailDialog replaces it.
     */
    private static EditText emailInput;
    /**
     * Activity of the most recent call, used for dp conversion, the success dialog, keyboard
     * hiding and the toast.
     */
    private static Activity activity;

    public static void showConfirmEmailDialog(Activity activityContext, UserModel userModel,
                                              AnalyticsTracker analytics) {
        activity = activityContext;

        // Anonymous subclass: any touch the dialog receives that no child view consumed clears the
        // input's focus and is reported as handled.
        Dialog newDialog = new Dialog(activityContext, R.style.DialogFade) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                emailInput.clearFocus();
                return true;
            }

            @Override
            protected void onCreate (Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Forces the window to fill the screen in both directions once the dialog is
                // created.
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        };

        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newDialog.setContentView(R.layout.dialog_fullscreen);

        final Dialog dialog = newDialog;
        final Profile profile = userModel.getProfile();

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.dialog_container);
        ImageView image = (ImageView) dialog.findViewById(R.id.icon);

        // Dynamically create email input
        emailInput = new EditText(activityContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The input gets 30dp side margins and a 24dp top margin, converted to pixels for the
        // current density.
        int inputMargin = DialogUtils.dpToPx(activity, 30);
        params.setMargins(inputMargin, DialogUtils.dpToPx(activity, 24), inputMargin, 0);
        emailInput.setLayoutParams(params);
        container.addView(emailInput);

        // Drop the static references once this dialog goes away, unless a newer call replaced them.
        final EditText shownInput = emailInput;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissedDialog) {
                if (emailInput == shownInput) {
                    emailInput = null;
                    activity = null;
                }
            }
        });

        Button rightButton = (Button) dialog.findViewById(R.id.button_right);
        Button leftButton = (Button) dialog.findViewById(R.id.button_left);
        title.setText("Confirm your email");
        text.setText("If you ever lose access to your account you can use your email to recover it.");
        rightButton.setBackground(activityContext.getDrawable(R.drawable.button_round_white_primary_border_selector));
        rightButton.setText("CONFIRM");
        leftButton.setBackground(activityContext.getDrawable(R.drawable.button_round_white_selector));
        leftButton.setText("CANCEL");
        image.setImageResource(R.drawable.get_correct_email_ic);

        // Check if already has email
        if (profile.getRecoveryEmail() != null && !profile.getRecoveryEmail().equals("")) {
            emailInput.setText(profile.getRecoveryEmail());
        } else {
            emailInput.setText(profile.getEmail());
        }
        emailInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the EditText still handles the
                // touch normally.
                return false;
            }
        });


        // Focus goes to the title rather than to the newly added input.
        title.requestFocus();

        // Cancel button closes the dialog
        View.OnClickListener closeOverlay = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        };

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs on the text as it is at click time; on failure only a toast
                // appears and the dialog stays open.
                if (DialogUtils.isValidEmail(emailInput.getText())) {
                    // The success dialog is shown first; this dialog is dismissed only from its
                    // onDismiss callback, so both stay stacked until then.
                    DialogUtils.buildFullscreenDialog(activity, "Your email is confirmed",
                            "You can use this email to recover your account if you ever lose access.",
                            R.drawable.success_big_green_ic, null, null, false, new DialogCallback() {
                        @Override
                        public void onShow(Dialog customDialog) {

                        }

                        @Override
                        public void onDismiss() {
                            // Dismiss confirm email dialog after success dialog hides
                            dialog.dismiss();
                        }

                        @Override
                        public void onHide(Dialog customDialog) {

                        }
                    }, 2500).onAction();
                    DateMediaUtils.hideKeyboard(activity, emailInput);
                    // Update profile object and send to server
                    profile.setRecoveryEmail(emailInput.getText().toString());
                    userModel.updateProfileToServer(null);
                    analytics.updateProfileProperties();
                } else {
                    Toast.makeText(activity, "Sorry, but that doesn't look like a valid email!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        leftButton.setOnClickListener(closeOverlay);

        // Show dialog
        newDialog.show();
    }

}
