/*
 * RecyclerView adapter that shows matches as rows, a single empty-state row when there are no
 * matches or new matches, and a loading footer after the rows while showLoading is set. The
 * largeLayout flag picks the row holder. Large rows are ConversationViewHolder, filled in directly
 * here. Small rows are MatchesItemViewHolder, which binds through its own presenter. Tapping a row
 * starts ChatActivity with the match identifier and sets launchingExternal on the hosting
 * MainActivity. Presenters start when a MatchesItemViewHolder attaches to the window and stop on
 * detach. boundHolders tracks the running ones so that releaseHolders or detaching from the
 * RecyclerView can stop them all.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesItemPresenter;
import co.melvono.datinglibrary.util2.DateMediaUtils;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.List;

public class ChatsAdapter extends RecyclerView.Adapter {

	private Profile profile;
	/**
	 * Chosen once at construction, it decides which layouts and row holder class
	 * onCreateViewHolder uses.
	 */
	private final boolean largeLayout;

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		// Stops every presenter still running, then clears the list so later attaches start from
		// empty.
		for (MatchesItemViewHolder matchesHolder : boundHolders) {
			matchesHolder.stopPresenter();
		}
		boundHolders.clear();
	}

	/**
	 * Performs the same stop-and-clear as detaching from the RecyclerView, but callers can run it
	 * while the adapter stays attached.
	 */
	public void releaseHolders() {
		for (MatchesItemViewHolder matchesHolder : boundHolders) {
			matchesHolder.stopPresenter();
		}
		boundHolders.clear();
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Only MatchesItemViewHolder rows have a presenter, so loading, empty and conversation
		// holders are not tracked.
		if (holder instanceof MatchesItemViewHolder) {
			MatchesItemViewHolder matchesHolder = (MatchesItemViewHolder) holder;
			boundHolders.add(matchesHolder);
			matchesHolder.startPresenter();
		}
	}

	public interface LearnMoreListener {
		void onLearnMore();
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (holder instanceof MatchesItemViewHolder) {
			MatchesItemViewHolder matchesHolder = (MatchesItemViewHolder) holder;
			// The presenter is stopped before the holder is untracked, so a detached holder never
			// keeps a running presenter.
			matchesHolder.stopPresenter();
			if (boundHolders.contains(matchesHolder)) {
				boundHolders.remove(matchesHolder);
			}
		}
		super.onViewDetachedFromWindow(holder);
	}

	/**
	 * Holds the MatchesItemViewHolder instances whose presenter has been started and not yet
	 * stopped.
	 */
	private final ArrayList<MatchesItemViewHolder> boundHolders;
	private final Context context;
	/**
	 * The lists are held by reference, so caller changes show up after a notify call. matches
	 * drives the rows, while newMatches is only checked to decide whether the empty view appears.
	 */
	private final List<MatchEntity> matches;
	private final List<MatchEntity> newMatches;
	private final UserModel userModel;
	private final ChatsAdapter.LearnMoreListener learnMoreListener;
	/**
	 * Adds the footer row only while matches is non-empty, unless there are no new matches either;
	 * see getItemCount.
	 */
	private boolean showLoading = false;

	public ChatsAdapter(Context context, List<MatchEntity> matches, List<MatchEntity> newMatches, ChatsAdapter.LearnMoreListener learnMoreListener, final UserModel model, boolean isLarge) {
		this.context = context;
		this.matches = matches;
		this.newMatches = newMatches;
		profile = model.getProfile();
		this.userModel = model;
		this.learnMoreListener = learnMoreListener;
		largeLayout = isLarge;
		boundHolders = new ArrayList<MatchesItemViewHolder>();
	}

	/**
	 * Does not notify the RecyclerView, so the caller must refresh for the footer to appear or
	 * disappear.
	 */
	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	// 2: loading footer, 0: empty view, 1: match row
	@Override
	public int getItemViewType(int position) {
		// With three matches and showLoading true, position 3 gives 2 and positions 0 to 2 give 1.
		// With no matches, no new matches and showLoading true, position 0 also equals
		// matches.size(), so the single row is the loading footer rather than the empty view.
		return showLoading && (matches.size() == position) ? 2 : (matches.size() == 0 && (newMatches == null || newMatches.size() == 0) ? 0 : 1);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder;
		// Both branches use the same loading layout. The large branch uses the notes empty view
		// and ConversationViewHolder, and the small branch uses the matches empty view and
		// MatchesItemViewHolder.
		if (largeLayout) {
			if (viewType == 2) {
				View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.matches_loading_item, parent, false);
				holder = new LoadingViewHolder(view);
			} else if (viewType == 0) {
				View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.notes_empty_view, parent, false);
				holder = new ChatsAdapter.EmptyViewHolder(view);
			} else {
				View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.matches_list_item_large, parent, false);
				holder = new ConversationViewHolder(view);
			}
		} else {
			if (viewType == 2) {
				View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.matches_loading_item, parent, false);
				holder = new LoadingViewHolder(view);
			} else if (viewType == 0) {
				View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.matches_empty_view, parent, false);
				holder = new ChatsAdapter.EmptyViewHolder(view);
			} else {
				View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.matches_list_item, parent, false);
				holder = new MatchesItemViewHolder(view);
			}
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The size check keeps the footer position from indexing past the end of matches.
		if (holder instanceof MatchesItemViewHolder && matches.size() > position) {
			((MatchesItemViewHolder) holder).bind(context, matches.get(position), new MatchesItemPresenter.MatchClickListener() {
				@Override
				public void onMatchClick(MatchEntity entity) {
					Intent intent = new Intent(context, ChatActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("matchidentifier", entity.getIdentifier());
					context.startActivity(intent);
					// The cast requires that the adapter was built with a MainActivity as its
					// context.
					MainActivity mainActivity = (MainActivity) context;
					if (mainActivity != null) {
						mainActivity.launchingExternal = true;
					}

				}
			});
		} else if (holder instanceof ConversationViewHolder && matches.size() > position) {
			// The listener captures the position at bind time, so it checks the list size again at
			// tap time and shows a toast instead of indexing past a shrunken list.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (position >= matches.size()) {
						Toast.makeText(context, "There was error opening that chat. Please contact us for support", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(context, ChatActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("matchidentifier", matches.get(position).getIdentifier());
						context.startActivity(intent);
						MainActivity mainActivity = (MainActivity) context;
						if (mainActivity != null) {
							mainActivity.launchingExternal = true;
						}

					}
				}
			});
			ConversationViewHolder holderx = ((ConversationViewHolder) holder);
			MatchEntity match = matches.get(position);
			match.getConversationList();
			// Taken once here to colour the message text, while the time styling below calls
			// hasUnreadMessages again.
			boolean unread = match.hasUnreadMessages();

			holderx.getNameView().setText(match.getUserProfile().getFirstName());
			// A null age gives an empty string, and an age of 27 gives ", 27", which is shown
			// after the first name.
			holderx.getAgeView().setText(match.getUserProfile().getAge() == null ? "" : ", " + match.getUserProfile().getAge());
			holderx.getOccupationView().setText(match.getUserProfile().getOccupation());
			holderx.getMessageView().setText(match.getLastMessage() == null ? "" : match.getLastMessage());

			int readColor = context.getResources().getColor(AppResources.ColorResources.match_message_read);
			int unreadColor = context.getResources().getColor(AppResources.ColorResources.match_message);

			// Both colours are always set because recycled holders would otherwise keep the
			// previous row's colour.
			holderx.getMessageView().setTextColor(unread ? unreadColor : readColor);

			// Falls back from the most recent date to the updated date, then to blank text.
			if (match.getMostRecentDate() != null) {
				holderx.getTimeView().setText(DateMediaUtils.formatDateOrTime(match.getMostRecentDate()));
			} else if (match.getUpdatedDate() != null) {
				holderx.getTimeView().setText(DateMediaUtils.formatDateOrTime(match.getUpdatedDate()));
			} else {
				holderx.getTimeView().setText("");
			}

			match.getUnreadMessages();

			// Unread rows get the accent colour and a bold face, and read rows are reset to
			// secondary black and the default face, so recycled rows never keep the bold style.
			if (match.hasUnreadMessages()) {
				holderx.getTimeView().setTextColor(context.getResources().getColor(AppResources.ColorResources.color_accent));
				holderx.getTimeView().setTypeface(Typeface.create("Bold", Typeface.BOLD));
			} else {
				holderx.getTimeView().setTextColor(context.getResources().getColor(AppResources.ColorResources.black_secondary));
				holderx.getTimeView().setTypeface(Typeface.DEFAULT);
			}

			// Asks for the first picture at 112x112 for the screen density. A null or empty result
			// falls back to the profile's default picture URL.
			String urlString = match.getUserProfile().getPictureUrl(0, "/square/112x112/", DialogUtils.getDensityTag(context));

			if (urlString == null || (urlString != null && urlString.equals("")))
				urlString = match.getUserProfile().getPictureUrl();

			// Shows a grey placeholder while loading, then center-crops before rounding the
			// corners by 8dp, so the corners apply to the cropped square.
			com.bumptech.glide.Glide.with(context)
					.load(urlString)
					.apply(new com.bumptech.glide.request.RequestOptions()
							.placeholder(AppResources.DrawableRes.cell_grey)
							.transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
									new RoundedCorners(DialogUtils.dpToPx(context, 8)))))
					.into(holderx.getPictureView());

		} else if (holder instanceof ChatsAdapter.EmptyViewHolder) {
			((ChatsAdapter.EmptyViewHolder) holder).bindView();
		}

	}

	@Override
	public int getItemCount() {
		// Five matches give six rows with loading on and five with it off. No matches and no new
		// matches give one row. No matches but some new matches give zero rows.
		if (matches.size() > 0) {
			if (showLoading)
				return matches.size() + 1;
			else
				return matches.size();
		} else {
			if (newMatches == null || newMatches.size() == 0)
				return 1;
		}


		return 0;
	}

	/**
	 * An inner class, so bindView can read userModel and learnMoreListener and update the
	 * adapter's profile field.
	 */
	public class EmptyViewHolder extends RecyclerView.ViewHolder {
		private final View rootView;
		@BindView(R.id.empty_view_button_bottom)
		Button learnMoreButton;

		public EmptyViewHolder(View view) {
			super(view);
			this.rootView = view;
		}

		public void bindView() {
			// Binding happens on every bindView instead of in the constructor, so a recycled
			// holder simply looks the optional button up again.
			ButterKnife.bind(this, rootView);
			profile = userModel.getProfile();

			if (learnMoreButton != null) {
				learnMoreButton.setVisibility(View.VISIBLE);
				// Forces the button visible with fixed text whatever the layout declares. A null
				// listener makes the click do nothing.
				learnMoreButton.setText("Learn more");
				learnMoreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (learnMoreListener != null) {
							learnMoreListener.onLearnMore();
						}
					}
				});
			}

		}
	}
}
