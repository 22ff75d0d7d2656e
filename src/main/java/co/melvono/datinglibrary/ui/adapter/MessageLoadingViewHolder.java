/*
 * View holder for a loading row showing a heart image that pulses when startPulseAnimation is
 * called.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

import co.melvono.datinglibrary.R;

public class MessageLoadingViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.progress_heart)
	ImageView progressHeart;
	private final Context context;

	public MessageLoadingViewHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;

		// Binding in the constructor guarantees progressHeart is set before startPulseAnimation
		// can run.
		ButterKnife.bind(this, itemView);
	}


	/**
	 * Loads a fresh pulsate animation on each call, and starting it replaces any animation already
	 * running on the heart view.
	 */
	public void startPulseAnimation() {
		Animation anim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.pulsate);
		progressHeart.startAnimation(anim);
	}
}
