/*
 * Shows a chat with one match. The first row is a header built from the other user's profile and
 * the later rows are messages; while the loading flag is set, every row is a pulsing loading row
 * instead. The profile and models are injected on construction.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.MessageEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

	private List<MessageEntity> messages; 
	private Context context;

	private boolean loading = true;

	private final MatchEntity match;

	private MessageListener listener;

	/**
	 * Package-visible so an injector in this package can assign them; the inject call in the
	 * constructor fills them in.
	 */
	Profile profile;
	MessageModel messageModel;
	MatchModel matchModel;

	public interface MessageListener {
		void onItemAction(int position, boolean keepRefreshing);

		void showProfileWithDelay(View sharedImageView);
	}

	public MessageListAdapter(Context context, MatchEntity match, List<MessageEntity> messageList, MessageListener listener) {
		this.context = context;
		this.match = match;
		this.listener = listener;
		this.messages = messageList;

		// Runs before any binding, since onBindViewHolder passes the injected profile to the
		// holders.
		ComponentHolder.getComponent().inject(this);
	}

	/**
	 * While loading, every row is a loading row. Otherwise, with three messages, position 0 gets
	 * the empty type and positions 1 to 3 are messages; with no messages the single row gets the
	 * empty type.
	 */
	@Override
	public int getItemViewType(int position) {
		// Position 0 is the empty/header view; messages start at position 1
		return loading ? LOADING_ITEM : position == 0 || (messages == null || messages.size() == 0) ? EMPTY_ITEM : DEFAULT_ITEM;
	}

	private static final int EMPTY_ITEM = 0;

	private static final int DEFAULT_ITEM = 1;

	private static final int LOADING_ITEM = 3;

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		if (viewType == LOADING_ITEM) {
			View view = LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.progress_heart_beat, parent, false);
			viewHolder = new MessageLoadingViewHolder(view, this.context);
		} else if (viewType == EMPTY_ITEM) {
			View view = LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.chat_empty_view, parent, false);
			viewHolder = new MessageEmptyViewHolder(view, this.context);
		} else {
			View view = LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.message_list_item, parent, false);
			viewHolder = new MessageViewHolder(view, this.context);
		}

		return viewHolder;
	}

	/**
	 * Only sets the flag; the list shows the change once the adapter is notified.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Message rows pass their position minus one, so row 1 shows message index 0.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof MessageViewHolder) {
			((MessageViewHolder) holder).bindMessage(position - 1, messages, match, profile, listener);
		} else if (holder instanceof MessageEmptyViewHolder) {
			((MessageEmptyViewHolder) holder).bind(match.getUserProfile(), profile, listener);
		} else if (holder instanceof MessageLoadingViewHolder) {
			((MessageLoadingViewHolder) holder).startPulseAnimation();
		}
	}

	@Override
	public int getItemCount() {
		return messages != null && messages.size() > 0 ? messages.size() + 1 : 1;
	}
}
