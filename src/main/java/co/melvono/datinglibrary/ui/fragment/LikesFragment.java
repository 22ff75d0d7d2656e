/*
 * Presents a swipe-to-close "likes" dialog showing the user's like count or VIP status, along with
 * VIP, refresh, share and blog actions. When the view is created, it asks a MainActivity host to
 * load products, opens the blog page in an embedded WebView, and subscribes to ProfileBus. Each
 * profile from the bus, and the user model's profile on every resume, goes through bindProfile.
 * Purchase actions are delegated to the host activity. The share action builds a link and starts a
 * chooser with request code 2, and onActivityResult records a completed invite for that code. The
 * subscription lives from onCreateView to onDestroyView.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.ShareLinkHelper;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import co.melvono.datinglibrary.R;
import com.uxcam.UXCam;

import java.lang.reflect.Field;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LikesFragment extends SwipeBackDialog {


	public static LikesFragment newInstance() {
		LikesFragment frag = new LikesFragment();
		Bundle b = new Bundle();
		frag.setArguments(b);
		return frag;
	}

	/**
	 * Assigned only when the host activity is a MainActivity. getVip and refreshPurchase call it
	 * without a null check.
	 */
	private MainActivity mainActivity;

	@Inject
    AnalyticsTracker analytics;
	@BindView(R.id.button_refresh)
	TextView refreshButton;
	@BindView(R.id.progress_bar)
	ProgressBar spinner;
	@BindView(R.id.refresh_progress_bar)
	ProgressBar refreshProgressBar;
	@BindView(R.id.web_view)
	WebView webView;
	@BindView(R.id.web_view_container)
	View webViewContainer;
	@BindView(R.id.button_buy_vip)
	Button buyVipBtn;
	@BindView(R.id.button_share)
	Button shareBtn;
	@BindView(R.id.buy_vip_description)
	TextView vipDescription;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.share_description)
	TextView shareDescription;
	@BindView(R.id.likes_count) TextView likesCount;
	@BindView(R.id.scrollview) ScrollView scrollView;
	@Inject
	UserModel userModel2;
	/**
	 * Created lazily in onCreateView and set back to null in onDestroyView, so each new view gets
	 * a fresh container.
	 */
	private CompositeSubscription subscriptions;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottom);
		ComponentHolder.getComponent().inject(this);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The dialog window already exists here because DialogFragment creates it before
		// onCreateView.
		getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));

        SwipeBackLayout layout =(SwipeBackLayout) inflater.inflate(AppResources.LayoutRes.fragment_likes, container, false);
        // Passing this works because LikesFragment, through SwipeBackDialog, is accepted as the
        // layout's swipe-back listener. Dragging from the top edge is the gesture it reacts to.
        layout.setOnSwipeBackListener(this);
        layout.setDragEdge(SwipeBackLayout.DragEdge.TOP);

        ButterKnife.bind(this, layout);

        ComponentHolder.getComponent().inject(this);

        UXCam.tagScreenName("Likes");

		if (getActivity() instanceof MainActivity) {
			mainActivity = (MainActivity) getActivity();
		}

		if (mainActivity != null) {
			mainActivity.loadProducts();
		}

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				spinner.setVisibility(View.GONE);
			}
		});
		// JavaScript is enabled before loadUrl so that it applies to the blog page being loaded.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getString(AppResources.StringRes.blog_url));

		// Posted so the reset runs after layout. Setting the scroll position now would happen
		// before the content is measured.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.setScrollY(0);
			}
		});

		if (subscriptions == null) {
			subscriptions = new CompositeSubscription();
		}

		subscriptions.add(ProfileBus.getProfiles().subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
				// Every bus item is cast to Profile, so anything else published on ProfileBus
				// would throw here.
				onProfileChanged((Profile)o);
			}

			void onProfileChanged(Profile profile) {
				LikesFragment.this.profile = profile;
				bindProfile(LikesFragment.this.profile);
			}
		}));
		return layout;
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the profile from the user model on each resume, so the screen reflects changes
		// made while it was hidden.
		profile = userModel2.getProfile();
		bindProfile(profile);
	}

	@OnClick(R.id.button_buy_vip)
	public void getVip() {
        analytics.setSource("likes");
		mainActivity.showGetVip(-1);
	}

	@OnClick(R.id.button_refresh)
	public void refreshPurchase() {
		mainActivity.restoreVipIfReady();
		// The spinner runs for a fixed time, independent of whether the restore finishes.
		showRefreshProgress();
	}
	@OnClick(R.id.cancel_button)
	public void cancelClicked() {
		dismiss();
	}
	
	private void showRefreshProgress() {
		refreshProgressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		try {
			// A Handler created here posts to the main thread, since click handlers run there.
			// After 2000 ms it swaps the spinner back for the refresh button.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshProgressBar.setVisibility(View.GONE);
					refreshButton.setVisibility(View.VISIBLE);
				}
			}, 2000);
		} catch (Exception ignored) {

		}
	}

	@OnClick(R.id.button_share)
	public void inviteViaSharing() {
		analytics.trackSimpleEvent("invitevialink_click", "source", "likes");
		Profile profile = userModel2.getProfile();
		if (profile != null) {
			// Nothing happens when the user model has no profile yet.
			ShareLinkHelper.shareProfile(getContext(), profile, new ShareLinkHelper.ShareLinkCallback() {
				@Override
				public void onLinkReady(String link) {
					try {
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/plain");
						String message = "Hi! I think you\u2019ll love this matchmaking app. Get bonus credit to get started. Download now " + link;
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Love");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
						// Request code 2 is the one onActivityResult checks.
						// Fragment.startActivityForResult throws IllegalStateException if the
						// fragment is no longer attached when the link arrives.
						startActivityForResult(Intent.createChooser(emailIntent, "Share via"), 2);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@OnClick(R.id.web_view_container)
	public void openBlog() {
        analytics.trackEventByName("likes_blog");
		// Opens the same blog URL in a separate dialog, added through a new transaction on the
		// activity's fragment manager.
		BlogDialog.newInstance(getString(AppResources.StringRes.blog_url), getString(AppResources.StringRes.blog_tittle)).show(getActivity().getSupportFragmentManager().beginTransaction(), "BlogFrag");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a share chooser result of RESULT_OK records the invite.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
                analytics.trackSimpleEvent("invitevialink_invited", "source", "likes");
			}
		}
	}

	private void bindProfile(Profile profile) {
		// Shows the like count by default. For VIP profiles the lines below overwrite it with
		// "VIP", relabel the buy button, and hide the description and the refresh button.
		likesCount.setText(String.valueOf(profile.getDils()));
		if (profile.isVip()) {
			likesCount.setText("VIP");

			buyVipBtn.setText("VIP benefits");

			vipDescription.setVisibility(View.GONE);
		}

		if(profile.isVip()){
			refreshButton.setVisibility(View.GONE);
		}



	}

	private Profile profile;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unsubscribing stops bus items from reaching bindProfile after the bound views are gone.
		if (subscriptions != null) {
			subscriptions.unsubscribe();
			subscriptions = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Drop the child fragment manager so it is not reused after the fragment is detached.
		try {
			// If the support library has no field by this name, the exception is only printed and
			// detaching continues.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
