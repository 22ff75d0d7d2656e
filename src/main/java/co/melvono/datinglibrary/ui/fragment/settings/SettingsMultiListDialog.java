/*
 * Multi-choice picker dialog whose first row is an inserted "Any" entry that acts as an exclusive
 * catch-all. Picking "Any" clears every other choice, and picking any other row unchecks "Any".
 * newInstance stores the items, selections, title and flexible flag in arguments. When onCreate
 * reads the flag as true, it resets it to false and reports the incoming selections once.
 * onCreateView checks the stored selections, or "Any" when there are none. Each tap, confirm or
 * swipe-back cancel reports the checked strings through notifySelectionChanged. Confirm and
 * swipe-back cancel also dismiss; the back button only dismisses.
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
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SettingsMultiListDialog extends SwipeBackDialog implements
        SettingsMultiListAdapter.OnItemClickListener {


    private ArrayList<String> items;
    private ArrayList<String> selections;
    private ListView listView;
    private String title;
    private SelectionListener listener;
    private SettingsMultiListAdapter adapter;
    private ImageView confirmButton;
    /**
     * Boxed flag sent with every report; onCreate turns a true value into false before any report.
     */
    private Boolean flexible;

    private void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(String[] selection, Boolean flexible);
    }


    /**
     * selections must be non-null because it is copied, and flexible must be non-null because
     * putBoolean unboxes it.
     */
    public static SettingsMultiListDialog newInstance(String[] items, Collection<String> selections,
                                                 SelectionListener listener, String title, Boolean flexible) {
        SettingsMultiListDialog dialog = new SettingsMultiListDialog();
        Bundle args = new Bundle();
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(items));
        // "Any" takes index 0 and shifts every caller item down by one; onItemClick relies on
        // index 0 being this entry.
        arrayList.add(0,"Any");
        args.putBoolean("flexi",flexible);
        args.putStringArrayList("data", arrayList);
        // Copied, so later changes to the caller's collection do not reach the dialog.
        args.putStringArrayList("multipleSelection", new ArrayList<String>(selections));
        args.putString("title", title);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideRight);
        if (getArguments() != null) {
            this.flexible = getArguments().getBoolean("flexi");
            this.items = getArguments().getStringArrayList("data");
            this.selections = getArguments().getStringArrayList("multipleSelection");
            this.title = getArguments().getString("title");
        }
        // After this block every report carries false; the report here sends the restored
        // selections as they are.
        if (flexible){
            flexible = false;
            if (listener != null) {
                listener.onSelectionChanged(selections.toArray(new String[selections.size()]), flexible);
            }
        }
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeBackLayout view = (SwipeBackLayout) inflater.inflate(AppResources.LayoutIds.fragment_settings_multi_list, container, false);
        view.setOnSwipeBackListener(this);
        view.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));
        ImageView backButton = (ImageView) view.findViewById(AppResources.IdRes.button_back);
        backButton.setClickable(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back dismisses without reporting, so the listener keeps only the choices already
                // reported by earlier taps.
                dismiss();
            }
        });
        TextView titleText = (TextView) view.findViewById(AppResources.IdRes.title);
        titleText.setText(title);

        confirmButton = (ImageView) view.findViewById(AppResources.IdRes.button_confirm);
        confirmButton.setClickable(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the final checked set before the dialog closes.
                notifySelectionChanged();
                dismiss();
            }
        });


        adapter = new SettingsMultiListAdapter(getActivity(), items, this);
        listView = (ListView) view.findViewById(AppResources.IdRes.list_view);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // An empty selection checks "Any". Otherwise each known string is checked at its index,
        // which includes the shift: with items [Any, A, B] and selections [B], row 2 is checked.
        if (selections != null) {
            if (selections.size() == 0 && items.size()>0){
                listView.setItemChecked(0, true);
            }
            for (String item : selections){
                if (items.contains(item)) listView.setItemChecked(items.indexOf(item), true);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(SettingsMultiListItemView item, int position) {
        // Row 0 is exclusive, so choosing it leaves only "Any" checked.
        if (position == 0){
            listView.clearChoices();
            listView.setItemChecked(0, true);
        }else {
            // Choosing a real option unchecks "Any" and flips that row while other checks stay.
            // From "Any" alone, tapping row 2 gives {2}; tapping row 2 again gives {}, and
            // notifySelectionChanged then falls back to "Any".
            listView.setItemChecked(0, false);
            listView.setItemChecked(position, listView.isItemChecked(position) ? false : true);
        }
        notifySelectionChanged();
    }



    private void notifySelectionChanged() {
        if (listener != null) {
            // A set, so duplicate strings collapse and the order of the reported array is
            // unspecified.
            Set<String>  selected = new HashSet<>();
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                // When "Any" is checked, the string "Any" itself appears in the report.
                if (listView.isItemChecked(i) && i < items.size()){
                    selected.add(items.get(i));
                }
            }
            listener.onSelectionChanged(selected.toArray(new String[selected.size()]), flexible);
            // An empty result re-checks "Any" in the list, but the array reported below is still
            // empty because selected is not recomputed.
            if (selected.size()==0){
                listView.clearChoices();
                listView.setItemChecked(0, true);
            }
            listener.onSelectionChanged(selected.toArray(new String[selected.size()]), flexible);
        }
    }

    @Override
    public boolean canSwipeBack() {
        // Swipe-back is always allowed.
        return true;
    }

    @Override
    public void onSwipeBackCancelled() {
        // Reports the current choices and closes, as the confirm button does.
        notifySelectionChanged();
        dismiss();
    }
}
