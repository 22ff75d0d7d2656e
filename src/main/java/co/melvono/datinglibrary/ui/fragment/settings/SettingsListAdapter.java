/*
 * Adapter that shows strings as checkable rows. It reuses a recycled row when one is offered and
 * sends taps on either the row or its checkbox to one listener, along with the row's position. It
 * holds the caller's list by reference rather than copying it, so edits to that list appear when
 * the list view refreshes. A null list yields zero rows.
 */
package co.melvono.datinglibrary.ui.fragment.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;

import java.util.List;

public class SettingsListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(SettingsListItemView item, int position);
    }

    private List<String> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;


    @Override
    public Object getItem(int position) {
        // Delegates to getItemAt, so an out-of-range position throws from the list.
        return getItemAt(position);
    }

    public SettingsListAdapter(Context context, List<String> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public String getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(AppResources.LayoutIds.settings_list_item, parent, false);
        } else {
            view = convertView;
        }

        // The cast requires the row layout's root to be a SettingsListItemView.
        final SettingsListItemView item = (SettingsListItemView) view;
        // Both listeners are rebuilt on every bind, because a recycled row would otherwise report
        // the position it was first shown at.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, position);
            }
        });
        TextView textView = (TextView) view.findViewById(AppResources.IdRes.text1);
        CheckBox checkBox = (CheckBox) view.findViewById(AppResources.IdRes.checkBox1);

        // A clickable checkbox takes its own taps instead of passing them to the row, so it needs
        // the same handler or taps on the box would skip the listener.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, position);
            }
        });
        textView.setText(getItemAt(position));
        return view;
    }
}
