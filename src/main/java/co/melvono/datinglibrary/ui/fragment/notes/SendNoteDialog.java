/*
 * Shows a dialog, swiped away from the bottom edge, for writing a note to one recipient and
 * sending it. recipient and userProfile are static: setRecipient must be called before the view is
 * created, and onCreateView reads the user's profile, otherwise onViewCreated backs out.
 * onViewCreated wires taps, profile updates and the send pipeline into one CompositeSubscription,
 * which onDismiss ends after telling the listener. Sending checks VIP status, the daily note count
 * and the text, lowers the count locally, and calls sendNote. The result either closes the dialog
 * or shows a toast.
 */
package co.melvono.datinglibrary.ui.fragment.notes;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.events.MainEventBus;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.main.TabEvent;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jakewharton.rxbinding.view.RxView;
import co.melvono.datinglibrary.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SendNoteDialog extends SwipeBackDialog {
    /**
     * Static, so a recipient set through one instance is seen by every instance until it is
     * replaced.
     */
    private static Profile recipient;
    private static Profile userProfile;
    private InputMethodManager inputMethodManager;
    private Context context;
    /**
     * Created in onViewCreated and released in onDismiss. It stays null if onViewCreated backs out
     * early.
     */
    private CompositeSubscription subscriptions;

    @BindView(R.id.notes_counter)
    TextView notesCounter;
    @BindView(R.id.match_toolbar_thumb)
    ImageView thumbnail;
    @BindView(R.id.button_send)
    ImageView sendButton;
    @BindView(R.id.button_cancel)
    ImageView cancelButton;
    @BindView(R.id.note_edit_text)
    EditText messageBox;
    @BindView(co.melvono.datinglibrary.R.id.title)
    TextView title;


    /**
     * Interface that outside components can implement to be notified when a note is sent or the dialog is dismissed.
     */
    public interface SendNoteListener {
        void onNoteSent();
        void onDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog; the style can be overridden through the arguments.
        int style = AppResources.StyleRes.DialogFade;
        // getInt falls back to DialogFade when the key is missing.
        if (getArguments() != null) {
            style = getArguments().getInt("style", AppResources.StyleRes.DialogFade);
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, style);
    }

    private SendNoteListener listener;

    public void setListener(SendNoteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the subscriptions end and the home tab event is published.
        if (listener != null) {
            listener.onDismissed();
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, true, false, false));
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a SwipeBackLayout, or this cast throws.
        SwipeBackLayout layout = (SwipeBackLayout) inflater.inflate(AppResources.LayoutIds.dialog_send_note, container, false);

        // SwipeBackDialog Stuff
        layout.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        // This dialog itself receives the swipe-back callbacks.
        layout.setOnSwipeBackListener(this);


        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));
        // Read here so that onViewCreated's null checks see the current profile.
        userProfile = userModel.getProfile();

        ButterKnife.bind(this, layout);


        return layout;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Backing out here skips the subscriptions and the text watcher. onDismiss copes with the
        // null subscriptions that result.
        if (recipient == null || recipient.getIdentifier() == null || userProfile == null || userProfile.getIdentifier() == null) {
            getActivity().onBackPressed();
            return;
        }

        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        // Kept for bindHeader and the result toasts, and it must be set before the bindHeader call
        // below.
        context = getContext();

        bindHeader();

        messageBox.addTextChangedListener(textWatcher);

        subscriptions = new CompositeSubscription();

        // Making the root clickable and focusable lets a tap anywhere on it reach the clicks
        // stream that reopens the keyboard.
        getView().setClickable(true);
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);

        subscriptions.add(RxView.clicks(getView()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showKeyboard();
            }
        }));

        subscriptions.add(RxView.clicks(cancelButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        }));

        // Each profile pushed on ProfileBus replaces userProfile and redraws the counter and
        // header.
        subscriptions.add(ProfileBus.getProfiles().subscribe(new Action1<Profile>() {
            @Override
            public void call(Profile profile) {
                userProfile = profile;
                bindHeader();
            }
        }));

        // throttleFirst passes the first tap and ignores further taps for the next 2 seconds.
        subscriptions.add(RxView.clicks(sendButton).throttleFirst(2, TimeUnit.SECONDS)
                .map(new Func1<Void, String>() {
                    @Override
                    public String call(Void aVoid) {
                        // Missing or empty text becomes null, which the next step treats as an
                        // empty note.
                        return messageBox.getText() != null && messageBox.getText().length() > 0 ? messageBox.getText().toString() : null;
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    // Checks run in this order: not VIP, no notes left today, empty text. A note
                    // is sent only when all three pass.
                    @Override
                    public Observable<Boolean> call(String message) {
                        // Check current daily limit of notes.
                        if (!userProfile.isVip()) {
                            tracker.setSource("homenote");
                            ((MainActivity) getActivity()).showGetVip(3);
                        } else if (userProfile.getNotesDaily() <= 0) {
                            DialogUtils.showFullscreenDialog(getActivity(), "Sorry, you\u2019ve used all notes for today", "You get 3 notes per day.\nYour notes will refresh tomorrow.", AppResources.DrawableRes.vip_notes_ic, 0);
                        }
                        // Empty message.
                        else if (message == null) {
                            Toast.makeText(getContext(), "Please enter a valid note.", Toast.LENGTH_SHORT).show();
                        } else {
                            hideKeyboard();
                            // The daily count is lowered on the local profile before the send
                            // result is known. With 1 note left it reads 0 while the request runs.
                            userProfile.setNotesDaily(userProfile.getNotesDaily() - 1);
                            return potentialMatchModel.sendNote(userProfile, recipient, messageBox.getText().toString());
                        }

                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean sent) {
                if (sent) {
                    if (listener != null) {
                        listener.onNoteSent();
                    }

                    tracker.trackSimpleEvent("note_sent", "source", "home");

                    DialogUtils.showFullscreenDialog(getActivity(), "Your note is on it's way!", null, AppResources.DrawableRes.home_note_sent_ic, 1500).onAction();

                    // dismiss leads to onDismiss, which ends these subscriptions and calls the
                    // listener's onDismissed after onNoteSent.
                    dismiss();
                } else {
                    Toast.makeText(context, "Unable to send the note. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(context, "Unable to send the note. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }));

        // Opens the keyboard once setup is done. The call itself waits 200 ms.
        showKeyboard();
    }

    private void bindHeader() {
        // Reads the static recipient and userProfile, so both must be set. context must already be
        // assigned, because Glide uses it.
        notesCounter.setText(userProfile.getNotesDaily() + " left");

        title.setText(recipient.getFirstName());

        Glide.with(context).load(recipient.getPictureUrl(0, "/square/112x112/", DialogUtils.getDensityTag(context))).apply(new com.bumptech.glide.request.RequestOptions().transform(new CenterCrop())).into(thumbnail);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override public void afterTextChanged(Editable editable) {}

        // Runs on every edit. Users without VIP get the upgrade screen on each change. For VIP
        // users the send icon shows enabled only with text present and at least one note left; for
        // example, text "hi" with 0 notes left shows the disabled icon. VIP status comes from
        // userModel, while the count comes from userProfile.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // If the user isn't a vip, show the get vip page when typing begins.
            if (!userModel.getProfile().isVip()) {
                tracker.setSource("homenote");
                ((MainActivity) getActivity()).showGetVip(3);
            } else {
                if (charSequence.length() > 0 && userProfile.getNotesDaily() > 0) {
                    sendButton.setImageResource(AppResources.DrawableRes.send_ic);
                } else {
                    sendButton.setImageResource(AppResources.DrawableRes.send_disabled_ic);
                }
            }
        }
    };

    /**
     * Does nothing while inputMethodManager is unset, that is, before onViewCreated.
     */
    private void hideKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(messageBox.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // Runs 200 ms later through the view's message queue. inputMethodManager is set only in
        // onViewCreated, so earlier calls focus the box without showing the keyboard.
        messageBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageBox.requestFocus();
                if (inputMethodManager != null && messageBox != null) {
                    inputMethodManager.showSoftInput(messageBox, 0);
                }
            }
        }, 200);
    }

    /**
     * Sets the static recipient. Call it before the dialog's view is created, since onViewCreated
     * backs out when it is null.
     */
    public void setRecipient(Profile profile) {
        recipient = profile;
    }
}
