/*
 * Hosts the chats screen. onCreateView inflates the layout, and the first onResume creates a
 * ChatsPresenter and an empty MatchesListModel, which are kept for the fragment's life and rebound
 * to the view on every resume. onPause passes the same model back through saveState and
 * onFragmentDestroy, and refresh forwards to the presenter once it exists.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesListModel;
import co.melvono.datinglibrary.ui.fragment.matches.chats.ChatsPresenter;

public class ChatsFragment extends Fragment {

    private ChatsPresenter presenter;
    private MatchesListModel matchesData;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutIds.fragment_chats, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if(presenter != null) {
            presenter.saveState();
            presenter.onFragmentDestroy(matchesData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter == null) {
            presenter = new ChatsPresenter(getActivity());
            matchesData = new MatchesListModel();
        }

        presenter.bindView(rootView, matchesData);
    }

    /**
     * Does nothing before the first onResume, since the presenter is only created there.
     */
    public void refresh() {
        if(presenter != null) {
            presenter.refresh();
        }
    }
}
