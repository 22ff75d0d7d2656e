/*
 * Shows the preference screen defined in XML, with a padded list and an indefinite snackbar whose
 * Start action acts like pressing back. While resumed, it listens for shared preference changes.
 * Any change clears the stored last message id and last-read-outgoing marker, then re-initialises
 * the app database. Injection happens in onCreateView, so preferenceHelper is set before onResume
 * registers the listener.
 */
package co.melvono.datinglibrary.ui.fragment.settings2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AppPreferences;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Filled by the members injector during onCreateView.
     */
    AppPreferences preferenceHelper;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(AppResources.XmlIds.preferences);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ComponentHolder.getComponent().inject(this);

        // The list is looked up by android.R.id.list; setPadding takes pixels, so the top gap is
        // 50 px on every screen density.
        if(view != null) {
            ListView lv = (ListView) view.findViewById(android.R.id.list);
            lv.setPadding(10, 50, 10, 10);
        }
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LENGTH_INDEFINITE keeps the snackbar visible until it is dismissed or its action is
        // used.
        Snackbar.make(view, "Press back key to start", Snackbar.LENGTH_INDEFINITE)
                .setAction("Start", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so change callbacks arrive only while the
        // fragment is resumed.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for every key, because the changed key is ignored.
        preferenceHelper.clearLastMessageId();
        preferenceHelper.clearLastReadOutgoing();
        BaseApp baseApp = (BaseApp) getActivity().getApplication();
        baseApp.initDatabase();
    }
}
