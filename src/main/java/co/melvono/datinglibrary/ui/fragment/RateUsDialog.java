/*
 * Shows a full-screen rate-us dialog with five stars and a RATE LATER button that closes it.
 * Tapping a star locks all stars, lights every star up to the tapped one, stores the 1-based
 * rating in a static field and opens a follow-up dialog after 500 ms. Stars 4 and 5 lead to a
 * store-review prompt, stars 1 to 3 to a feedback prompt. The follow-up's onShow logs a
 * session_review event and opens the store listing or the support form, and its onHide logs the
 * "no" event. Dismissing the follow-up closes the rate dialog.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class RateUsDialog {

    /**
     * Profile from the latest call, read by openHelpshift; a null profile makes that method do
     * nothing.
     */
    private static Profile profile;
    /**
     * Static and shared by all dialogs; set to the tapped star's 1-based index and sent as the
     * rating value. It starts at 1 and keeps the last value between calls.
     */
    private static int rating = 1;

    public static void showRateUsDialog(Activity activity, Profile currentProfile, AnalyticsTracker tracker) {
        profile = currentProfile;
        Dialog newDialog = new Dialog(activity, R.style.DialogFade) {
            @Override
            protected void onCreate (Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        };
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newDialog.setContentView(R.layout.dialog_fullscreen);

        final Dialog dialog = newDialog;

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.dialog_container);
        View iconContainer = dialog.findViewById(R.id.icon_container);
        Button leftButton = (Button) dialog.findViewById(R.id.button_left);
        final Button rightButton = (Button) dialog.findViewById(R.id.button_right);

        title.setText(R.string.rate_us_title);
        text.setText(R.string.rate_us_description);
        rightButton.setText("RATE LATER");
        // The left button is hidden and disabled; only the right button is used, as RATE LATER.
        leftButton.setVisibility(View.INVISIBLE);
        iconContainer.setVisibility(View.GONE);
        leftButton.setEnabled(false);

        // The host window pans instead of resizing when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Inflated with attachToRoot true, so the feedback layout is added straight into the
        // dialog container, and the returned view is that container.
        View feedbackLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback_loop, container, true);

        // Index order matters: position i maps to rating i+1, and stars[4] hosts the delayed post.
        final ImageView[] stars = {
                (ImageView) feedbackLayout.findViewById(R.id.star1),
                (ImageView) feedbackLayout.findViewById(R.id.star2),
                (ImageView) feedbackLayout.findViewById(R.id.star3),
                (ImageView) feedbackLayout.findViewById(R.id.star4),
                (ImageView) feedbackLayout.findViewById(R.id.star5)
        };

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        for (ImageView star : stars) {
            star.setClickable(true);
        }

        View.OnClickListener openInPlayStore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stars are made unclickable first so that a second tap can't schedule another
                // follow-up dialog.
                for (ImageView star : stars) {
                    star.setClickable(false);
                }
                // Lights stars from the first up to and including the tapped one, then stops; for
                // example, tapping stars[3] lights stars 0 to 3 and sets rating 4.
                for (int i = 0; i < stars.length; i++) {
                    stars[i].setImageResource(R.drawable.rate_star_active_ic);
                    if (stars[i] == v) {
                        rating = i+1;
                        break;
                    }
                }
                // The follow-up waits 500 ms so the lit stars can be seen; posting on stars[4]
                // runs it on the UI thread.
                stars[4].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.buildFullscreenDialog(activity, activity.getString(R.string.rate_us_review_title),
                                activity.getString(R.string.rate_us_review_description),
                                R.drawable.liked_ic, "RATE", "CANCEL", true, new DialogCallback() {
                            @Override
                            public void onShow(Dialog customDialog) {
                                // Logs the rating with appstorereview yes, opens the store listing
                                // and closes this follow-up.
                                tracker.trackEventWithThreeParams("session_review", "rating", String.valueOf(rating),
                                        "appstorereview", "yes", "feedback", "yes");
                                openPlayStore(activity, false);
                                customDialog.dismiss();
                            }

                            @Override
                            public void onDismiss() {
                                // Closing the follow-up also closes the rate dialog underneath.
                                dialog.dismiss();
                            }

                            @Override
                            public void onHide(Dialog customDialog) {
                                tracker.trackEventWithThreeParams("session_review", "rating", String.valueOf(rating),
                                        "appstorereview", "no", "feedback", "no");
                                customDialog.dismiss();
                            }
                        }, 0);
                    }
                }, 500);
            }
        };

        View.OnClickListener openHelpshift = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ImageView star : stars) {
                    star.setClickable(false);
                }
                for (int i = 0; i < stars.length; i++) {
                    stars[i].setImageResource(R.drawable.rate_star_active_ic);
                    if (stars[i] == v) {
                        rating = i+1;
                        break;
                    }
                }
                // Only low ratings disable the right button, so after such a tap RATE LATER can no
                // longer close the rate dialog.
                rightButton.setEnabled(false);
                stars[4].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.buildFullscreenDialog(activity, activity.getString(R.string.rate_us_feedback_title),
                                activity.getString(R.string.rate_us_feedback_description),
                                R.drawable.liked_ic, "WRITE REVIEW", "CANCEL", true, new DialogCallback() {
                            @Override
                            public void onShow(Dialog customDialog) {
                                // Logged as appstorereview no and feedback yes before the support
                                // form opens.
                                tracker.trackEventWithThreeParams("session_review", "rating", String.valueOf(rating),
                                        "appstorereview", "no", "feedback", "yes");
                                openHelpshift(activity);
                                customDialog.dismiss();
                            }

                            @Override
                            public void onDismiss() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onHide(Dialog customDialog) {
                                tracker.trackEventWithThreeParams("session_review", "rating", String.valueOf(rating),
                                        "appstorereview", "no", "feedback", "no");
                                customDialog.dismiss();
                            }
                        }, 0);
                    }
                }, 500);
            }
        };

        // Ratings 1 to 3 take the feedback path, 4 and 5 the store path.
        stars[0].setOnClickListener(openHelpshift);
        stars[1].setOnClickListener(openHelpshift);
        stars[2].setOnClickListener(openHelpshift);
        stars[3].setOnClickListener(openInPlayStore);
        stars[4].setOnClickListener(openInPlayStore);

        // Show dialog
        newDialog.show();
    }

    private static void openPlayStore(Activity activity, boolean deeplinkEnabled) {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openHelpshift(Activity activity) {
        // Returns without doing anything when no profile was set.
        if (profile != null) {

            Map<String, String> metadata = new HashMap<>();
            // Metadata values are strings; profile getters that return null leave null entries,
            // which HashMap allows.
            metadata.put("VIP", String.valueOf(profile.isVip()));
            metadata.put("device", Build.MODEL);
            metadata.put("gender", profile.getGender());
            metadata.put("version", "1.0.0");
            metadata.put("country", profile.getCountry());
            metadata.put("dils", String.valueOf(profile.getDils()));
            metadata.put("facebookId", profile.getFacebookId());
            metadata.put("identifier", profile.getIdentifier());

            Map<String, Object> config = new HashMap<>();
            config.put("gotoConversationAfterContactUs", true);
            config.put("showSearchOnNewConversation", true);
            config.put("enableContactUs", com.helpshift.support.o.b_2.c);
            config.put("requireEmail", true);
            config.put("hs-custom-metadata", metadata);

            // The activity and the config map, with the metadata nested under hs-custom-metadata,
            // are passed to com.helpshift.support.o.a.
            com.helpshift.support.o.a(activity,config);
        }
    }

}
