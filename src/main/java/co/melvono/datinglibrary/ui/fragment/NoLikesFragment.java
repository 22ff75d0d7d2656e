/*
 * Shows a bottom-sliding dialog, dismissable by swiping from the top edge, that offers three
 * actions when likes have run out. The buy button asks the hosting activity to show its VIP
 * purchase screen, and the back button simply closes the dialog. The share button logs a click,
 * waits for ShareLinkHelper to build an invite link for the inherited profile, and then opens a
 * system share chooser with request code 2. When that chooser returns RESULT_OK, onActivityResult
 * logs an "invited" event through the same inherited tracker.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util.ShareLinkHelper;

import co.melvono.datinglibrary.R;

/**
 * Shown when the user has no likes remaining.
 */
public class NoLikesFragment extends SwipeBackDialog {
    /**
     * ButterKnife fills these three view fields in onCreateView, so they are null before the view
     * exists.
     */
    @BindView(R.id.likes_button)
    Button buyLikesButton;
    @BindView(R.id.button_share)
    TextView shareButton;
    @BindView(R.id.button_back)
    ImageView backButton;

    /**
     * The no-argument constructor is what the framework calls when it recreates a fragment, so it
     * has to stay public and empty.
     */
    public NoLikesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // runs here in onCreate and not in onCreateView.
        setStyle(SwipeBackDialog.STYLE_NO_FRAME, co.melvono.datinglibrary.R.style.DialogSlideBottom);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        SwipeBackLayout fragmentView = (SwipeBackLayout)inflater.inflate(co.melvono.datinglibrary.R.layout.fragment_no_likes, container, false);
        // Clearing the window background leaves only the inflated layout visible, so the slide
        // animation shows no frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        // Only a drag that starts at the top edge dismisses the dialog, and this object, as a
        // SwipeBackDialog, receives the swipe callbacks.
        fragmentView.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        fragmentView.setOnSwipeBackListener(this);
        ButterKnife.bind(this, fragmentView);

        // Injection runs on every view creation, after binding and before any click listener can
        // fire.
        ComponentHolder.getComponent().inject(this);

        buyLikesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLikesPurchase();
                dismiss();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the asynchronous link request starts, so it is
                // counted even if no link ever arrives.
                tracker.trackSimpleEvent("invitevialink_click", "source", "nomorelikes");
                shareInviteLink();
            }
        });

        return fragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the startActivityForResult call in shareInviteLink; a cancelled
        // or failed chooser logs nothing.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            tracker.trackSimpleEvent("invitevialink_invited", "source","nomorelikes");
        }
    }

    /**
     * Sets the tracker source first so the purchase screen is attributed to this dialog. Any host
     * other than MainActivity is cast to ChatActivity, and if that cast fails the exception is
     * caught and reported instead of crashing.
     */
    private void openLikesPurchase() {
        try {
            tracker.setSource("nomorelikes");
            FragmentActivity act = getActivity();
            if (act instanceof MainActivity) {
                ((MainActivity)act).showGetVip(0);
            }
            else {
                ((ChatActivity)act).showGetVip(0);
            }
            dismiss();
        } catch( Exception e ) {
            e.printStackTrace();
            tracker.trackClientAssert(e);
        }
    }

    /**
     * Does nothing when profile is null. Otherwise the chooser opens only when ShareLinkHelper
     * calls back with a link, which can happen after the dialog has already closed.
     */
    private void shareInviteLink() {
        if (profile != null) {
            ShareLinkHelper.shareProfile(getContext(), profile, new ShareLinkHelper.ShareLinkCallback() {
                @Override
                public void onLinkReady(String longLink) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The generated link is appended to a fixed invitation message.
                        final String shareText = "Hi! I think you’ll love this matchmaking app. Get bonus credit to get started. Download now " + longLink;
                        final String subject = "Share Love";
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        // startActivityForResult throws IllegalStateException if the fragment is
                        // no longer attached when the link arrives, and that case is caught below.
                        startActivityForResult(Intent.createChooser(intent, "Share via"), 2);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
