/*
 * RecyclerView adapter that shows a list of photo URLs as center-cropped images with rounded
 * corners. Each image reports taps through PhotoClickListener, with the position shifted by
 * offset. The framework callbacks delegate to the public createPhotoViewHolder and bindPhoto, and
 * every holder is an InstagramPhotosViewHolder.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import co.melvono.datinglibrary.R;

import java.util.List;

public class InstagramPhotosAdapter extends RecyclerView.Adapter {

	/**
	 * Added to the adapter position before reporting a tap. With offset 6, a tap on position 2
	 * reports 8.
	 */
	private final int offset;
	private final PhotoClickListener listener;


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// createPhotoViewHolder is the only source of holders here, so the cast matches every
		// holder passed in.
		bindPhoto(((InstagramPhotosViewHolder) holder), position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createPhotoViewHolder(parent, viewType);
	}

	public interface PhotoClickListener {
		void onPhotoClick(int position);
	}

	public class InstagramPhotosViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.image_view)
		ImageView imageView;

		public InstagramPhotosViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public ImageView getImageView() {
			return imageView;
		}
	}

	/**
	 * May be null. getItemCount then returns 0, so bindPhoto is never reached with a null list.
	 */
	private List<String> photoUrls;
	private final Context context;

	public InstagramPhotosAdapter(Context context, List<String> photoUrls, PhotoClickListener listener, int offset) {
		this.photoUrls = photoUrls;
		this.context = context;
		this.offset = offset;
		this.listener = listener;
	}

	public InstagramPhotosViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.instagram_photos_list_item, parent, false);
		InstagramPhotosViewHolder holder = new InstagramPhotosViewHolder(view);
		return holder;
	}

	public void bindPhoto(InstagramPhotosViewHolder holder, final int position) {

		// Uses a grey placeholder, a center crop, then 12dp rounded corners.
		com.bumptech.glide.Glide.with(context).load(photoUrls.get(position))
				.apply(new com.bumptech.glide.request.RequestOptions()
						.placeholder(AppResources.DrawableRes.cell_grey)
						.transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
								new RoundedCorners(DialogUtils.dpToPx(context, 12)))))
				.into(holder.getImageView());

		// Setting a new listener on every bind replaces the one from a recycled position, so taps
		// report the current position. A null listener makes taps do nothing.
		holder.getImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onPhotoClick(position + offset);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null or empty list gives 0 rows, and anything else gives one row per URL.
		if (photoUrls == null || photoUrls.size() <= 0)
			return 0;
		else
			return photoUrls.size();
	}
}
