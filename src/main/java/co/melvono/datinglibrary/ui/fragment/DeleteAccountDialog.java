/*
 * Shows a full-screen dialog that asks why the user is deleting their account, then hands off to
 * DeleteAccountActivity with the chosen reason. show() resets the shared static state, sets up the
 * layout, adds three reason cells through createReasonView and wires the buttons.
 * reasonClickListener then keeps at most one cell checked, maps its index to a reason code, and
 * shows or removes a free-text note field for the last reason. DELETE stays hidden and disabled
 * until a reason is picked, and for the last reason until the note is non-empty. All views and
 * state live in static fields, so a second show() call overwrites what the first dialog's
 * listeners read.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.activity.DeleteAccountActivity;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteAccountDialog {
    private static LinearLayout reasonContainer;
    /**
     * Cells in display order; a cell's index here is used as the index into reasonValues, so the
     * order of the createReasonView calls in show() must match that array.
     */
    private static List<CheckedTextView> reasonViews;
    /**
     * Reason code sent both in the delete intent and in the analytics event; empty until a cell is
     * tapped, and reset by each show().
     */
    private static String selectedReason = "";
    /**
     * Index-aligned with reasonViews: the first cell selects "match" and the third selects
     * "other". The last entry is the one that gets the free-text note, so appending a value after
     * it moves that behaviour to the new entry.
     */
    private static String[] reasonValues = new String[]{"match", "notlooking", "other"}; //map value to reason
    /**
     * Created anew in each show() and attached to reasonContainer only while the last reason is
     * selected; its text survives being removed and re-added.
     */
    private static EditText noteField;
    private static Button confirmButton;
    private static Activity activity;
    private static Button cancelButton;
    /**
     * Set on the first DELETE tap so that further taps before dismissal do nothing; cleared on
     * each show().
     */
    private static boolean deleteRequested = false;

    /**
     * Shows the delete account dialog; its views and state are kept in static fields
     */
    public static void show(final Activity activity, final AnalyticsTracker errorReporter) {
        // Kept statically because showNoteField and hideNoteField take no activity parameter but
        // need it for the keyboard service and dp conversion.
        DeleteAccountDialog.activity = activity;
        // Both resets are needed because the static fields outlive the previous dialog; without
        // them a reopened dialog would keep the old reason or ignore DELETE.
        deleteRequested = false;
        selectedReason = "";
        final Dialog dialog = new Dialog(activity, AppResources.StyleRes.DialogFade);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // transparent window background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(AppResources.LayoutIds.dialog_fullscreen);

        // BUILD and customize dialog content
        reasonContainer = (LinearLayout) dialog.findViewById(AppResources.IdRes.dialog_container);
        View icon = dialog.findViewById(AppResources.IdRes.icon_container);
        TextView title = (TextView) dialog.findViewById(AppResources.IdRes.title);
        TextView content = (TextView) dialog.findViewById(AppResources.IdRes.text);
        //  buttons
        confirmButton = (Button) dialog.findViewById(AppResources.IdRes.button_left);
        cancelButton = (Button) dialog.findViewById(AppResources.IdRes.button_right);

        // DELETE starts hidden and disabled; only reasonClickListener or the note's TextWatcher
        // reveal it.
        confirmButton.setEnabled(false);
        confirmButton.setVisibility(View.INVISIBLE);
        //modify specific views
        icon.setVisibility(View.GONE);
        title.setText("Delete account");
        content.setText("All matches and messages will be deleted. This action cannot be undone. Why are you deleting your account?");
        confirmButton.setText("DELETE");
        cancelButton.setText("CANCEL");

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The first tap wins: deleteAccount starts the delete activity and finishes the
                // current one, and a repeated tap would otherwise launch it again.
                if (!deleteRequested) {
                    deleteRequested = true;
                    deleteAccount(activity);
                    // Logged after deleteAccount, so the tracked reason is the same value that was
                    // put into the intent.
                    errorReporter.trackSimpleEvent("account_deleted", "reason", selectedReason);
                    dialog.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Recreated before the cells are built because createReasonView appends to it; the three
        // addView calls below fix the index order that reasonValues relies on.
        reasonViews = new ArrayList<>();
        reasonContainer.addView(createReasonView(activity,
                                                 "Found my perfect match",
                                                 AppResources.DrawableRes.delete_account_selector_found_match));
        reasonContainer.addView(createReasonView(activity,
                                                 "Not looking anymore",
                                                 AppResources.DrawableRes.delete_account_selector_not_looking));
        reasonContainer.addView(createReasonView(activity,
                                                 "Other",
                                                 AppResources.DrawableRes.delete_account_selector_other));

        // CREATE note EditText that will be alive on the screen if user selects "other" reason
        noteField = new EditText(activity);
        noteField.setHint("Enter a reason");
        // Pressing Enter in the note closes the soft keyboard and consumes the key event.
        noteField.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard(activity);
                    return true;
                }
                return false;
            }
        });
        noteField.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // An empty note hides DELETE again; for example, erasing the last character of a typed
            // reason makes the button invisible until something is typed.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // make next button invisible until user writes a note
                if (s.length() > 0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        });

        // Taps on the full-screen root, the title, the message or the icon all dismiss the dialog
        // without deleting anything.
        View.OnClickListener closeClick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.getWindow().findViewById(AppResources.IdRes.dialog_fullscreen).setOnClickListener(closeClick);
        title.setOnClickListener(closeClick);
        content.setOnClickListener(closeClick);
        icon.setOnClickListener(closeClick);

        dialog.show();
    }

    // address a single cell in the reason list
    static View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            CheckedTextView clickedView = (CheckedTextView) v;
            for (CheckedTextView view : reasonViews) {
                // Checks the tapped cell and unchecks all others, so the cells act as a
                // single-choice group.
                view.setChecked(clickedView.equals(view));
            }
            int i = reasonViews.indexOf(clickedView);
            // map indexes to reason enums
            if (i >= 0 && i < reasonValues.length) {
                selectedReason = reasonValues[i];
            }

            if (i == reasonValues.length - 1) {
                showNoteField();
            } else {
                hideNoteField();
            }

            // Shown first, then hidden again below only for the last reason with an empty note.
            confirmButton.setEnabled(true);
            confirmButton.setVisibility(View.VISIBLE);

            if (i == reasonValues.length - 1 && noteField.getText().length() == 0) {
                confirmButton.setEnabled(false);
                confirmButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Creates a styled checkable cell with a left icon and margins of 30 dp on the sides and top.
     * It registers the cell in reasonViews and returns it for the caller to add, so reasonViews
     * must already exist.
     */
    private static View createReasonView(Activity activity, String text, int drawableResId) {
        CheckedTextView checkedTextView = new CheckedTextView(activity, null, 0, AppResources.StyleRes.CheckedTextView_Cell);
        checkedTextView.setOnClickListener(reasonClickListener);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
        int sideMargin = DialogUtils.dpToPx(activity, 30);
        int topMargin = DialogUtils.dpToPx(activity, 30);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        checkedTextView.setLayoutParams(params);
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        checkedTextView.setText(text);
        reasonViews.add(checkedTextView);

        return checkedTextView;
    }

    private static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the note field's window token, so noteField must have been created by show() first.
        imm.hideSoftInputFromWindow(noteField.getWindowToken(), 0);
    }

    private static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(noteField, 0);
    }

    // SHOW note if releveant
    private static void showNoteField() {
        showKeyboard(activity);
        // add the note field only once, even if "Other" is tapped again
        if (reasonContainer != null && noteField.getParent() == null) {
            // fill full width
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
            int sideMargin = DialogUtils.dpToPx(activity, 30);
            int topMargin = DialogUtils.dpToPx(activity, 30);
            params.setMargins(sideMargin, topMargin, sideMargin, 0);
            noteField.setLayoutParams(params);
            reasonContainer.addView(noteField);
        }
    }

    private static void hideNoteField() {
        hideKeyboard(activity);
        if (reasonContainer != null) {
            // removeView ignores a view that is not a child, so picking a non-last reason while
            // the note is absent is harmless.
            reasonContainer.removeView(noteField);
        }
    }

    /**
     * Starts DeleteAccountActivity in a new task that clears the existing one, then finishes the
     * calling activity. "reason" is always sent, while "note" is sent only for "other" with
     * non-empty text.
     */
    private static void deleteAccount(Activity activity) {
        Intent intent = new Intent(activity, DeleteAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("reason", selectedReason);
        if (selectedReason.equals("other") && !noteField.getText().toString().equals("")) {
            intent.putExtra("note", noteField.getText().toString());
        }

        activity.startActivity(intent);
        // Zero enter and exit animations make the switch to the delete screen immediate.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
