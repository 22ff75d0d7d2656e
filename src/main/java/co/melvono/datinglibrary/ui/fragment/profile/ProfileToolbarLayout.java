/*
 * A profile toolbar that switches between chat or preview mode, which shows a more button, and
 * own-profile mode, which shows edit and likes buttons and a completeness circle. setProfile must
 * run first. It stores the context values, binds the views, injects the models, subscribes
 * throttled click streams and only then sets button state. Each click opens likes, the edit
 * dialog, or a report or unmatch dialog, depending on mode and host activity. The click
 * subscriptions are released when the view detaches.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.ReportUserDialog;
import co.melvono.datinglibrary.ui.fragment.UnmatchUserDialog;
import co.melvono.datinglibrary.ui.fragment.editprofile.EditProfileDialog;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.jakewharton.rxbinding.view.RxView;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import co.melvono.datinglibrary.R;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ProfileToolbarLayout extends RelativeLayout {

	@BindView(R.id.profile_progress_text)
	TextView profilesProgressText;
	@BindView(R.id.profile_progress)
	MagicProgressCircle profileProgressBar;
    @Inject
    MatchModel matchModel;
	@Inject
	PotentialMatchModel potentialMatch;
	@Inject
	UserModel userModel;
	@Inject
	AnalyticsTracker tracker;

	@BindView(R.id.button_likes_count)
	View likesButton;
	@BindView(R.id.button_edit)
	View editButton;
	@BindView(R.id.likes_count)
	TextView likesCount;
	@BindView(R.id.likes_count_message)
	TextView likesCountMessage;
	@BindView(R.id.button_more_profile)
	View moreButton;

	/**
	 * All values from setProfile are null or false until it is called, and the click handlers read
	 * them at click time.
	 */
	private Profile profile;
	private AppCompatActivity activity;
	private ProfileSwipeBackListener actionListener;
	/**
	 * Holds the three click subscriptions; null before setProfile and after detach.
	 */
	private CompositeSubscription subscriptions;
	private boolean isReadOnly;
	private boolean isChat;
	private boolean isPreview;

	public ProfileToolbarLayout(Context context) {
		super(context);
	}

	public ProfileToolbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The null check covers a detach before setProfile or a repeated detach.
		if (subscriptions != null) {
			subscriptions.unsubscribe();
			subscriptions = null;
		}
	}

	public void setProfile(Profile profile, AppCompatActivity activity, ProfileSwipeBackListener actionListener
	, boolean isReadOnly, boolean isChat, boolean isPreview) {
		this.profile = profile;
		this.activity = activity;
		this.actionListener = actionListener;
		this.isReadOnly = isReadOnly;
		this.isChat = isChat;
		this.isPreview = isPreview;
		// Binding and injection must come before subscribeClicks and updateButtons, which use the
		// bound views and userModel.
		ButterKnife.bind(this);
		ComponentHolder.getComponent().inject(this);
		subscribeClicks();
		updateButtons();
	}

	public void updateButtons() {
		// A null moreButton means the views are not bound yet, so nothing changes.
		if (moreButton != null) {
			// Chat wins over preview: with both flags true, the chat branch runs and the top
			// padding is 0 instead of 24 dp.
			if (isChat) {
				moreButton.setVisibility(VISIBLE);
				editButton.setVisibility(GONE);
				setPadding(0, DialogUtils.dpToPx(getContext(), 0), 0, 0);
			} else if (isPreview) {
				moreButton.setVisibility(VISIBLE);
				editButton.setVisibility(GONE);
				setPadding(0, DialogUtils.dpToPx(getContext(), 24), 0, 0);
			} else {
				moreButton.setVisibility(GONE);
				editButton.setVisibility(VISIBLE);
				likesButton.setVisibility(View.VISIBLE);
				setPadding(0, DialogUtils.dpToPx(getContext(), 24), 0, 0);
				// Uses the signed-in user's profile from userModel, not the profile passed to
				// setProfile.
				Profile profile = userModel.getProfile();
				if (profile.isVip()) {
					likesCount.setText("VIP");
					likesCountMessage.setVisibility(GONE);
				} else {
					likesCount.setText(String.valueOf(profile.getDils()));
					likesCountMessage.setVisibility(VISIBLE);
				}
				// calculateProgress lies between 50 and 100, so likePercent lies between 0.5 and
				// 1.0; a score of 80 gives 0.8 and the text 80%.
				float likePercent = calculateProgress(profile) * .01f;
				profilesProgressText.setText(String.valueOf(calculateProgress(profile)) + "%");
				// Reset to zero so the circle animates up from empty over 1500 ms on every update.
				profileProgressBar.setPercent(0);
				profileProgressBar.setSmoothPercent(likePercent, 1500);
			}
		}
	}

	/**
	 * Starts at 50, adds 20 for more than three pictures and adds 10 each for Instagram links,
	 * about text and interests that are present and non-empty, reaching at most 100; four pictures
	 * plus an about text give 80, while exactly three pictures add nothing.
	 */
	private int calculateProgress(Profile profile) {
		int progress = 50;
		if (profile.getPictureUrls(null, null).size() > 3) {
			progress += 20;
		}
		if (profile.getInstagramLinks() != null && profile.getInstagramLinks().length > 0) {
			progress += 10;
		}
		if (profile.getAbout() != null && profile.getAbout().length() > 0) {
			progress += 10;
		}
		if (profile.getProfileInterests() != null && profile.getProfileInterests().length > 0) {
			progress += 10;
		}
		return progress;
	}

	private void subscribeClicks() {
		subscriptions = new CompositeSubscription();
		// throttleFirst lets the first click through and drops any further clicks for one second.
		subscriptions.add(RxView.clicks(likesButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						tracker.trackEventByName("menu_likes");
						tracker.setSource("likes");
						openLikes();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Any error in the click stream only shows a short toast.
						Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
					}
				}));

		subscriptions.add(RxView.clicks(editButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						tracker.trackEventByName("account_editprofile");
						openEditProfile();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
					}
				}));

		subscriptions.add(RxView.clicks(moreButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Outside chat, the report dialog uses actionListener as its callback. In
						// chat, the ChatActivity itself is the callback, and a match flagged as a
						// note gets the report dialog while any other match gets the unmatch
						// dialog.
						if (!isChat && actionListener != null) {
							ReportUserDialog.show(activity, profile, actionListener, potentialMatch
									, tracker, "home");
						} else if (isChat && activity != null && activity instanceof ChatActivity) {
							ChatActivity chatActivity = (ChatActivity) activity;
							if (matchModel.getMatch(profile.getIdentifier()).getIsNote()) {
								ReportUserDialog.show(chatActivity, profile, chatActivity, potentialMatch
										, tracker, "home");
							} else {
								UnmatchUserDialog.show(chatActivity, profile, matchModel, tracker);
							}

						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void openLikes() {
		// MainActivity shows its likes screen, ChatActivity shows the VIP offer with argument 0,
		// and any other host only logs a client assert.
		if (activity instanceof MainActivity) {
			((MainActivity)activity).showLikes();
		} else if (activity instanceof ChatActivity){
			((ChatActivity)activity).showGetVip(0);
		} else {
			tracker.trackClientAssertPairs("Profile", "Error opening Likes Fragment, invalid activity");
		}
	}


	public void openEditProfile() {
		// Needs the activity from setProfile; the dialog is shown in a new fragment transaction
		// under the tag EditProfileFrag.
		new EditProfileDialog().show(activity.getSupportFragmentManager().beginTransaction(), "EditProfileFrag");
	}
}
