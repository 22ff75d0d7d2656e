/*
 * Supplies album rows to an AdapterView from a list of ConfigEntry items. setAlbums copies the
 * given collection and notifies observers. getView then inflates or reuses a row, loads the
 * entry's label as the cover image through Glide, and fills a count line and a title from the
 * entry's description and value.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util2.ConfigEntry;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by setAlbums. Positions index straight into it, so getItemId returns the
     * position itself.
     */
    protected List<ConfigEntry> albums = new ArrayList<>();
    private Context context;
    private final LayoutInflater inflater;
    private int itemLayout = AppResources.LayoutIds.choose_album_item;

    public AlbumAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAlbums(Collection<ConfigEntry> items) {
        // Because the collection is copied, later changes to the caller's collection do not reach
        // the adapter until setAlbums is called again.
        this.albums = new ArrayList<>(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int i) {
        return albums.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ConfigEntry item = this.albums.get(i);

        if(view == null){
            // A recycled row is reused as is; the image, count and title below are all rewritten,
            // so nothing from the previous album remains.
            view = inflater.inflate(itemLayout, null);
        }

        TextView countTxt = (TextView) view.findViewById(AppResources.IdRes.album_count);
        TextView nameTxt = (TextView) view.findViewById(AppResources.IdRes.album_title);
        ImageView albumImg = (ImageView) view.findViewById(AppResources.IdRes.album_image);

        com.bumptech.glide.Glide.with(context)
                .load(item.getLabel())
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(AppResources.DrawableRes.cell_grey)
                            .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DialogUtils.dpToPx(context, 4))))
                    )
                .into(albumImg);

        String word = " photo";
        // The description must parse as an integer or Integer.valueOf throws
        // NumberFormatException. "1" gives "1 photo", "3" gives "3 photos", and "0" stays
        // singular.
        if(Integer.valueOf(item.getDescription()) > 1){
            word += "s";
        }

        countTxt.setText(item.getDescription() + word);
        nameTxt.setText(item.getValue());
        return view;
    }
}
