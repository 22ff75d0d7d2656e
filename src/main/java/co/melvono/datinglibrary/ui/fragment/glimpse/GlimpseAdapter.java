/*
 * Adapts a list of profiles into a RecyclerView of glimpse item views, one GlimpseItemPresenter
 * per bound row. Binding a position builds a fresh presenter for that profile. Attaching a row to
 * the window subscribes its presenter's actions and records the holder. Detaching the row,
 * detaching the adapter or calling releaseViewHolders unsubscribes the recorded holders. The
 * context, own profile and action callback given at construction are shared by every presenter the
 * adapter creates.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.util.ArrayList;
import java.util.List;

public class GlimpseAdapter extends RecyclerView.Adapter<GlimpseAdapter.GlimpseViewHolder> {
	public List<Profile> profiles;
	/**
	 * Holders currently attached to the window, whose presenters are subscribed; used to
	 * unsubscribe them all at once.
	 */
	private List<GlimpseViewHolder> viewHolders;
    private Context context;
	private GlimpseItemPresenter.ActionCallback actionCallback;
	private Profile ownProfile;

	public GlimpseAdapter(Context context, List<Profile> profiles, GlimpseItemPresenter.ActionCallback actionCallback, Profile ownProfile) {
		this.actionCallback = actionCallback;
		this.profiles = profiles;
		this.context = context;
		this.ownProfile = ownProfile;
		this.viewHolders = new ArrayList<>();
	}

	/**
	 * The position itself serves as the stable id, so ids follow positions rather than profiles.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty instead of failing.
		return profiles != null ? profiles.size() : 0;
	}

	@Override
	public GlimpseViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
		// The root of the glimpse_item layout must be a GlimpseItemView, or this cast throws.
		GlimpseItemView view = (GlimpseItemView) LayoutInflater.from(context).inflate(AppResources.LayoutIds.glimpse_item, viewGroup, false);
		GlimpseViewHolder holder = new GlimpseViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(GlimpseViewHolder holder, final int position) {
		// Each bind replaces the holder's presenter with a new one for the profile at this
		// position.
		holder.bindProfile(position);
		// The confirmation overlay may still be visible from a previous profile in a reused view,
		// so every bind hides it.
		holder.glimpseItemView.likeDislikeConfirmationView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		for (GlimpseViewHolder holder : viewHolders) {
			holder.stopPresenter();
		}
		viewHolders.clear();
	}

	/**
	 * Does the same work as detaching from the RecyclerView, for callers that need to unsubscribe
	 * without a detach.
	 */
	public void releaseViewHolders() {
		for (GlimpseViewHolder holder : viewHolders) {
			holder.stopPresenter();
		}
		viewHolders.clear();
	}

	@Override
	public void onViewAttachedToWindow(GlimpseViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// RecyclerView binds a holder before attaching it, so the presenter started here already
		// exists.
		viewHolders.add(holder);
		holder.startPresenter();
	}

	@Override
	public void onViewDetachedFromWindow(GlimpseViewHolder holder) {
		// Unsubscribing before the list removal keeps no detached row listening to actions.
		holder.stopPresenter();
		if (viewHolders.contains(holder)) {
			viewHolders.remove(holder);
		}
		super.onViewDetachedFromWindow(holder);
	}

	public class GlimpseViewHolder extends RecyclerView.ViewHolder {
		public GlimpseItemView glimpseItemView;
		public GlimpseItemPresenter presenter;

		public GlimpseViewHolder(GlimpseItemView itemView) {
			super(itemView);
			glimpseItemView=itemView;
		}
		
		public void startPresenter() {
			presenter.subscribeActions();
		}

		public void stopPresenter() {
			presenter.unsubscribeActions();
		}

		/**
		 * Presenter is only set here, so startPresenter and stopPresenter need a prior bind.
		 */
		public void bindProfile(int position) {
			presenter=new GlimpseItemPresenter(context, ownProfile, profiles.get(position),glimpseItemView,actionCallback);
		}
	}
}
