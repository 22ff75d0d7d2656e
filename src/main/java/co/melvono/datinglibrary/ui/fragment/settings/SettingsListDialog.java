/*
 * Single-choice picker dialog. newInstance packs the options, current selection, title and layout
 * into arguments, and onCreate reads them back, so they survive recreation; the listener is kept
 * only in a field. onCreateView inflates the given layout, turns on right-edge swipe-back when the
 * root is a SwipeBackLayout, and checks the row matching the current selection. The adapter routes
 * row taps to onItemClick, which leaves exactly the tapped row checked and reports that string and
 * its position to the listener.
 */
package co.melvono.datinglibrary.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsListDialog extends SwipeBackDialog implements
        SettingsListAdapter.OnItemClickListener {


    /**
     * Same order as the adapter rows, so a list position indexes this list directly.
     */
    private ArrayList<String> items;
    private ListView listView;
    private String selection;
    private String title;
    private OptionPickerListener listener;
    private int layoutRes;

    private void setListener(OptionPickerListener listener) {
        this.listener = listener;
    }

    public interface OptionPickerListener {
        void onSelected(SettingsListDialog dialog, String item, int position);
        void onBack(SettingsListDialog dialog);
    }


    /**
     * items must be non-null because it is copied into an ArrayList; the layout must contain the
     * back button, list view and title ids that onCreateView looks up.
     */
    public static SettingsListDialog newInstance(String[] items, String selection,
                                                 OptionPickerListener listener, String title, int layoutRes) {
        SettingsListDialog dialog = new SettingsListDialog();
        Bundle args = new Bundle();
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(items));
        args.putStringArrayList("data", arrayList);
        args.putString("selection", selection);
        args.putString("title", title);
        args.putInt("layout", layoutRes);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog window is built, giving a frameless dialog with
        // the slide style.
        setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideRight);
        if (getArguments() != null) {
            this.items = getArguments().getStringArrayList("data");
            this.selection = getArguments().getString("selection");
            this.title = getArguments().getString("title");
            this.layoutRes = getArguments().getInt("layout");
        }
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        // Swipe-back is optional: a plain root skips it, but the back button, list and title ids
        // are still required.
        if (view instanceof SwipeBackLayout) {
            ((SwipeBackLayout) view).setDragEdge(SwipeBackLayout.DragEdge.RIGHT);
            ((SwipeBackLayout) view).setOnSwipeBackListener(this);
        }
        ImageView backButton = (ImageView) view.findViewById(AppResources.IdRes.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog the system recreated has no listener.
                if (listener != null) listener.onBack(SettingsListDialog.this);
            }
        });
        // The adapter shares this items list, so adapter positions equal indices into items.
        SettingsListAdapter adapter = new SettingsListAdapter(getActivity(), items, this);
        listView = (ListView) view.findViewById(AppResources.IdRes.list_view);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf checks only the first copy of a duplicated string; a selection not in the list
        // leaves nothing checked.
        if (selection != null && !selection.equals("")) {
            if (items.contains(selection)) listView.setItemChecked(items.indexOf(selection), true);
        }


        TextView titleText = (TextView) view.findViewById(AppResources.IdRes.title);
        titleText.setText(title);

        return view;
    }

    @Override
    public void onItemClick(SettingsListItemView item, int position) {
        // After clearChoices, isItemChecked is always false, so the tapped row always ends up
        // checked. For example, with row 1 checked, tapping row 1 clears it and then checks it
        // again.
        listView.clearChoices();
        listView.setItemChecked(position, listView.isItemChecked(position) ? false : true);
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            int pos = listView.getCheckedItemPosition();
            // Skips reporting when nothing is checked, because getCheckedItemPosition then returns
            // -1.
            if (pos > -1 && pos < items.size()) listener.onSelected(this, items.get(pos), pos);
        }
    }
}
