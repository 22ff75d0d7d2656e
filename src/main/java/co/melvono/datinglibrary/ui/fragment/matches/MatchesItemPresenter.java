/*
 * Drives one row of the matches list. The constructor binds the row's views, fills them from a
 * stored match and its profile, and builds three realtime database queries for that conversation.
 * attach registers listeners on those queries and detach removes them, so the two calls go in
 * pairs. Incoming messages and read receipts update the match fields, redraw the row through
 * updateViews and persist the match with update. Typing entries show an animated typing text in
 * the message line until stopTyping redraws the row. Row clicks pass the match to the listener.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.util2.DateMediaUtils;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import co.melvono.datinglibrary.R;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.TimeInterval;
import rx.subscriptions.CompositeSubscription;

public class MatchesItemPresenter extends BaseComponent {

    @BindView(R.id.name)
    TextView name;
    @BindView(co.melvono.datinglibrary.R.id.message)
    TextView message;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.occupation)
    TextView occupation;
    @BindView(co.melvono.datinglibrary.R.id.time)
    TextView time;
    @BindView(R.id.picture)
    ImageView picture;

    @BindView(R.id.read_icon)
    ImageView readIcon;
    @BindView(R.id.delivered_icon)
    ImageView deliveredIcon;

    private Context context;
    private MatchesItemView itemView;
    private MatchClickListener listener;
    /**
     * The three queries stay null when the match has no uuid; attach and detach skip null queries,
     * so such a row gets no live updates.
     */
    private Query typingQuery;

    private Query recentMessagesQuery;
    private Query newerMessagesQuery;
    private MatchEntity match;
    /**
     * Non-null while the typing animation runs; the typing listener starts a new animation only
     * when this is null or unsubscribed.
     */
    Subscription typingSubscription;

    private Profile profile;
    /**
     * Created anew on each attach and released in detach.
     */
    private CompositeSubscription subscriptions;

    public MatchesItemPresenter(Context context, MatchEntity match, MatchesItemView itemView, MatchClickListener listener) {

        this.profile = match.getUserProfile();
        this.match = match;
        this.context = context;
        this.listener = listener;
        this.itemView = itemView;
        this.match = match;

        ButterKnife.bind(this, itemView);

        // Without a uuid there is no conversation path, so the row shows only stored data.
        // getMostRecentDate must be non-null whenever the uuid is set, because its time is read
        // directly.
        if (this.match.getUuid() != null) {

            Date mostRecentDate = match.getMostRecentDate();
            // Starts at the stored most recent time, inclusive, and keeps only the last message,
            // so this query sees the newest message even when it is already known; it feeds the
            // read receipt listener.
            recentMessagesQuery = FirebaseRefs.getRoot().child("conversations")
                    .child(match.getUuid())
                    .child("messages")
                    .orderByChild("sendTime")
                    .startAt(mostRecentDate.getTime())
                    .limitToLast(1);

            // Starting one millisecond later leaves out a message at exactly the stored time: with
            // a stored time of 1000, only messages with sendTime 1001 or later reach the message
            // listener, so a message already shown is not handled as new.
            newerMessagesQuery = FirebaseRefs.getRoot().child("conversations")
                    .child(match.getUuid())
                    .child("messages")
                    .orderByChild("sendTime")
                    .startAt(mostRecentDate.getTime() + 1)
                    .limitToLast(1);

            typingQuery = FirebaseRefs.getRoot().child("conversations")
                    .child(this.match.getUuid())
                    .child("typing");

        }

        // Draws the row from stored data straight away, before any listener is attached.
        updateViews();


        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMatchClick(match);
                }

            }
        });
    }

    /**
     * Redraws the whole row from the match and the profile. It first resets the icons, the message
     * color and the time styling to the read defaults, so styling from an earlier call does not
     * stick after the state changes.
     */
    private void updateViews() {

        readIcon.setVisibility(View.GONE);
        deliveredIcon.setVisibility(View.GONE);

        age.setText(", " + profile.getAge());
        name.setText(profile.getFirstName());
        occupation.setText(profile.getProfileTitle(true));

        message.setTextColor(context.getResources().getColor(AppResources.ColorResources.match_message_read));
        time.setBackground(context.getResources().getDrawable(AppResources.ColorResources.white));
        time.setTextColor(context.getResources().getColor(AppResources.ColorResources.black_secondary));

        // The time shows the last message date, or the matched date when there is none; with
        // neither date, the text stays as it was.
        if (match.getLastMessageCreatedDate() != null) {
            time.setText(DateMediaUtils.formatDateOrTime(match.getLastMessageCreatedDate()));
        } else if (match.getMatchedDate() != null) {
            time.setText(DateMediaUtils.formatDateOrTime(match.getMatchedDate()));
        }

        if (match.getLastMessage() != null) {
            message.setText(match.getLastMessage());
        } else {
            message.setText("");
        }

        // For the user's own last message: unread shows only the delivered icon, read shows both
        // icons, and an unknown (null) state shows only delivered. An unread message from the
        // other side instead gets the highlighted message color and a rounded time background with
        // white text.
        if (match.isLastOwnMessage()) {
            if (match.getLastMessageUnread() != null && match.getLastMessageUnread()) {
                deliveredIcon.setVisibility(View.VISIBLE);
            } else if (match.getLastMessageUnread() != null && !match.getLastMessageUnread()) {
                readIcon.setVisibility(View.VISIBLE);
                deliveredIcon.setVisibility(View.VISIBLE);
            } else {
                deliveredIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (match.getLastMessageUnread() != null && match.getLastMessageUnread()) {
                message.setTextColor(context.getResources().getColor(AppResources.ColorResources.match_message));
                time.setBackground(context.getResources().getDrawable(AppResources.DrawableRes.button_round_orange));
                time.setTextColor(context.getResources().getColor(AppResources.ColorResources.white));
            }
        }

        // The square sized picture url is tried first; a null or empty result falls back to the
        // profile's default picture url.
        String size = profile.getPictureUrl(0, "/square/112x112/", DialogUtils.getDensityTag(context));
        String url = (size == null || (size != null && size.equals(""))) ? profile.getPictureUrl() : size;

        // The grey placeholder shows while the picture loads, and the picture is center-cropped
        // into the view.
        Glide.with(context).load(url).apply(new com.bumptech.glide.request.RequestOptions()
                .placeholder(AppResources.DrawableRes.cell_grey)
                .transform(new MultiTransformation(new CenterCrop()))).into(picture);
    }

    /**
     * Listens to the children of the conversation's typing node. Only the child whose key equals
     * the profile's escape identifier counts, and its value is read as a millisecond timestamp.
     */
    private ChildEventListener typingListener = new ChildEventListener() {

        // Shows the typing indicator only for typing events from the last 10 seconds
        private void onTypingChanged(DataSnapshot dataSnapshot) {
            // While an animation is already running, further events are ignored, so repeated
            // updates do not restart it.
            if (typingSubscription == null || typingSubscription.isUnsubscribed()) {
                if (dataSnapshot.getKey().equals(profile.getEscapeIdentifier())) {
                    // The value must be a Long; any other type throws ClassCastException here.
                    long millis = (Long) dataSnapshot.getValue();
                    Date lastTypingDate = new Date(millis);
                    Date currentDate = new Date();
                    // Integer division gives whole seconds: a timestamp 9,999 ms old gives 9 and
                    // starts the indicator, while 10,000 ms gives 10 and does not. A timestamp
                    // ahead of the device clock gives a negative value and also starts it.
                    long diff = (currentDate.getTime() - lastTypingDate.getTime()) / 1000;
                    if (diff < 10) {
                        startTyping();
                    }
                }
            }
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            onTypingChanged(dataSnapshot);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            onTypingChanged(dataSnapshot);
        }

        // Removing the other user's typing entry ends the animation and redraws the row.
        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            if (dataSnapshot.getKey().equals(profile.getEscapeIdentifier())) {
                stopTyping();
            }
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            onTypingChanged(dataSnapshot);
        }
    };

    /**
     * Copies the read state of the newest message from recentMessagesQuery into the match. Only
     * onChildAdded does work, so changes to a child already added reach the empty onChildChanged
     * and are ignored.
     */
    private ChildEventListener readReceiptListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            if (match != null) {
                if (dataSnapshot.getValue() != null) {
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    // A value that is not a map throws ClassCastException here, and the event is
                    // dropped.
                    try {
                        dataMap = (HashMap<String, Object>) dataSnapshot.getValue();
                    } catch (ClassCastException e) {
                        return;
                    }

                    if (dataMap != null) {

                        //Don't update if nothing
                        boolean update = false;

                        if (dataMap.get("readTime") != null) {

                            // A readTime that differs from the stored read date marks the message
                            // read, redraws the row and persists the match. For example, with 5000
                            // stored, an incoming 5000 does nothing and an incoming 6000 updates.
                            if (match.getLastMessageReadDate() == null || match.getLastMessageReadDate().getTime() != (Long) dataMap.get("readTime")) {
                                match.setLastMessageReadDate(dataMap.get("readTime") != null ? new Date((Long) dataMap.get("readTime")) : null);
                                match.setLastMessageUnread(false);

                                updateViews();

                                match.update();

                            }

                        } else if (dataMap != null && dataMap.get("readTime") == null) {

                            // With no readTime the message counts as unread. The match is
                            // persisted and redrawn only when a read date was set or the unread
                            // flag was not already true.
                            if (match.getLastMessageReadDate() != null) {
                                match.setLastMessageReadDate(null);
                                update = true;
                            }

                            if (match.getLastMessageUnread() == null || !match.getLastMessageUnread()) {
                                match.setLastMessageUnread(true);
                                update = true;

                                updateViews();

                            }

                            if (update) {
                                match.update();
                                updateViews();
                            }

                        }

                    }
                }

            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }
    };

    /**
     * Copies the newest message after the stored time into the match: sender, text or "Media",
     * send and read dates, the unread flag and whether the user sent it. onChildAdded and
     * onChildChanged run the same steps, so a message that changes later, for example by gaining a
     * readTime, is applied again.
     */
    private ChildEventListener messageListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            if (match != null) {
                if (dataSnapshot.getValue() != null) {
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    try {
                        dataMap = (HashMap<String, Object>) dataSnapshot.getValue();
                    } catch (ClassCastException e) {
                        return;
                    }
                    if (dataMap != null && dataMap.get("senderIdentifier") != null) {

                        match.setLastMessageSender((String) dataMap.get("senderIdentifier"));

                        // Media takes precedence over text; with neither, the previous
                        // last-message text is kept.
                        if (dataMap.get("media") != null) {
                            match.setLastMessage("Media");
                        } else if (dataMap.get("text") != null){
                            match.setLastMessage((String) dataMap.get("text"));
                        }

                        // sendTime and readTime must be Longs when present; a missing value sets
                        // the matching date to null.
                        match.setLastMessageCreatedDate(dataMap.get("sendTime") != null ? new Date((Long) dataMap.get("sendTime")) : null);
                        match.setLastMessageReadDate(dataMap.get("readTime") != null ? new Date((Long) dataMap.get("readTime")) : null);

                        // A message without readTime marks the match unread; setting the flag back
                        // to false happens in the read receipt listener.
                        if (match.getLastMessageReadDate() == null) {
                            match.setLastMessageUnread(true);
                        }

                        // A sender equal to the match's identifier makes the message not the
                        // user's own; any other sender makes it own.
                        if (((String) dataMap.get("senderIdentifier")).equals(match.getIdentifier())) {
                            match.setIsOwnLastMessage(false);
                        } else {
                            match.setIsOwnLastMessage(true);
                        }
                    }

                    // The row is redrawn and the match persisted even when the map has no
                    // senderIdentifier and nothing changed.
                    updateViews();

                    match.update();
                }
            }

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            if (match != null) {
                if (dataSnapshot.getValue() != null) {
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    try {
                        dataMap = (HashMap<String, Object>) dataSnapshot.getValue();
                    } catch (ClassCastException e) {
                        return;
                    }

                    if (dataMap != null && dataMap.get("senderIdentifier") != null) {

                        match.setLastMessageSender((String) dataMap.get("senderIdentifier"));

                        if (dataMap.get("media") != null) {
                            match.setLastMessage("Media");
                        } else if (dataMap.get("text") != null){
                            match.setLastMessage((String) dataMap.get("text"));
                        }

                        match.setLastMessageCreatedDate(dataMap.get("sendTime") != null ? new Date((Long) dataMap.get("sendTime")) : null);
                        match.setLastMessageReadDate(dataMap.get("readTime") != null ? new Date((Long) dataMap.get("readTime")) : null);

                        if (match.getLastMessageReadDate() == null) {
                            match.setLastMessageUnread(true);
                        }

                        if (((String) dataMap.get("senderIdentifier")).equals(match.getIdentifier())) {
                            match.setIsOwnLastMessage(false);
                        } else {
                            match.setIsOwnLastMessage(true);
                        }
                    }

                    updateViews();

                    match.update();
                }
            }
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }
    };

    /**
     * Starts the typing animation on the main thread, replacing the message text every second
     * until stopTyping unsubscribes it.
     */
    public void startTyping() {

        if (typingSubscription != null && typingSubscription.isUnsubscribed()) {
            typingSubscription.unsubscribe();
        }

        // Shows "typing" followed by one to three dots, changing every second
        typingSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .timeInterval()
                .onBackpressureDrop()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimeInterval<Long>>() {
                    @Override
                    public void call(TimeInterval<Long> timeInterval) {

                        // interval emits 0, 1, 2, 3 and so on, so the length cycles 1, 2, 3, 1,
                        // giving "typing.", "typing..", "typing...", then "typing." again.
                        int length = 1 + (int) (timeInterval.getValue() % 3);

                        char[] chars = new char[length];
                        Arrays.fill(chars, '.');
                        String dots = new String(chars);
                        MatchesItemPresenter.this.message.setText("typing" + dots);
                    }
                }, new Action1<Throwable>() {
                    // Errors are reported through session.trackError under one fixed tag.
                    @Override
                    public void call(Throwable throwable) {
                        session.trackError("MatchTypingIndicator", throwable);
                    }
                });
    }

    /**
     * Does nothing when no animation is set. Otherwise it ends the animation, clears the field so
     * the typing listener can start a new one, and redraws the row so the last message replaces
     * the typing text.
     */
    public void stopTyping() {

        if (typingSubscription != null) {
            typingSubscription.unsubscribe();
            typingSubscription = null;
            updateViews();
        }

    }


    /**
     * Each call creates a fresh subscription set, passes it to the application's ref watcher and
     * registers the listeners on whichever queries exist.
     */
    public void attach() {
        subscriptions = new CompositeSubscription();

        ((BaseApp) context.getApplicationContext()).getRefWatcher().watch(subscriptions);

        if (typingQuery != null) {
            typingQuery.addChildEventListener(typingListener);
        }
        if (recentMessagesQuery != null) {
            recentMessagesQuery.addChildEventListener(readReceiptListener);
        }

        if (newerMessagesQuery != null) {
            newerMessagesQuery.addChildEventListener(messageListener);
        }

    }

    /**
     * Releases the subscription set, stops any typing animation and removes the three listeners;
     * the null checks let it run even when attach was never called or the match has no uuid.
     */
    public void detach() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        stopTyping();

        if (typingQuery != null) {
            typingQuery.removeEventListener(typingListener);
        }

        if (recentMessagesQuery != null) {
            recentMessagesQuery.removeEventListener(readReceiptListener);
        }

        if (newerMessagesQuery != null) {
            newerMessagesQuery.removeEventListener(messageListener);
        }
    }


    /**
     * Receives the row's match when the row is clicked; with a null listener, clicks do nothing.
     */
    public interface MatchClickListener {
        void onMatchClick(MatchEntity profile);
    }


}
