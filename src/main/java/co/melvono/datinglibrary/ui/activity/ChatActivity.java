/*
 * Shows a one-to-one chat with a single match, backed by the match's Firebase conversation node.
 * onCreate resolves the match from the "matchidentifier" extra, wires the views and restores any
 * draft, and finishes the activity if the extra or the match is missing. onResume attaches
 * messagesListener to the latest PAGE_SIZE messages; that listener rebuilds the shared messages
 * list, marks the match's incoming messages read and attaches typingListener. onStart builds
 * RxJava pipelines in which typed text and media go through persistMessage, which pushes them to
 * Firebase and then forwards them to sendMessageSubject for the message model; onStop unsubscribes
 * all of them. Note matches show like and dislike buttons instead of the input, and the activity
 * also drives a circular-reveal profile overlay, swipe-back closing and the camera and edit-snap
 * flows.
 */
package co.melvono.datinglibrary.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.ConnectivityStream;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.events.HomeEventBus;
import co.melvono.datinglibrary.data.MessageBuilder;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.MessageEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.SyncMatchesResponse;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.ui.adapter.MessageListAdapter;
import co.melvono.datinglibrary.ui.fragment.NoLikesFragment;
import co.melvono.datinglibrary.ui.fragment.ReportUserDialog;
import co.melvono.datinglibrary.ui.fragment.UnmatchUserDialog;
import co.melvono.datinglibrary.ui.fragment.camera.CameraDialog;
import co.melvono.datinglibrary.ui.fragment.editsnap.EditSnapFragment;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import co.melvono.datinglibrary.ui.fragment.home.SwipeEvent;
import co.melvono.datinglibrary.ui.fragment.profile.ProfilePresenter;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileSwipeBackListener;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;
import co.melvono.datinglibrary.ui.fragment.viewsnap.ViewSnapDialog;
import co.melvono.datinglibrary.ui.view.ChatRecycler;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.jakewharton.rxbinding.view.RxView;
import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as its own click handler, adapter item listener, profile swipe listener, chat recycler
 * listener and swipe-back listener, so most callbacks below arrive directly on this instance.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener, MessageListAdapter.MessageListener,
    ProfileSwipeBackListener, ChatRecycler.ChatRecyclerListener, SwipeBackLayout.SwipeBackListener {

    static {
        // Runs once when the class is loaded, before any instance exists; if the native library
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class cannot be
        // used.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * attachMedia requests both permissions in one call, and onRequestPermissionsResult reads
     * grantResults[0] and grantResults[1] in this same order.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Sets the size of the live message window, the size of each older page, and the scroll
     * threshold that triggers loading an older page.
     */
    private static int PAGE_SIZE = 25;

    private ImageView matchThumb;
    private Button sendButton, attachButton, noteButton, likeButton, rewindButton, dislikeButton;
    private View likeButtonsContainer, profileAnchor, messageBoxContainer;
    private ImageButton cancelButton;
    private ImageView moreButton;
    private EditText messageBox;
    private TextView titleText;

    private MessageListAdapter messageAdapter;
    private ChatRecycler chatRecycler;
    private LinearLayoutManager layoutManager;
    private AppBarLayout appBar;
    private ProfileView profileView;

    private BaseApp app;
    private String matchIdentifier;
    private Profile matchProfile, myProfile;
    /**
     * pendingSendText records a send attempted before conversationRef existed, so the sync result
     * can resend it. awaitingMatchLoad records that onResume found no conversation uuid and must
     * wait for a sync. isNewMatch is captured in onCreate and used only for analytics parameters.
     */
    private boolean pendingSendText, awaitingMatchLoad, isNewMatch;

    private ProfilePresenter profilePresenter;

    private CompositeSubscription subscriptions;

    private MatchEntity match;
    private DatabaseReference conversationRef;
    /**
     * Holds the adapter size as of the last scrollToBottom, so updateAdapterAndScroll can tell
     * whether the list has grown since then.
     */
    private int itemCount = 0;
    /**
     * topIndex is the last index of messages after each load. loadTarget is topIndex plus
     * PAGE_SIZE, as of the most recent older-page request.
     */
    private double topIndex, loadTarget;


    private SwipeBackLayout swipeBackLayout;
    private View swipeBackView;

    /**
     * Handles the local "edit-picture" broadcast by opening the edit-snap dialog on the "url"
     * extra; intents without that extra are ignored.
     */
    private BroadcastReceiver editPictureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getExtras() != null && intent.getExtras().getString("url") != null) {
                openEditSnap(intent.getExtras().getString("url"));
            }
        }
    };

    /**
     * Handles the local "upload-picture" broadcast by passing the "url" extra to mediaSendSubject.
     * A PublishSubject drops items when nothing is subscribed, so an upload only sends between
     * onStart and onStop.
     */
    private BroadcastReceiver uploadPictureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getExtras() != null && intent.getExtras().getString("url") != null && matchProfile != null) {
                mediaSendSubject.onNext(intent.getExtras().getString("url"));
            }
        }
    };


    /**
     * loadingOlderFlag starts true so the scroll listener cannot ask for older pages before the
     * first snapshot arrives; both Firebase listeners set it back to false when they finish.
     */
    private boolean loadingOlderFlag = true, profileShown = false;

    /**
     * Receives a message only after Firebase has confirmed the push and returned its server send
     * time. The pipeline built in subscribeToStreams then hands it to messageModel.sendMessage.
     */
    private PublishSubject<MessageEntity> sendMessageSubject = PublishSubject.create();
    /**
     * textSendSubject carries raw typed text and mediaSendSubject carries media paths; both
     * pipelines end in persistMessage.
     */
    private PublishSubject<String> textSendSubject = PublishSubject.create(), mediaSendSubject = PublishSubject.create();

    /**
     * Carries the note decision, true for like and false for dislike, and is also fed by
     * onSwipeBackFinished.
     */
    private PublishSubject<Boolean> decisionSubject = PublishSubject.create();

    /**
     * The adapter holds this same list instance, and the listeners change it in place, so every
     * change must be followed by an adapter notify call.
     */
    private List<MessageEntity> messages = new ArrayList<>();

    @Inject
    UserModel currentUser;

    @Inject
    AppPreferences userPreferences;

    @Inject
    MessageModel messageModel;

    @Inject
    MatchModel matchModel;

    @Inject
    PotentialMatchModel potentialMatchModel;

    @Inject
    DecisionModel decisionModel;

    @Inject
    AnalyticsTracker analytics;

    @Inject
    FirebaseDatabase firebase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because matchModel is used further down in onCreate.
        ComponentHolder.getComponent().inject(this);
        // Goes through the overridden setContentView, which builds swipeBackLayout; setSwipeEdge
        // on the next line needs that field to exist already.
        setContentView(AppResources.LayoutIds.activity_chat);
        setSwipeEdge(SwipeBackLayout.DragEdge.LEFT);

        // A transparent window background lets the screen underneath show through while the chat
        // is dragged away.
        getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));

        swipeBackView = findViewById(AppResources.IdRes.swipe_back_layout);

        sendButton = (Button) findViewById(AppResources.IdRes.button_send);
        attachButton = (Button) findViewById(AppResources.IdRes.bt_attach);
        cancelButton = (ImageButton) findViewById(AppResources.IdRes.button_cancel);
        moreButton = (ImageView) findViewById(AppResources.IdRes.button_more);
        messageBox = (EditText) findViewById(AppResources.IdRes.message_box);
        chatRecycler = (ChatRecycler) findViewById(AppResources.IdRes.chat_recycler_view);
        titleText = (TextView) findViewById(AppResources.IdRes.navigation_bar_text);
        matchThumb = (ImageView) findViewById(AppResources.IdRes.match_toolbar_thumb);
        messageBoxContainer = findViewById(AppResources.IdRes.message_box_container);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(layoutManager);
        appBar = (AppBarLayout) findViewById(AppResources.IdRes.appbar);
        profileView = (ProfileView) findViewById(AppResources.IdRes.profile_view);

        sendButton.setOnClickListener(this);
        attachButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        titleText.setOnClickListener(this);

        likeButtonsContainer = findViewById(AppResources.IdRes.like_buttons_container);
        rewindButton = (Button) findViewById(AppResources.IdRes.button_rewind);
        noteButton = (Button) findViewById(AppResources.IdRes.button_note);
        likeButton = (Button) findViewById(AppResources.IdRes.button_like);
        dislikeButton = (Button) findViewById(AppResources.IdRes.button_dislike);

        app = (BaseApp) getApplication();

        // Without this extra, or without a stored match for it, the activity finishes at once and
        // none of the setup below runs.
        matchIdentifier = getIntent().getStringExtra("matchidentifier");
        if (matchIdentifier == null) {
            //no active match selected.   close activity
            finish();
        } else {
            // The locally stored match may not have a conversation uuid yet; onResume handles that
            // case by syncing before it loads anything.
            match = matchModel.getMatch(matchIdentifier);
            if (match == null) {
                finish();
            } else {
                matchProfile = match.getUserProfile();

                // Seeds itemCount from the stored conversation, so the first
                // updateAdapterAndScroll only fires once the adapter holds more rows than that.
                itemCount = match.getConversationList().size();

                messageAdapter = new MessageListAdapter(this, this.match, this.messages, this);
                // A "newMatch" has no history to wait for, so the loading state is turned off
                // immediately instead of waiting for the first snapshot.
                if (this.match.getMatchType().equals("newMatch")) {
                    messageAdapter.setLoading(false);
                }
                chatRecycler.setAdapter(messageAdapter);

                isNewMatch = this.match.getMatchType().equals("newMatch");

                if (matchProfile != null) {
                    setTitle(matchProfile.getFirstName());
                    titleText.setText(matchProfile.getFirstName());
                    titleText.setClickable(true);
                }

                matchThumb.setOnClickListener(this);

                //set chat thumb
                Glide.with(this)
                        .load(matchProfile != null ? matchProfile.getPictureUrl(0, "/square/112x112/", DialogUtils.getDensityTag(this)) : null)
                        .apply(new RequestOptions().centerCrop().placeholder(AppResources.DrawableRes.cell_grey))
                        .into(matchThumb);


                //check for pre-populated message
                String draftMessage = getIntent().getStringExtra("Message");

                // A non-empty "Message" extra takes priority; the stored draft is used only when
                // the extra is missing or empty.
                if (draftMessage == null || draftMessage.equals("")) {
                    draftMessage = this.match.getDraftMessage();
                }
                if (draftMessage != null && !draftMessage.equals("")) {
                    messageBox.setText(draftMessage);
                    // typingSubject is a BehaviorSubject, so this true value is kept and replayed
                    // when subscribeToStreams subscribes in onStart.
                    typingSubject.onNext(true);
                    sendButton.setBackground(getResources().getDrawable(AppResources.DrawableRes.send_ic));
                }


                //Listen for edited pictures
                LocalBroadcastManager.getInstance(this)
                    .registerReceiver(editPictureReceiver, new IntentFilter("edit-picture"));

                //Receive edited picture & send
                LocalBroadcastManager.getInstance(this)
                    .registerReceiver(uploadPictureReceiver, new IntentFilter("upload-picture"));


                // Tapping the list outside the focused message box clears its focus and hides the
                // keyboard. Returning false leaves the touch for the list, so scrolling still
                // works.
                chatRecycler.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN && messageBox.isFocused()) {
                            Rect outRect = new Rect();
                            messageBox.getGlobalVisibleRect(outRect);

                            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                messageBox.clearFocus();
                                hideKeyboard();
                            }
                        }

                        return false;
                    }

                });

                chatRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        layoutManager.getChildCount();
                        layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        // An older page is requested only while scrolling up, with the first
                        // visible row within the first PAGE_SIZE rows, and with no load under way.
                        // For example, dy = -5, first visible = 10 and the flag false calls
                        // loadOlderMessages; dy = +5 never does.
                        if (dy < 0 && firstVisibleItemPosition < PAGE_SIZE && !loadingOlderFlag) {
                            loadOlderMessages();
                        }
                    }

                });


                messageBox.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Any text marks this user as typing and switches to the active send icon;
                        // clearing the text reverses both.
                        if(s.length() > 0) {
                            typingSubject.onNext(true);
                            sendButton.setBackground(getResources().getDrawable(AppResources.DrawableRes.send_ic));
                        } else {
                            typingSubject.onNext(false);
                            sendButton.setBackground(getResources().getDrawable(AppResources.DrawableRes.send_disabled_ic));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                myProfile = currentUser.getProfile();

                // The media tooltip is marked as shown before it is displayed, so it appears at
                // most once per install of these preferences.
                if (!userPreferences.isTooltipChatMediaShown()) {
                    userPreferences.markTooltipChatMediaShown();
                    DialogUtils.showTooltip(this, attachButton, Gravity.TOP, getText(AppResources.StringResources.tooltip_chat_media), null);
                }
                UXCam.tagScreenName("Chat");

            }
        }
    }

    /**
     * Refreshes itemCount to the current adapter size before scrolling, which resets the baseline
     * that updateAdapterAndScroll compares against.
     */
    public void scrollToBottom() {
        itemCount = this.messageAdapter.getItemCount();
        layoutManager.smoothScrollToPosition(chatRecycler, null, itemCount);
    }


    /**
     * Re-reads the match by profile identifier, because a sync may have stored a newer copy with a
     * uuid, and finishes if there is still no uuid. The value listener delivers the whole
     * last-PAGE_SIZE window on every change, and onPause removes it again.
     */
    private void loadMatchConversation() {
        match = matchModel.getMatch(matchProfile.getIdentifier());
        if (match != null && match.getUuid() != null) {
            conversationRef = firebase.getReference().child("conversations").child(this.match.getUuid());
            if (conversationRef != null) {
                conversationRef.child("messages").limitToLast(PAGE_SIZE).addValueEventListener(messagesListener);
            }
        } else {
            finish();
        }
    }

    private void updateAdapterAndScroll() {
        // Notifies and scrolls only when the adapter has grown past the recorded itemCount. For
        // example, itemCount 10 and 11 adapter rows refresh and scroll, and itemCount becomes 11;
        // equal counts do nothing.
        if (messageAdapter != null && itemCount < messageAdapter.getItemCount() && messageAdapter.getItemCount() > 0) {
            messageAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * Shows the VIP upsell dialog, passing source through to GetVipFragment.newInstance.
     */
    public void showGetVip(int source) {
        // Create and show the dialog.
        ((GetVipFragment) GetVipFragment.newInstance(source)).show(getSupportFragmentManager().beginTransaction(), "GetVipFrag");
    }



    /**
     * Both are BehaviorSubjects, so every subscription made in onStart receives the latest value
     * at once. A restart therefore replays the last typing state, and once syncSubject has
     * emitted, each later onStart runs the match sync again.
     */
    private BehaviorSubject<Boolean> typingSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> syncSubject = BehaviorSubject.create();


    /**
     * Puts every content view inside a SwipeBackLayout that is itself inside a RelativeLayout.
     * createSwipeLayout must run before the child is added because it assigns swipeBackLayout.
     */
    @Override
    public void setContentView(int resId) {
        super.setContentView(createSwipeLayout());
        View child = LayoutInflater.from(this).inflate(resId, null);
        swipeBackLayout.addView(child);
    }

    private View createSwipeLayout() {
        RelativeLayout parent = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setOnSwipeBackListener(this);
        parent.addView(swipeBackLayout);

        return parent;
    }

    /**
     * Works only after setContentView, since swipeBackLayout is created there.
     */
    public void setSwipeEdge(SwipeBackLayout.DragEdge edge) {
        swipeBackLayout.setDragEdge(edge);
    }

    @Override
    public void onSwipeBackCancelled() {
        // While the profile overlay is up this callback only closes the overlay; otherwise it
        // finishes the activity with a fade-out.
        if (profileShown) {
            hideProfile();
        } else {

            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    public void onDragProgress(float progress, float scrollPercent) {
        // Maps drag progress to an elevation from 0 to 30; for example, progress 0.5 gives 15.
        float translationX = 30 * progress;
        ViewCompat.setElevation(swipeBackView, translationX);

    }

    @Override
    public boolean canSwipeBack() {
        // Swipe-back is blocked while the profile overlay is shown or while any fragment is on the
        // back stack.
        return !profileShown && getSupportFragmentManager().getBackStackEntryCount() == 0;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the Calligraphy wrapper so its font handling applies to
        // views inflated here.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(base));
    }


    @Override
    public void onStart() {
        super.onStart();
        // The Rx pipelines live only between onStart and onStop, and they are rebuilt on every
        // start.
        subscribeToStreams();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribing stops every pipeline. Sends emitted into the PublishSubjects while stopped
        // are lost, while the BehaviorSubjects keep their latest value for the next start.
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
            this.subscriptions = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (app != null) {
            // Sets the application state to 2 while this screen is resumed; onPause sets it back
            // to 0.
            app.setState(2);
        }
        // With a uuid the conversation listener is attached right away. Otherwise a match sync is
        // requested, and onSyncComplete calls loadMatchConversation once awaitingMatchLoad is set.
        if (match != null && match.getUuid() != null) {
            loadMatchConversation();
        } else {
            awaitingMatchLoad = true;
            syncSubject.onNext(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends typing=false while the subscriptions are still active (they are torn down in
        // onStop), so this user's typing entry is removed from Firebase.
        typingSubject.onNext(false);

        if (app != null) {
            app.setState(0);
        }


        //save draft message
        if (messageBox.getText() != null && this.match != null && !messageBox.getText().equals(match.getDraftMessage())) {
            // Saves the box text as the match's draft and persists it with update(); onCreate
            // restores it when no "Message" extra is given.
            this.match.setDraftMessage(messageBox.getText().toString());
            this.match.update();
        }

        // Removes exactly the listeners added by loadMatchConversation and messagesListener, so a
        // later onResume does not stack duplicates.
        if(conversationRef != null) {
            conversationRef.child("messages").limitToLast(PAGE_SIZE).removeEventListener(messagesListener);
            conversationRef.child("typing").removeEventListener(typingListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations made in onCreate for a valid match.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(editPictureReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadPictureReceiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Routes clicks by view id; the thumbnail and the title only open the profile once
        // matchProfile is known.
        if (id == AppResources.IdRes.button_cancel) {
            finish();
        } else if (id == AppResources.IdRes.button_send) {
            sendTextMessage();
        } else if (id == AppResources.IdRes.bt_attach) {
            attachMedia();
        } else if (id == AppResources.IdRes.button_more) {
            showMoreOptions();
        } else if ((id == AppResources.IdRes.match_toolbar_thumb || id == AppResources.IdRes.navigation_bar_text) && matchProfile != null) {
            // The title and the thumbnail both open the profile, and both use the thumbnail as the
            // reveal anchor.
            showProfileWithDelay(matchThumb);
        }
    }

    @Override
    public void showProfileWithDelay(final View v) {
        // The keyboard is hidden first, and the reveal is started 100 ms later through the
        // recycler's message queue.
        hideKeyboard();

        chatRecycler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showProfile(v);
            }

        }, 100);

    }

    @Override
    public void onBackPressed() {
        // Back closes the profile overlay first; only a second press leaves the chat.
        if (profileShown) {
            hideProfile();
        } else {
            super.onBackPressed();
        }

    }

    private void subscribeToStreams() {
        // Drops any earlier set so that a repeated onStart never doubles the subscriptions.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        this.subscriptions = new CompositeSubscription();

        // Only a Down swipe with the Dismiss action closes the profile overlay; every event on the
        // bus is cast to SwipeEvent.
        subscriptions.add(HomeEventBus.observe().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {

                    @Override
                    public void call(Object event) {
                        handleSwipe((SwipeEvent) event);
                    }

                    public void handleSwipe(SwipeEvent event) {
                        if (event.getDirection() == SwipeEvent.Direction.Down) {
                            if (event.getAction() == SwipeEvent.Action.Dismiss) {
                                hideProfile();
                            }
                        }
                    }

                }));


        // Shared by the text and media pipelines. It pushes the message to a new key under
        // messages and, on success, reads the node back once to get the send time the server
        // resolved, then forwards the message, updates the match summary and logs analytics. It
        // returns just(true) immediately, so sendSubscriber runs before Firebase has confirmed
        // anything.
        final Func1<MessageEntity, Observable<Boolean>> persistMessage = new Func1<MessageEntity, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final MessageEntity message) {
                disableSendTemporarily();
                if (conversationRef != null) {
                    // Text kept in the box for a deferred send is cleared once it goes out.
                    if (message.getText() != null && message.getText().equals(messageBox.getText().toString())) {
                        messageBox.setText("");
                    }
                    // push() creates a unique key, and the ServerValue.TIMESTAMP placeholder in
                    // sendTime is only filled in by the server, which is why the node is read back
                    // below.
                    conversationRef.child("messages").push().setValue(message, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference reference) {
                            if (databaseError == null) {
                                message.firebaseKey = reference.getKey();
                                reference.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot snapshot) {

                                        // The server stores the resolved timestamp as a number of
                                        // milliseconds, so the value arrives as a Long.
                                        message.firebaseSendTime = (Long) snapshot.child("sendTime").getValue();

                                        sendMessageSubject.onNext(message);

                                        // These summary fields and moveMatchToTop keep the match
                                        // list ordered by the newest outgoing message.
                                        match.setLastMessage(message.getText());
                                        match.setLastMessageCreatedDate(new Date(message.firebaseSendTime));
                                        match.setLastMessageSender(myProfile.getIdentifier());
                                        matchModel.moveMatchToTop(match);
                                        ConnectivityStream.publish(true);
                                        Map<String, String> eventParams = new HashMap<>();
                                        eventParams.put("newmatch", isNewMatch ? "yes" : "no");
                                        eventParams.put("matchage", matchProfile.getAge());
                                        eventParams.put("matchcommunity", matchProfile.getCommunity().toLowerCase());
                                        eventParams.put("matcheducation", matchProfile.getEducation().toLowerCase());
                                        eventParams.put("matchgender", matchProfile.getGender().toLowerCase());
                                        eventParams.put("matchheight", matchProfile.getHeight() != null ? matchProfile.getHeight().toString() : "");
                                        eventParams.put("matchidentifier", matchProfile.getIdentifier());
                                        eventParams.put("matchoccupation", matchProfile.getOccupation().toLowerCase());
                                        eventParams.put("matchreligion", matchProfile.getReligion().toLowerCase());
                                        analytics.trackEvent("matchchat_message_sent", eventParams);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError error) { }
                                });
                            }
                        }
                    });
                } else {
                    // Nothing is written yet. The text stays in the box, and onSyncComplete
                    // re-emits it once a sync runs, as long as the box is not empty; only box text
                    // is replayed.
                    pendingSendText = true;
                }
                return Observable.just(true);
            }
        };

        // Shared by all three send pipelines. An error reaches analytics, and onError also ends
        // that pipeline's subscription, so it handles no more sends until the next
        // subscribeToStreams.
        final Observer<Boolean> sendSubscriber = new Observer<Boolean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                analytics.trackError("SendSubscriber", e);
            }

            @Override
            public void onNext(Boolean success) {
                onSent(success);
            }

            public void onSent(Boolean success) {
                updateAdapterAndScroll();
            }
        };

        // Writes a server timestamp under typing/<this user's escaped identifier> while typing and
        // removes the entry when typing stops. It does nothing until conversationRef and
        // matchProfile exist.
        subscriptions.add(typingSubject.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean typing) {
                    onTyping(typing);
                }

                public void onTyping(Boolean typing) {
                    if(conversationRef != null && matchProfile != null) {
                        if(typing) {
                            conversationRef.child("typing").child(myProfile.getEscapeIdentifier()).setValue(ServerValue.TIMESTAMP)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {

                                }
                            });
                        } else {
                            conversationRef.child("typing").child(myProfile.getEscapeIdentifier()).removeValue();
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    logTypingError(e);
                }

                public void logTypingError(Throwable throwable) {
                    analytics.trackError("TypingSubject", throwable);
                }
            }
        ));


        // Each syncSubject value starts matchModel.syncMatches(true, "all", 0, 25, 0). When it
        // completes, the match is re-read and any waiting load or pending send is carried out.
        subscriptions.add(syncSubject.flatMap(new Func1<Boolean, Observable<SyncMatchesResponse>>() {
            @Override
            public Observable<SyncMatchesResponse> call(Boolean sync) {
                return syncMatches(sync);
            }

            public Observable<SyncMatchesResponse> syncMatches(Boolean sync) {
                return matchModel.syncMatches(true, "all", 0, 25, 0);
            }
        }).subscribe(new Action1<SyncMatchesResponse>() {
                @Override
                public void call(SyncMatchesResponse res) {
                    onSyncComplete(res);
                }

                public void onSyncComplete(SyncMatchesResponse response) {
                    match = matchModel.getMatch(matchIdentifier);

                    // The flag is cleared before loading so that a later sync does not attach the
                    // conversation listener a second time.
                    if(awaitingMatchLoad) {
                        awaitingMatchLoad = false;
                        loadMatchConversation();
                    }

                    // Replays the text that was kept in the box when persistMessage found no
                    // conversationRef.
                    if(pendingSendText && messageBox.getText().length() > 0) {
                        pendingSendText = false;
                        textSendSubject.onNext(messageBox.getText().toString());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    logSyncError(e);
                }

                public void logSyncError(Throwable throwable) {
                    analytics.trackError("GetMatchesSubject", throwable);
                }
            }
        ));

        // Runs after persistMessage has confirmed a push and hands the message and the match's
        // identifier to messageModel.sendMessage. Its result also reaches sendSubscriber, so a
        // confirmed send refreshes the list a second time.
        subscriptions.add(sendMessageSubject
            .flatMap(new Func1<MessageEntity, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(MessageEntity message) {
                    return sendMessage(message);
                }

                public Observable<Boolean> sendMessage(MessageEntity message) {
                    return messageModel.sendMessage(message, matchProfile.getIdentifier());
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(sendSubscriber));

        // Logs the media-send event, has messageModel.sendSnap turn the path into a MessageEntity
        // for this match, and then writes it through persistMessage.
        subscriptions.add(mediaSendSubject
            .flatMap(new Func1<String, Observable<MessageEntity>>() {
                @Override
                public Observable<MessageEntity> call(String identifier) {
                    return sendSnap(identifier);
                }

                public Observable<MessageEntity> sendSnap(String identifier) {
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("newmatch", isNewMatch ? "yes" : "no");
                    analytics.trackEvent("matchchat_sendmedia_sent", eventParams);

                    return messageModel.sendSnap(identifier, match);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(persistMessage)
            .subscribe(sendSubscriber));

        // Builds a text MessageEntity with this user as sender and a server-timestamp placeholder,
        // then writes it through persistMessage on the main thread.
        subscriptions.add(textSendSubject
            .flatMap(new Func1<String, Observable<MessageEntity>>() {
                @Override
                public Observable<MessageEntity> call(String message) {
                    return buildTextMessage(message);
                }

                public Observable<MessageEntity> buildTextMessage(String message) {
                    disableSendTemporarily();

                    return Observable.just(new MessageBuilder(message)
                        .sendTime(ServerValue.TIMESTAMP)
                        .senderIdentifier(myProfile.getIdentifier())
                        .type("text")
                        .build());
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(persistMessage)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(sendSubscriber));

        // A note match swaps the input for the like and dislike buttons. The list stacks from the
        // top instead of the bottom.
        if (match.getIsNote()) {
            likeButtonsContainer.setVisibility(View.VISIBLE);
            rewindButton.setVisibility(View.INVISIBLE);
            noteButton.setVisibility(View.INVISIBLE);
            attachButton.setVisibility(View.INVISIBLE);
            sendButton.setVisibility(View.INVISIBLE);
            messageBoxContainer.setVisibility(View.INVISIBLE);

            layoutManager.setStackFromEnd(false);

            subscriptions.add(decisionSubject.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean decision) {
                    onNoteDecision(decision);
                }

                public void onNoteDecision(Boolean like) {
                    // A non-VIP user with zero or fewer dils sees only the no-likes dialog, and no
                    // decision is recorded. For example, dils = 0 and not VIP shows the dialog; a
                    // VIP user always goes on.
                    if (!myProfile.isVip() && myProfile.getDils() <= 0) {
                        showNoLikesDialog();
                    } else {
                        //update match type to chat
                        if (like) {
                            // A like turns the note into a chat: it reveals the input, sets the
                            // type to "chatMatch" with recent index 0, resets the closest-matches
                            // flag and sends a greeting built from the match's first name through
                            // the normal text pipeline.
                            revealMessageBox();
                            match.setMatchType("chatMatch");
                            match.setRecentMatchIndex(0);
                            match.update();
                            userPreferences.setClosestMatchesFetched(false);
                            textSendSubject.onNext("Hi " + matchProfile.getFirstName() + ", thanks for the note.");
                        } else {
                            // A dislike unmatches and finishes. finish() does not return early, so
                            // the decision call below still runs.
                            matchModel.unmatch(match);
                            finish();
                        }
                        decisionModel.likeDislikeProfile(like, matchProfile, "note");
                    }
                }
            }));

            // throttleFirst lets only the first click in each one-second window through; a double
            // tap within a second yields a single decision.
            subscriptions.add(RxView.clicks(dislikeButton)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void res) {
                        onNoteDislike(res);
                    }

                    public void onNoteDislike(Void res) {
                        analytics.trackPotentialMatch(matchProfile, false, true, 1, "matchesnotes", true);
                        decisionSubject.onNext(false);
                    }
                }));

            subscriptions.add(RxView.clicks(likeButton)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void res) {
                    onNoteLike(res);
                }

                public void onNoteLike(Void res) {
                    analytics.trackPotentialMatch(matchProfile, true, true, 1, "matchesnotes", true);
                    decisionSubject.onNext(true);
                }
            }));

        } else {
            //regular message box view
            likeButtonsContainer.setVisibility(View.GONE);
            attachButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            messageBoxContainer.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Handles one older page. Each child becomes a MessageEntity, and the batch is put in front of
     * messages with a range insert at 0. A child that is not a map ends the handler early, and
     * nothing from that batch is added.
     */
    private ValueEventListener olderMessagesListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snap) {

            loadingOlderFlag = true;

            List<MessageEntity> messagesToAdd = new ArrayList<>();
            HashMap hashMap = null;

            for(DataSnapshot child: snap.getChildren()) {
                hashMap = new HashMap<String, String>();
                try {
                    hashMap = (HashMap) child.getValue();
                } catch(ClassCastException e) {
                    return;
                }
                MessageEntity message = new MessageEntity();
                message.setSenderIdentifier((String) hashMap.get("senderIdentifier"));
                message.setText((String) hashMap.get("text"));

                // The raw send time is stored as a string under ".sv", the same form
                // loadOlderMessages parses back. For example, 1234 becomes {".sv": "1234"}.
                if(hashMap.get("sendTime") != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(".sv", String.valueOf(hashMap.get("sendTime")));
                    message.setSendTime(map);
                }

                if(hashMap.get("readTime") != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(".sv", String.valueOf(hashMap.get("readTime")));
                    message.setReadTime(map);
                }

                if(hashMap.get("media") != null) {
                    HashMap mediaMap = (HashMap) hashMap.get("media");
                    final MessageEntity.Media media = new MessageEntity.Media();
                    media.setMediaUrl((String) mediaMap.get("mediaUrl"));
                    media.setIdentifier((String) mediaMap.get("identifier"));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(".sv", String.valueOf(mediaMap.get("expireTime")));
                    media.setExpireTime(String.valueOf(mediaMap.get("expireTime")));
                    message.setMedia(media);
                }

                message.setSystem(false);

                // An incoming message from the match that has no readTime gets a server timestamp
                // written, which marks it read because it has been loaded into view.
                if(message.getSenderIdentifier() != null && message.getSenderIdentifier().equals(matchProfile.getIdentifier())) {
                    if(!child.hasChild("readTime")) {
                        if(child.child("readTime").getValue() == null) {
                            child.child("readTime").getRef().setValue(ServerValue.TIMESTAMP);
                        }
                    }
                }
                message.setUuid(child.getKey());
                messagesToAdd.add(message);
            }

            // The endAt bound in loadOlderMessages stops before the current earliest message, so
            // this batch does not repeat rows that are already in the list.
            messages.addAll(0, messagesToAdd);

            messageAdapter.notifyItemRangeInserted(0,messagesToAdd.size());

            topIndex = messages.size() - 1;

            loadingOlderFlag = false;


        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /**** DB LISTENERS ****/
    private ValueEventListener messagesListener = new ValueEventListener() {
        // messagesListener handles every change to the live window and rebuilds messages entirely
        // from the latest PAGE_SIZE children. That drops any older pages loaded earlier and any
        // typing row, then recomputes the match's last-message summary.
        @Override
        public void onDataChange(DataSnapshot snap)  {
            messageAdapter.setLoading(false);

            // Older loads stay blocked while the list is being rebuilt, and they are reopened at
            // the end.
            loadingOlderFlag = true;
            messages.clear();
            // The match starts as unread and is cleared at the end only if the last message has a
            // read date.
            match.setLastMessageUnread(true);
            HashMap hashMap = null;
            for(DataSnapshot child: snap.getChildren()) {
                // These are reset for every child, so after the loop they describe only the last
                // message. For example, a last message with sendTime but no readTime leaves the
                // read date null, so the match stays unread.
                match.setLastMessageCreatedDate(null);
                match.setLastMessageReadDate(null);

                hashMap = new HashMap<String, String>();
                try {
                    hashMap = (HashMap) child.getValue();
                } catch(ClassCastException e) {
                    return;
                }

                MessageEntity message = new MessageEntity();
                message.setSenderIdentifier((String) hashMap.get("senderIdentifier"));
                message.setText((String) hashMap.get("text"));
                match.setLastMessage(message.getText());

                if(hashMap.get("sendTime") != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(".sv", String.valueOf(hashMap.get("sendTime")));
                    message.setSendTime(map);
                    // Parses back the string just stored, which gives the millisecond value used
                    // for the match's created date.
                    Long longTime = Long.valueOf(map.get(".sv"));
                    Date d = new Date(longTime);
                    match.setLastMessageCreatedDate(d);
                }

                if(hashMap.get("readTime") != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(".sv", String.valueOf(hashMap.get("readTime")));
                    message.setReadTime(map);
                    Long longTime = Long.valueOf(map.get(".sv"));
                    Date d = new Date(longTime);
                    match.setLastMessageReadDate(d);
                }

                if(hashMap.get("media") != null) {
                    HashMap mediaMap = (HashMap) hashMap.get("media");
                    final MessageEntity.Media media = new MessageEntity.Media();
                    media.setMediaUrl((String) mediaMap.get("mediaUrl"));
                    media.setIdentifier((String) mediaMap.get("identifier"));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(".sv", String.valueOf(mediaMap.get("expireTime")));
                    media.setExpireTime(String.valueOf(mediaMap.get("expireTime")));
                    message.setMedia(media);
                    // A media message shows "Media" as the summary text in place of its text.
                    match.setLastMessage("Media");
                }

                message.setSystem(false);

                // Marks incoming messages from the match as read, the same way
                // olderMessagesListener does.
                if(message.getSenderIdentifier().equals(matchProfile.getIdentifier()) && !child.hasChild("readTime")) {
                    if(child.child("readTime").getValue() == null) {
                        child.child("readTime").getRef().setValue(ServerValue.TIMESTAMP);
                    }
                }
                message.setUuid(child.getKey());
                messages.add(message);
                // Overwritten on every pass, so it ends up describing the last message only.
                match.setIsOwnLastMessage(message.getSenderIdentifier().equals(myProfile.getIdentifier()));
            }
            if (match.getLastMessageReadDate() != null) {
                match.setLastMessageUnread(false);
            }
            // Persists the recomputed summary for the match on every snapshot.
            match.update();

            // Removing before adding keeps exactly one typing listener across repeated snapshots.
            // Re-adding replays the existing typing entries as child-added events, which restores
            // the indicator after the rebuild.
            conversationRef.child("typing").removeEventListener(typingListener);
            conversationRef.child("typing").addChildEventListener(typingListener);

            messageAdapter.notifyDataSetChanged();

            // topIndex now points at the last message of the rebuilt window.
            topIndex = messages.size()  - 1 ;

            scrollToBottom();
            loadingOlderFlag = false;
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Watches the typing children of the conversation; only the entry keyed by the match's escaped
     * identifier has any effect.
     */
    private ChildEventListener typingListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String s) {
            handleTypingAdded(snapshot);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String s) {
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            if(snapshot.getKey().equals(matchProfile.getEscapeIdentifier())) {
                removeTypingIndicator();
            }
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String s) {
            // A moved entry is handled the same way as a new one, so the indicator is checked
            // again.
            handleTypingAdded(snapshot);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) { }

        private void handleTypingAdded(DataSnapshot snapshot) {
            if(snapshot.getKey().equals(matchProfile.getEscapeIdentifier())) {
                // The value is the millisecond timestamp the other side wrote with
                // ServerValue.TIMESTAMP.
                Date date = new Date((Long) snapshot.getValue());

                Date now = new Date();
                // Converts the age to whole seconds, and the indicator is shown only for ages 0 to
                // 59. For example, 30 s shows it, 90 s is ignored, and a negative age caused by
                // clock skew is ignored.
                long elapsed = (now.getTime() - date.getTime())/1000L;
                if(elapsed < 60 && elapsed >= 0L) {
                    // The typing row is an empty-text message from the match, appended at the end;
                    // removeTypingIndicator finds it through fetchIsTypingIndicator.
                    MessageEntity messageEntity = new MessageBuilder("").sendTime(ServerValue.TIMESTAMP).senderIdentifier(matchProfile.getIdentifier()).type("text").isTyping(true).build();
                    messages.add(messageEntity);
                    if (messages.size() > 1) {
                        // Both the row that was last before and the new last row are notified.
                        messageAdapter.notifyItemChanged(messages.size() - 2);
                        messageAdapter.notifyItemInserted(messages.size() - 1);
                    }
                    else {
                        messageAdapter.notifyDataSetChanged();
                    }
                }

            }
        }

        private void removeTypingIndicator() {
            if(messages != null && messages.size() > 0) {
                // Only a trailing typing row is removed; if the last row is a real message, the
                // list is left as it is.
                if(messages.get(messages.size() - 1).fetchIsTypingIndicator()) {
                    messages.remove(messages.size() - 1);
                    if (messages.size() > 1) {
                        messageAdapter.notifyItemRangeRemoved(messages.size() - 2, 2);
                    }
                    else {
                        messageAdapter.notifyDataSetChanged();
                    }
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(messageBox.getWindowToken(), 0);
    }

    /**
     * Slides the like buttons out and the input in. The buttons container becomes GONE only when
     * its animation ends, and one animation instance is shared by the three input views.
     */
    private void revealMessageBox() {
        Animation slideOutTopAnimation = AnimationUtils.loadAnimation (getApplicationContext(), AppResources.AnimRes.slide_out_bottom);
        likeButtonsContainer.startAnimation(slideOutTopAnimation);
        Animation slideInTopAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AppResources.AnimRes.slide_in_bottom);
        messageBoxContainer.startAnimation(slideInTopAnimation);
        attachButton.startAnimation(slideInTopAnimation);
        sendButton.startAnimation(slideInTopAnimation);
        sendButton.setVisibility(View.VISIBLE);
        attachButton.setVisibility(View.VISIBLE);
        messageBoxContainer.setVisibility(View.VISIBLE);
        slideOutTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                likeButtonsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /* Hide profile */
    public void hideProfile() {

        // Does nothing when the overlay is not shown. The flag is cleared before the animation so
        // that onAnimationEnd can tell whether showProfile ran again in the meantime.
        if(profileShown) {
            profileShown = false;
            profilePresenter.detachView();

            int[] viewLocation = new int[2];
            profileAnchor.getLocationOnScreen(viewLocation);

            int paddingTop = DialogUtils.dpToPx(this, 24);



            // The radius is the screen diagonal, which covers the whole screen from any centre.
            // For example, 1080 by 1920 gives sqrt(1166400 + 3686400), about 2203.
            float radius =  (float) Math.sqrt(DialogUtils.getScreenWidth(this)*DialogUtils.getScreenWidth(this) + DialogUtils.getScreenHeight(this)*DialogUtils.getScreenHeight(this));
            // Runs the reveal in reverse, shrinking from the diagonal to half the anchor's width
            // around the anchor's centre, shifted up by 24 dp.
            Animator anim = ViewAnimationUtils.createCircularReveal(profileView, viewLocation[0] + profileAnchor.getWidth()/2, viewLocation[1] + profileAnchor.getHeight()/2 - paddingTop, radius, profileAnchor.getWidth()/2)
                .setDuration(500);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // If the profile was shown again during the animation, the overlay is kept.
                    if (profileShown) {
                        return;
                    }
                    profileView.setVisibility(View.GONE);
                    // Resets the scroll position and drops the presenter, so the next showProfile
                    // creates a fresh one.
                    profilePresenter.restoreScrollPosition(0);
                    profilePresenter = null;

                    // Puts back the app-bar elevation that showProfile set to 0.
                    ViewCompat.setElevation(appBar, 6);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();

        }
    }

    /**
     * Opens the profile overlay with a circular reveal that grows from the tapped view's centre,
     * and keeps that view as the anchor hideProfile shrinks back to.
     */
    private void showProfile(final View view) {
        profileAnchor = view;

        final int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);


        profileShown = true;
        // An existing presenter, still held because a hide animation has not finished, is detached
        // and reused; otherwise a new one is created for this match, passing the note flag.
        if(profilePresenter != null) {
            profilePresenter.onDetach();
            profilePresenter.detachView();
        }
        else {
            profilePresenter = new ProfilePresenter(this, profileView, matchProfile, false, true, match.getIsNote());
        }
        profilePresenter.attachView(profileView, true);
        profilePresenter.restoreScrollPosition(0);
        // Inside the overlay, a finished swipe closes the whole activity and a cancelled swipe
        // only hides the overlay; swiping is allowed only while the overlay is shown.
        profilePresenter.setSwipeListener(new ProfileSwipeBackListener() {
            @Override
            public void onSwipeBackFinished() {
                finish();
            }

            @Override
            public boolean canSwipeBack() {
                return profileShown;
            }

            @Override
            public void onSwipeBackCancelled() {
                hideProfile();
            }

            @Override
            public void onDragProgress(float arg0, float arg1) {
            }
        });

        int paddingTop = DialogUtils.dpToPx(this, 24);

        float radius = (float) Math.sqrt(DialogUtils.getScreenWidth(this) * DialogUtils.getScreenWidth(this) + DialogUtils.getScreenHeight(this) * DialogUtils.getScreenHeight(this));

        // Grows from half the anchor's width to the screen diagonal, with the same centre and 24
        // dp shift that hideProfile uses.
        Animator anim = ViewAnimationUtils.createCircularReveal(profileView, (int) (viewLocation[0] + view.getWidth() / 2.0f), (int) (viewLocation[1] + view.getHeight() / 2.0f - paddingTop), (float) (view.getWidth() / 2.0f), radius)
            .setDuration(500);
        anim.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        anim.start();

        // The app bar is flattened while the overlay is visible; hideProfile restores an elevation
        // of 6.
        ViewCompat.setElevation(appBar, 0);

        profileView.setVisibility(View.VISIBLE);
        profileView.setAlpha(1.0f);



    }

    /* Alert user that they have run out of likes */
    private void showNoLikesDialog() {
        // Shown whenever a non-VIP user with no dils tries a note action.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        NoLikesFragment noLikesFragment = new NoLikesFragment();
        noLikesFragment.show(ft, "NoDilsFrag");
    }

    /* Open camera screen */
    public void openCamera() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CameraDialog camerafrag = new CameraDialog();
        camerafrag.show(ft, "CameraFrag");
    }

    public void openEditSnap(String path) {
        FragmentTransaction editsnap = getSupportFragmentManager().beginTransaction();
        EditSnapFragment editsnapFrag = new EditSnapFragment();
        editsnapFrag.setSnapSource(path);
        editsnapFrag.show(editsnap, "EditSnapFrag");
    }

    public void attachMedia() {
        hideKeyboard();

        // Runtime permission checks apply only from API 23. Both permissions in
        // REQUIRED_PERMISSIONS are checked and requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either permission is missing, both are requested with code 200. Below API 23 the
            // camera opens directly.
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(REQUIRED_PERMISSIONS, 200);
            } else {
                openCamera();
            }
        }
        else {
            openCamera();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // Opens the camera on a later turn of the main loop, posted through a handler
                    // instead of called directly.
                    final Handler handler = new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            openCamera();
                        }
                    });

                } else {

                    // permission denied
                    String appName = getResources().getString(AppResources.StringResources.app_name);
                    String promptMessage = getResources().getString(AppResources.StringResources.storage_prompt);

                    // Any denial, or a cancelled request with empty result arrays, shows an alert
                    // with the app name and the storage prompt.
                    DialogUtils.showAlert(this, appName, promptMessage);
                }
                return;
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 2 that carry data are handled, and the resolved file path
        // is opened in the edit-snap dialog.
        if (requestCode == 2 && data != null) {
            String picturePath = getFilePathFromUri(data.getData());
            if (picturePath != null) {
                openEditSnap(picturePath);
            }
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. If the query
     * returns no cursor it falls back to the URI's own path, and a null URI gives null.
     */
    private String getFilePathFromUri(Uri uri) {
        String filePath = null;
        if (uri != null) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};

            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            } else {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

    /* Send the typed message */
    public void sendTextMessage() {

        // The text is read before the box can be cleared below.
        String messageText = messageBox.getText().toString();

        // Empty text is ignored, and nothing is sent until both profiles are known.
        if (!messageText.equals("") && matchProfile != null && myProfile != null) {
            // Once the conversation exists, clearing the box fires the TextWatcher with empty
            // text. That emits typing=false, which removes this user's typing entry and greys out
            // the send button.
            if (conversationRef != null) {
                messageBox.setText("");
            }
            // With no conversationRef yet, the text stays in the box, and persistMessage sets
            // pendingSendText so the sync result sends it.
            textSendSubject.onNext(messageText);
        }
    }


    /* Display options to block or report sender */

    private void showMoreOptions() {
        // For note matches, the report dialog is gated by the same likes check used for decisions;
        // chat matches get the unmatch dialog.
        if (this.match.getIsNote()) {

            if(!myProfile.isVip() && myProfile.getDils() <= 0) {
                showNoLikesDialog();
            } else {

                ReportUserDialog.show(this, matchProfile, this, potentialMatchModel, analytics, "matchesnotes");
            }

        }
        else {
            UnmatchUserDialog.show(this, matchProfile, matchModel, analytics);
        }
    }

    /**
     * Disables send and attach for one second. A text send calls this both when building and when
     * persisting the message, and each call starts its own timer that re-enables the buttons one
     * second later.
     */
    private void disableSendTemporarily() {
        sendButton.setEnabled(false);
        attachButton.setEnabled(false);
        sendButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendButton.setEnabled(true);
                attachButton.setEnabled(true);
            }
        }, 1000);
    }

    @Override
    public void onItemAction(int position, boolean showIcon) {
        // An expired item is only logged, and an empty list is ignored. Otherwise the media at
        // that position opens in the snap viewer.
        if (showIcon == false) {
            //expired
            analytics.trackSimpleEvent("matchchat_openmedia", "expired", "yes");
        }
        else if (messages == null || messages.size() < 1) {
            return;
        }
        else {

            MessageEntity message = messages.get(position);
            if (message != null) {
                analytics.trackSimpleEvent("matchchat_openmedia", "expired", "no");
                FragmentTransaction snapFrag =  getSupportFragmentManager().beginTransaction();
                ViewSnapDialog viewSnapDialog = new ViewSnapDialog();
                viewSnapDialog.setUrl(message.fetchMediaUrl());
                viewSnapDialog.show(snapFrag, "SnapFrag");

                //media sent by the match expires once opened: mark it expired locally and store the server time
                if (message.getSenderIdentifier().equals(matchProfile.getIdentifier())) {
                    //timed media

                    message.getMedia().setExpireTime(String.valueOf((new Date().getTime() - 100)));
                    // The local expiry is set 100 ms in the past so the adapter shows the item as
                    // expired at once, while the server's expireTime is set to the server's
                    // timestamp.
                    conversationRef.child("messages").child(message.getUuid()).child("media").child("expireTime").setValue(ServerValue.TIMESTAMP);

                    messageAdapter.notifyDataSetChanged();

                }
            }
        }

    }

    /**
     * Needs a non-empty messages list and a conversationRef, which the scroll listener can only
     * rely on after a snapshot has cleared loadingOlderFlag. It orders messages by sendTime and
     * ends one millisecond before the earliest one held. For example, an earliest sendTime of 5000
     * asks for up to 25 messages with sendTime at most 4999.
     */
    public void loadOlderMessages() {
        loadingOlderFlag = true;

        loadTarget = topIndex + PAGE_SIZE;
        MessageEntity earliestMessage = this.messages.get(0);

        // Parses the ".sv" string written by the listeners. The round trip through Date returns
        // the same millisecond value, and subtracting 1 excludes the earliest message.
        Long longTime = new Date(Long.valueOf(earliestMessage.sendTime.get(".sv"))).getTime() - 1;

        conversationRef.child("messages").orderByChild("sendTime").endAt(longTime).limitToLast(PAGE_SIZE).addListenerForSingleValueEvent(olderMessagesListener);

    }


    public void finishUnmatched(String reason) {
        // Logs the unmatch with the new-match flag and the given reason before closing.
        analytics.trackEventWithTwoParams("matchchat_unmatched", "newmatch", isNewMatch ? "yes" : "no", "reason", reason);
        finish();
    }

    @Override
    public void onSwipeBackFinished() {
        // A completed swipe-back emits a dislike. For a note match this unmatches and finishes, or
        // shows the no-likes dialog; for a chat match nothing is subscribed to decisionSubject, so
        // the emission has no effect.
        decisionSubject.onNext(false);
    }

    public void openInstagram() {

        Intent instagramIntent = new Intent(this, InstagramActivity.class);
        // Tells the Instagram screen whether it was opened from a note or from a regular match.
        instagramIntent.putExtra("source", match.getIsNote() ? "matchesnotes" : "match");
        startActivity(instagramIntent);
    }
}
