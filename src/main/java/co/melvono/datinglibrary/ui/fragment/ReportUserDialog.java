/*
 * Builds and shows a full-screen dialog that asks the user to pick a reason before reporting
 * another profile. show wires the buttons, two reason rows and the dismiss handlers; tapping a row
 * through reasonClickListener records a reason key and reveals the report button. Tapping report
 * calls reportUser, which sends the report through PotentialMatchModel and, on success, triggers a
 * confirmation built in the same click. Closing the confirmation notifies the swipe-back listener
 * and closes the report dialog, whose dismiss handler logs an analytics event only when the
 * reported flag is still set.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileSwipeBackListener;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.ActionCallback;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Holds its state in static fields, so only one report dialog works at a time; each show call
 * resets the flags and replaces every field.
 */
public class ReportUserDialog {
	private static Dialog dialog;
	private static Button cancelButton;
	private static Button reportButton;
	private static List<CheckedTextView> reasonViews;
	private static ActionCallback resultDialog;
	private static PotentialMatchModel matchModel;
	private static ProfileSwipeBackListener listener;

	private static String selectedReason = "";
	/**
	 * Indexed in parallel with reasonViews: the first row added in show maps to "inappropriate"
	 * and the second to "spam", so row order and this array must change together.
	 */
	private static String[] reasons = { "inappropriate", "spam" };
	/**
	 * Set when report is tapped to block repeat taps, then overwritten by the server result; the
	 * dismiss handler reads it to decide whether to log.
	 */
	private static boolean reported = false;

	public static void show(final Activity a, final Profile p,
			ProfileSwipeBackListener listener, PotentialMatchModel pmm,
			final AnalyticsTracker tracker, final String source) {
		ReportUserDialog.listener = listener;
		reported = false;
		matchModel = pmm;
		selectedReason = "";

		// The subclass forces the window to full screen in onCreate, which runs when the dialog is
		// first shown.
		dialog = new Dialog(a, AppResources.StyleRes.DialogFade) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
			}
		};
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// requestFeature has to run before setContentView, or Android throws an exception.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(AppResources.LayoutIds.dialog_fullscreen);

		TextView title = (TextView) dialog.findViewById(AppResources.IdRes.title);
		TextView text = (TextView) dialog.findViewById(AppResources.IdRes.text);
		LinearLayout container = (LinearLayout) dialog
				.findViewById(AppResources.IdRes.dialog_container);
		View icon_container = dialog.findViewById(AppResources.IdRes.icon_container);

		cancelButton = (Button) dialog.findViewById(AppResources.IdRes.button_right);
		reportButton = (Button) dialog.findViewById(AppResources.IdRes.button_left);

		title.setText("Report User");
		text.setText("Please choose a reason for reporting this person:");

		reportButton.setBackground(a
				.getDrawable(AppResources.DrawableRes.button_round_white_primary_border_selector));
		reportButton.setText("REPORT");

		cancelButton.setBackground(a
				.getDrawable(AppResources.DrawableRes.button_round_white_selector));
		cancelButton.setText("CANCEL");

		icon_container.setVisibility(View.GONE);
		// The button stays hidden and disabled until reasonClickListener runs, so a reason key has
		// been chosen before reportUser can send it.
		reportButton.setVisibility(View.INVISIBLE);
		reportButton.setEnabled(false);

		reportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag turns true right after reportUser is called, so a second tap is ignored
				// unless a failed or erroring response resets it.
				if (reported) {
					return;
				}
				reportUser(a, p);
				reported = true;
				// resultDialog is assigned after reportUser returns, yet the success callback
				// calls resultDialog.onAction, so that callback must not arrive before this
				// assignment. The confirmation's onDismiss also closes the report dialog, after
				// calling the swipe-back listener if one was passed.
				resultDialog = DialogUtils.buildFullscreenDialog(a, "User reported",
						"We will review this person\u2019s profile shortly.",
						AppResources.DrawableRes.success_big_green_ic, null, null, false,
						new DialogCallback() {
							@Override
							public void onShow(Dialog d) {

							}

							@Override
							public void onHide(Dialog d) {

							}

							@Override
							public void onDismiss() {
								if (ReportUserDialog.listener != null) {
									ReportUserDialog.listener.onSwipeBackFinished();
								}
								dialog.dismiss();
							}
						}, 1500);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		reasonViews = new ArrayList<CheckedTextView>();
		container.addView(createReasonView(a, "Inappropriate Photos",
				AppResources.DrawableRes.report_user_selector_inaprop));
		container.addView(createReasonView(a, "Fake Profile / Spam",
				AppResources.DrawableRes.report_user_selector_fake));

		// Logs once per dismissal and only when reported is true, sending the chosen reason key
		// and the caller's source string.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (reported) {
					tracker.trackEventWithTwoParams("reported", "reason", selectedReason,
							"source", source);
				}
			}
		});

		// Tapping the backdrop, title, text or icon area closes the dialog without reporting.
		View.OnClickListener dismissListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};

		dialog.getWindow()
				.findViewById(AppResources.IdRes.dialog_fullscreen)
				.setOnClickListener(dismissListener);
		title.setOnClickListener(dismissListener);
		text.setOnClickListener(dismissListener);
		icon_container.setOnClickListener(dismissListener);

		dialog.show();
	}

	/**
	 * Shared by every reason row: it checks only the tapped row, maps its position in reasonViews
	 * to a key in reasons, then reveals the report button. For example, tapping the second row
	 * gives index 1 and selectedReason "spam".
	 */
	static View.OnClickListener reasonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			CheckedTextView selectedView = (CheckedTextView) view;
			for (CheckedTextView ctv : reasonViews) {
				ctv.setChecked(selectedView.equals(ctv));
			}

			int index = reasonViews.indexOf(selectedView);
			// The bounds check stops a row without a matching key from throwing; such a row keeps
			// the previous reason.
			if (index >= 0 && index < reasons.length) {
				selectedReason = reasons[index];
			}

			reportButton.setVisibility(View.VISIBLE);
			reportButton.setEnabled(true);
		}
	};

	/**
	 * Each row is appended to reasonViews in call order, which sets its index into reasons;
	 * reasonViews must be created before the first call.
	 */
	private static View createReasonView(Activity a, String text, int icon) {
		CheckedTextView tv = new CheckedTextView(a,
				null, 0,
				AppResources.StyleRes.CheckedTextView_Cell);
		tv.setOnClickListener(reasonClickListener);

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 30 dp side and top margins are converted to pixels for the current screen density;
		// the bottom margin is zero.
		int hMargin = DialogUtils.dpToPx(a, 30);
		lllp.setMargins(hMargin, DialogUtils.dpToPx(a, 30), hMargin, 0);

		tv.setLayoutParams(lllp);

		tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		tv.setText(text);
		reasonViews.add(tv);
		return tv;
	}

	/**
	 * With a null profile nothing is sent, and the click handler still sets reported to true, so
	 * no confirmation appears but dismissal is logged.
	 */
	private static void reportUser(final Activity a, Profile p) {
		if (p != null) {
			// Callbacks are delivered on the main thread, so they can touch dialogs and show a
			// toast.
			matchModel.reportUser(selectedReason, p)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(AndroidSchedulers.mainThread())
					.subscribe(
							new Action1<Boolean>() {
								@Override
								public void call(Boolean bool) {
									onReported(bool);
								}

								public void onReported(Boolean success) {
									// A true result keeps the flag set and shows the confirmation;
									// false clears it so the user can tap report again.
									if (success) {
										reported = true;
										resultDialog.onAction();
									} else {
										reported = false;
									}
								}
							},
							new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									onReportError(throwable);
								}

								public void onReportError(Throwable e) {
									reported = false;
                                    // An IllegalStateException from showing the toast is caught
                                    // and printed, so the error callback itself does not throw.
                                    try{
                                        Toast.makeText(a,
                                                AppResources.StringResources.error_doing_action_message,
                                                Toast.LENGTH_SHORT).show();
                                    } catch (IllegalStateException illegalStateException){
                                        illegalStateException.printStackTrace();
                                    }
								}
							});
		}
	}
}
