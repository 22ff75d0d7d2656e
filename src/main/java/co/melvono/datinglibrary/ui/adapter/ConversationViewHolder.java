/*
 * Caches six child views of a conversation list row, looked up once by id when the holder is
 * created. Binding code can then fill the name, message, time, picture, age and occupation through
 * the getters without searching the view tree on every bind.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;

class ConversationViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView messageView;
    private TextView timeView;
    private ImageView pictureView;
    private TextView ageView;
    private TextView occupationView;

    /**
     * Each cast assumes the inflated layout has a view of that type under the id. findViewById
     * returns null for an id the layout lacks, and the matching getter then returns null.
     */
    public ConversationViewHolder(View view) {
        super(view);
        nameView = (TextView) view.findViewById(AppResources.IdRes.name);
        messageView = (TextView) view.findViewById(AppResources.IdRes.message);
        timeView = (TextView) view.findViewById(AppResources.IdRes.time);
        pictureView = (ImageView) view.findViewById(AppResources.IdRes.picture);
        ageView = (TextView) view.findViewById(AppResources.IdRes.age);
        occupationView = (TextView) view.findViewById(AppResources.IdRes.occupation);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public ImageView getPictureView() {
        return pictureView;
    }

    public TextView getAgeView() {
        return ageView;
    }

    public TextView getOccupationView() {
        return occupationView;
    }
}
