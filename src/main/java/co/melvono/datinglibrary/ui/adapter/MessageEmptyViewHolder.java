/*
 * View holder for a conversation with no messages yet. It shows the matched profile's first
 * picture large and fills the traits view with interest chips comparing the matched profile with
 * the user's own. When a listener is given, tapping the picture asks it to show the profile.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.util.InterestChips;
import co.melvono.datinglibrary.util2.DialogUtils;

import co.melvono.datinglibrary.R;

public class MessageEmptyViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.match_big_thumb)
	ImageView thumbnail;
	@BindView(R.id.personal_traits_view)
	View personalTraitsView;

	private final Context context;

	public MessageEmptyViewHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
		// Binding in the constructor means thumbnail and personalTraitsView are set before bind is
		// called.
		ButterKnife.bind(this, itemView);
	}

	public void bind(Profile matchProfile, Profile userProfile, final MessageListAdapter.MessageListener listener) {


		// With a null listener no click handler is set, so a recycled holder keeps whatever
		// handler it had before.
		if (listener != null) {
			thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.showProfileWithDelay(thumbnail);
				}
			});
		}


		// Requests the first picture in the 300x533 rectangle size for the screen density.
		String thumbUrl = matchProfile.getPictureUrl(0, "/rectangle/300x533/", DialogUtils.getDensityTag(context));
		DialogUtils.loadImage(thumbUrl, context).into(thumbnail);

		// The last argument is passed as null.
		InterestChips.populateInterests(matchProfile, userProfile, this.personalTraitsView, context, null);
	}
}
