/*
 * Wraps a loading-indicator row for a RecyclerView and keeps its root view; nothing is bound to
 * it.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

	private final View rootView;

	public LoadingViewHolder(View itemView) {
		super(itemView);
		rootView = itemView;

	}

}
