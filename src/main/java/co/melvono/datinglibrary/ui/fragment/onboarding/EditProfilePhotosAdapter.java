/*
 * Shows a profile's photo URLs as slots in a RecyclerView, with an extra empty upload slot while
 * there are fewer than four photos. Each bind either loads the URL with Glide (center-cropped,
 * with rounded corners) or clears the slot to a gender placeholder. It then picks the button icon
 * by slot and hides or shows a selection border. Taps on the picture or its button are forwarded
 * with the slot position to the PhotoActionListener. The list reference is stored as given, so the
 * adapter shows later changes to it once the RecyclerView rebinds.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.cloud.Gender;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.load.MultiTransformation;
import co.melvono.datinglibrary.R;

import java.util.List;

public class EditProfilePhotosAdapter extends RecyclerView.Adapter<EditProfilePhotosAdapter.OnboardingPhotosViewHolder> {

    private final int spacing;
    private Context context;
    /**
     * -1 matches no position, so no slot shows a border until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private List<String> pictures;
    private PhotoActionListener listener;
    private Profile profile;

    public EditProfilePhotosAdapter(Context context, List<String> list, PhotoActionListener listener, Profile profile) {
        this.pictures = list;
        this.context = context;
        this.profile = profile;
        this.listener = listener;
        this.spacing = DialogUtils.dpToPx(this.context, 4);
    }

    /**
     * Only the next bind of a slot reads this value, so the caller must have the adapter rebind
     * before the border appears or goes away.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public EditProfilePhotosAdapter.OnboardingPhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.profile_photo_with_edit_button_item, parent, false);
        return new OnboardingPhotosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OnboardingPhotosViewHolder holder, final int position) {
        if (position >= 0) {
            String photo = null;
            // The position equal to pictures.size() is the extra upload slot, and it leaves photo
            // null. For example, with 2 photos, positions 0 and 1 load URLs and position 2 is
            // empty.
            if(position < pictures.size()){
                photo = pictures.get(position);
            }
            // Resets any elevation left on a recycled item view, for instance by elevate.
            ViewCompat.setTranslationZ(holder.itemView, 0f);

            if(photo == null ||photo.equals("")){
                // Clearing the Glide target first stops an earlier, still-running load for a
                // recycled holder from filling the empty slot later.
                com.bumptech.glide.Glide.with(context).clear(holder.picture);
                holder.getPicture().setImageDrawable(null);
                // Any gender string containing "female" gets the female placeholder. Null or
                // anything else falls to the male one.
                if(profile.getGender()!= null && profile.getGender().contains("female")){
                    holder.picture.setBackgroundResource(AppResources.DrawableRes.placeholder_female);
                }
                else{
                    holder.picture.setBackgroundResource(AppResources.DrawableRes.placeholder_male);
                }
                holder.pictureBtn.setBackgroundResource(AppResources.DrawableRes.upload_photo_ic);
            } else {
                // For a loaded photo the placeholder is chosen differently: only a gender that
                // Gender.valueOfName maps to MALE gets the male image, and everything else gets
                // the female one.
                com.bumptech.glide.Glide.with(context)
                        .load(photo)
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .placeholder(Gender.valueOfName(profile.getGender()) == Gender.MALE ? AppResources.DrawableRes.placeholder_male
                                : AppResources.DrawableRes.placeholder_female)
                                .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DialogUtils.dpToPx(context, 8)))))
                        .into(holder.picture);
                // The first slot's button edits the photo, and every later filled slot's button
                // deletes it.
                if (position == 0) {
                    holder.pictureBtn.setBackgroundResource(AppResources.DrawableRes.edit_photo_ic);
                } else {
                    holder.pictureBtn.setBackgroundResource(AppResources.DrawableRes.delete_photo_ic);
                }

            }

            // Hidden on every bind so a recycled holder never keeps another slot's border, then
            // shown again only for the selected slot.
            holder.pictureBackground.setVisibility(View.GONE);
            if (selectedPosition == position) {
                holder.showPictureBorder();
            }


        }

        // Both listeners capture the position this bind was made for, so they report the slot
        // index as of bind time.
        holder.getPicture().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick(v, position);
            }
        });
        holder.pictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPhotoButtonClick(view, position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // one extra slot for adding a photo while fewer than four are present
        return pictures != null ? pictures.size() < 4 ? pictures.size() + 1 : pictures.size() : 0;
    }

    /**
     * Receives slot taps with the adapter position. For the empty slot, the index equals the
     * current photo count.
     */
    public interface PhotoActionListener {
        void onPhotoClick(View sender, int index);
        void onPhotoButtonClick(View view, int index);
    }

    public class OnboardingPhotosViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.picture) ImageView picture;
        @BindView(R.id.picture_btn) Button pictureBtn;
        @BindView(R.id.reactivation_picture_background) View pictureBackground;
        private View itemView;

        public OnboardingPhotosViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Lifts the item 20 units on the Z axis. The next bind of this holder resets it to 0.
         */
        public void elevate() {
            ViewCompat.setTranslationZ(itemView, 20f);
        }

        public void resetElevation() {
            ViewCompat.setTranslationZ(itemView, 0f);
        }

        public ImageView getPicture() {
            return picture;
        }

        /**
         * Draws a 4 dp stroke in the rejected-status colour, but only when the background is a
         * GradientDrawable. Any other background is shown unchanged.
         */
        public void showPictureBorder() {
            pictureBackground.setVisibility(View.VISIBLE);
            Drawable background = pictureBackground.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setStroke(DialogUtils.dpToPx(context, 4), android.support.v4.content.ContextCompat.getColor(context, AppResources.ColorResources.reactivation_status_rejected));
            }
        }
    }
}
