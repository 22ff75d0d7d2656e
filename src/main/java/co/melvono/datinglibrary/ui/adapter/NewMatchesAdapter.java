/*
 * Lists new matches and can append a single loading row after them; tapping a match opens its
 * chat. getItemCount and getItemViewType both read the loadingVisible flag, so they agree on where
 * that row sits.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesItemPresenter;

import java.util.ArrayList;
import java.util.List;

public class NewMatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<MatchEntity> matches;
    private boolean loadingVisible = false;
    private final Profile profile;
    private final ArrayList<NewMatchViewHolder> holders;

    public NewMatchesAdapter(Context context, List<MatchEntity> matchEntities, Profile profile) {
        this.context = context;
        this.matches = matchEntities;
        this.profile = profile;
        this.holders = new ArrayList<>();
    }

    /**
     * Only sets the flag; the adapter must be notified for the extra row to appear or vanish.
     */
    public void setLoadingVisible(boolean visible) {
        this.loadingVisible = visible;
    }

    /**
     * Type 0 is the loading row and type 1 is a match. With three matches and loading visible, the
     * count is four and only position 3 gets type 0; with loading hidden, every position is a
     * match.
     */
    @Override
    public int getItemViewType(int position) {
        // The loading item is appended after the last match
        int viewType = loadingVisible && matches.size() == position ? 0 : 1;
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 0) {
            View view = LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.matches_loading_item, parent, false);
            // The loading row gets wrap-content width and match-parent height in place of its
            // layout's own parameters.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
            viewHolder = new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.new_matches_list_item, parent, false);
            viewHolder = new NewMatchViewHolder(view, this.context);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click opens ChatActivity in a new task, with the match's identifier under the extra
        // key matchidentifier, and then sets launchingExternal on the MainActivity. The cast means
        // the adapter's context must be a MainActivity.
        if (holder instanceof NewMatchViewHolder) {
            ((NewMatchViewHolder) holder).bindMatch(this.matches.get(position), new MatchesItemPresenter.MatchClickListener() {
                @Override
                public void onMatchClick(MatchEntity matchEntity) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("matchidentifier", matchEntity.getIdentifier());
                    context.startActivity(intent);
                    MainActivity activity = (MainActivity) context;
                    if (null != activity) {
                        activity.launchingExternal = true;
                    }
                }
            });
        }
    }

    /**
     * Drops the detaching holder from the holders list, if it is there, before the default
     * handling runs.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (this.holders.contains(holder)) {
            this.holders.remove(holder);
        }

        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return this.loadingVisible ? this.matches.size() + 1 : this.matches.size();
    }
}
