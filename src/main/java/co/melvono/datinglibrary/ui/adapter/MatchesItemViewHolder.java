/*
 * Holds one match row whose root view is itself a MatchesItemView, and hands that view to a
 * MatchesItemPresenter created on each bind. The adapter calls bind first, then startPresenter and
 * stopPresenter to attach and detach that presenter.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesItemPresenter;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesItemView;

public class MatchesItemViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView messageView;
    private TextView timeView;
    private ImageView pictureView;
    private TextView ageView;
    private TextView occupationView;
    private MatchesItemPresenter presenter;
    private final MatchesItemView matchesItemView;
    private ImageView readIcon;
    private ImageView deliveredIcon;

    /**
     * The root view is cast to MatchesItemView, so any other root type in the inflated layout
     * throws ClassCastException here.
     */
    public MatchesItemViewHolder(View view) {
        super(view);
        matchesItemView = (MatchesItemView) view;
        nameView = (TextView) view.findViewById(AppResources.IdRes.name);
        messageView = (TextView) view.findViewById(AppResources.IdRes.message);
        timeView = (TextView) view.findViewById(AppResources.IdRes.time);
        pictureView = (ImageView) view.findViewById(AppResources.IdRes.picture);
        ageView = (TextView) view.findViewById(AppResources.IdRes.age);
        occupationView = (TextView) view.findViewById(AppResources.IdRes.occupation);
        readIcon = (ImageView) view.findViewById(AppResources.IdRes.read_icon);
        deliveredIcon = (ImageView) view.findViewById(AppResources.IdRes.delivered_icon);
    }

    /**
     * bind must have run first; before it the presenter field is null.
     */
    public void startPresenter() {
        presenter.attach();
    }

    public void stopPresenter() {
        presenter.detach();
    }

    /**
     * Each call builds a new presenter for the given match and replaces the previous one, so later
     * start and stop calls reach only the newest presenter.
     */
    public void bind(Context context, MatchEntity matchEntity, MatchesItemPresenter.MatchClickListener listener) {
       presenter = new MatchesItemPresenter(context, matchEntity, matchesItemView, listener);
    }

}
