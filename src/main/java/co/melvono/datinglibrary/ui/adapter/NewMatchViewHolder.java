/*
 * Shows one new-match tile with the match's first name and a rounded cover picture, and reports
 * taps on the tile to a MatchesItemPresenter.MatchClickListener. Views are bound inside bindMatch
 * rather than in the constructor, so the view fields stay null until the first bind.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesItemPresenter;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import co.melvono.datinglibrary.R;

class NewMatchViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;

    @BindView(R.id.new_match_picture)
    ImageView imageView;

    @BindView(R.id.new_match_name)
    TextView textView;

    private final Context context;

    public NewMatchViewHolder(View v, Context context) {
        super(v);

        this.context = context;
        this.rootView = v;
    }

    public void bindMatch(final MatchEntity match, final MatchesItemPresenter.MatchClickListener listener) {

        ButterKnife.bind(this, rootView);

        this.textView.setText(match.getUserProfile().getFirstName());

        com.bumptech.glide.Glide.with(context)
                .load(match.getUserProfile().getPictureUrl(0, "/rectangle/132x234/", DialogUtils.getDensityTag(context)))
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(AppResources.DrawableRes.cell_grey)
                            .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DialogUtils.dpToPx(context, 8))))
                    )
                .into(this.imageView);

        // The listener is replaced on each bind, so a recycled tile reports the match it currently
        // shows.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMatchClick(match);
            }
        });
    }
}
