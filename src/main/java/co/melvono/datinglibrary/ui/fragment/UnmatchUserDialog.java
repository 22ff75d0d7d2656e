/*
 * Builds and shows a full-screen dialog where the user picks a reason and then unmatches another
 * profile, keeping all state in static fields that each show call resets. Tapping a reason row
 * records its key and reveals the unmatch button; tapping unmatch starts blockUser on MatchModel,
 * tracked in a CompositeSubscription, and builds a confirmation whose dismissal closes this
 * dialog. On dismissal the subscription is cancelled, and if the unmatch succeeded inside a
 * ChatActivity, that activity receives the reason and is finished.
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
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.ActionCallback;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UnmatchUserDialog {
	private static Activity activity;
	private static Profile profile;
	private static Dialog dialog;
	private static CompositeSubscription subscriptions;
	private static Button cancelButton;
	private static Button unmatchButton;
	private static MatchModel matchModel;
	private static TextView messageView;
	private static TextView titleView;
	private static List<CheckedTextView> reasonViews;
	private static ActionCallback resultDialog;

	/**
	 * Default value until a row is tapped; show restores it on every call.
	 */
	private static String selectedReason = "not_interested";
	/**
	 * Parallel to reasonViews by position: the first row maps to "notinterested", the second to
	 * "inappropriate", the third to "spam".
	 */
	private static String[] reasons = { "notinterested", "inappropriate", "spam" };
	/**
	 * Set only on a successful response; the dismiss handler reads it to decide whether to finish
	 * a ChatActivity.
	 */
	private static boolean unmatched = false;
	/**
	 * Marks a request in flight so repeat taps are ignored; cleared only by a false result or an
	 * error.
	 */
	private static boolean unmatchPending = false;

	public static void show(final Activity a, final Profile p,
			MatchModel matchModel, AnalyticsTracker tracker) {
		unmatched = false;
		unmatchPending = false;
		selectedReason = "not_interested";
		UnmatchUserDialog.matchModel = matchModel;
		// A fresh set is needed on each show because the dismiss handler unsubscribes the previous
		// one and sets it to null.
		subscriptions = new CompositeSubscription();
		activity = a;
		profile = p;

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

		titleView = (TextView) dialog.findViewById(AppResources.IdRes.title);
		messageView = (TextView) dialog.findViewById(AppResources.IdRes.text);
		LinearLayout container = (LinearLayout) dialog
				.findViewById(AppResources.IdRes.dialog_container);
		View icon_container = dialog.findViewById(AppResources.IdRes.icon_container);

		cancelButton = (Button) dialog.findViewById(AppResources.IdRes.button_right);
		unmatchButton = (Button) dialog.findViewById(AppResources.IdRes.button_left);

		titleView.setText("Unmatch User");
		messageView.setText("What\u2019s your reason for unmatching this person?");

		unmatchButton.setBackground(a
				.getDrawable(AppResources.DrawableRes.button_round_white_primary_border_selector));
		unmatchButton.setText("UNMATCH");

		cancelButton.setBackground(a
				.getDrawable(AppResources.DrawableRes.button_round_white_selector));
		cancelButton.setText("CANCEL");

		icon_container.setVisibility(View.GONE);
		// Hidden and disabled until reasonClickListener runs, so a reason has been picked before
		// unmatchUser sends it.
		unmatchButton.setVisibility(View.INVISIBLE);
		unmatchButton.setEnabled(false);

		unmatchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either flag makes the tap a no-op: pending while waiting for the server,
				// unmatched after success; failure clears both so the user can retry.
				if (unmatched || unmatchPending) {
					return;
				}
				unmatchPending = true;
				unmatchUser(a, p);

				// Built after unmatchUser subscribes, yet the success callback calls
				// resultDialog.onAction, so that callback must not arrive before this assignment.
				// The confirmation's onDismiss closes the unmatch dialog, which runs the dismiss
				// handler below.
				resultDialog = DialogUtils.buildFullscreenDialog(a, "User Unmatched", null,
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
		container.addView(createReasonView(a, "Not interested anymore",
				AppResources.DrawableRes.unmatch_user_selector_not_interested));
		container.addView(createReasonView(a, "Inappropriate behavior",
				AppResources.DrawableRes.unmatch_user_selector_inappr_behaviour));
		container.addView(createReasonView(a, "Fake Profile / Spam",
				AppResources.DrawableRes.report_user_selector_fake));

		// Runs on every close path (cancel, backdrop tap or confirmation), so unsubscribing here
		// cancels an in-flight request and stops its callbacks.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (subscriptions != null) {
					subscriptions.unsubscribe();
					subscriptions = null;
				}
				// finishUnmatched receives the chosen reason key before the activity finishes;
				// outside a ChatActivity a successful unmatch only closes the dialog.
				if (unmatched && a instanceof ChatActivity) {
					((ChatActivity) a).finishUnmatched(selectedReason);
					a.finish();
				}
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};

		dialog.getWindow()
				.findViewById(AppResources.IdRes.dialog_fullscreen)
				.setOnClickListener(listener);
		titleView.setOnClickListener(listener);
		messageView.setOnClickListener(listener);
		icon_container.setOnClickListener(listener);

		dialog.show();
	}

	/**
	 * Shared by every reason row: it checks only the tapped row, maps its position in reasonViews
	 * to a key in reasons, then reveals the unmatch button. For example, the third row gives index
	 * 2 and selectedReason "spam".
	 */
	static View.OnClickListener reasonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			CheckedTextView selectedView = (CheckedTextView) view;
			for (CheckedTextView ctv : reasonViews) {
				ctv.setChecked(selectedView.equals(ctv));
			}

			int index = reasonViews.indexOf(selectedView);
			if (index >= 0 && index < reasons.length) {
				selectedReason = reasons[index];
			}

			unmatchButton.setVisibility(View.VISIBLE);
			unmatchButton.setEnabled(true);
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
	 * With a null profile nothing is sent and unmatchPending stays true, so further taps are
	 * ignored until the next show.
	 */
	private static void unmatchUser(final Activity a, Profile p) {
		if (p != null) {
			// Adding the request to subscriptions lets the dismiss handler cancel it; show creates
			// the set before any tap can reach here.
			subscriptions.add(matchModel.blockUser(p, selectedReason)
					.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
								@Override
								public void call(Boolean bool) {
									onUnmatched(bool);
								}

								public void onUnmatched(Boolean success) {
									// On success unmatchPending stays true, so the button stays
									// inert while the confirmation shows; a false result clears
									// both flags for a retry.
									if (success) {
										resultDialog.onAction();
										unmatched = true;
									} else {
										unmatched = false;
										unmatchPending = false;
									}
								}
							},
							new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									onUnmatchError(throwable);
								}

								public void onUnmatchError(Throwable e) {
									unmatched = false;
									unmatchPending = false;

									// Only a thrown error shows this toast; a false result clears
									// the flags without any message.
									Toast.makeText(a,
											"Unable to unmatch profile, please try again.",
											Toast.LENGTH_SHORT).show();

								}
							}));
		}
	}
}
