/*
 * Renders filter rows from FilterItem objects into a layout chosen by the caller. Each row gets an
 * icon picked by exact title, the title text, and a value that is shortened past 17 characters.
 * The value is set in a light font for catch-all values and a bold font otherwise. Items are
 * supplied through setItems and read by position in getView.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

    protected List<FilterItem> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    private int layoutResId = 0;
    private Context context;

    /**
     * layoutResourceId must contain list_item_title and list_item_value. The icon view is optional
     * and is skipped when the layout lacks it.
     */
    public FilterAdapter(Context context, int layoutResourceId) {

        this.layoutResId = layoutResourceId;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(Collection<FilterItem> items) {
        // Only swaps in a copy of the list. Nothing here notifies observers, so the rows change
        // when the AdapterView next asks for views.
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int MAX_LENGTH = 17;
        FilterItem item = items.get(i);

        // A recycled row keeps its last font and text appearance until the branch below overwrites
        // them; the empty-value branch only clears the text.
        if(view == null)
            view = inflater.inflate(this.layoutResId, null);

        ImageView iconView = (ImageView) view.findViewById(AppResources.IdRes.icon);

        if (iconView != null) {
            iconView.setBackgroundResource(getIconResource(item));
        }

        TextView textView = (TextView) view.findViewById(AppResources.IdRes.list_item_title);
        textView.setText(item.getTitle());

        TextView valueView = (TextView) view.findViewById(AppResources.IdRes.list_item_value);

        if (item != null && item.getValue() != null) {
            String itemValue = item.getValue();
            // Matches "any" anywhere in the value regardless of case, or a whole value equal to
            // "everywhere" ignoring case. Such values get the light font.
            boolean anyFilter = itemValue.toLowerCase().contains("any") || itemValue.equalsIgnoreCase("everywhere");
            boolean appendDot = itemValue.length() > MAX_LENGTH;

            // A 20-character value becomes its first 17 characters followed by "...", while a
            // value of exactly 17 characters is shown whole.
            valueView.setText(appendDot ? (itemValue.substring(0, MAX_LENGTH) + "...") : itemValue);

            if (anyFilter) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Light.ttf");
                // setTextAppearance(int) exists only from API 23. The typeface is set after it, so
                // the asset font takes effect over any font the style sets.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    valueView.setTextAppearance(AppResources.StyleRes.Filters_Value_Light);
                }
                valueView.setTypeface(tf, Typeface.NORMAL);
            } else {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.ttf");
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    valueView.setTextAppearance(AppResources.StyleRes.Filters_Value_Bold);
                }
                valueView.setTypeface(tf, Typeface.NORMAL);
            }
        } else {
            valueView.setText("");
        }


        return view;
    }

    /**
     * Compares the title exactly with fixed English labels. Any other title, including one cased
     * differently, falls back to the age icon.
     */
    private int getIconResource(FilterItem item) {

        if(item.getTitle().equals("Location")){
            return AppResources.DrawableRes.location_ic;

        }else if(item.getTitle().equals("Age")){
            return AppResources.DrawableRes.age_ic;

        }else if(item.getTitle().equals("Height")){
            return AppResources.DrawableRes.height_ic;

        }else if(item.getTitle().equals("Religion")){
            return AppResources.DrawableRes.religion_ic;

        }else if(item.getTitle().equals("Community")){
            return AppResources.DrawableRes.community_ic;

        }else if(item.getTitle().equals("Education")){
            return AppResources.DrawableRes.education_ic;

        }else if(item.getTitle().equals("Career")){
            return AppResources.DrawableRes.career_ic;

        }else {
            return AppResources.DrawableRes.age_ic;
        }
    }
}
