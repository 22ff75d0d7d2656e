/*
 * Shows the notes tab. It inflates the notes layout and drives it through a NotesPresenter that is
 * created lazily and keeps a MatchesListModel as its saved state.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesListModel;
import co.melvono.datinglibrary.ui.fragment.matches.notes.NotesPresenter;

public class NotesFragment extends Fragment {

	private View rootView;
	private NotesPresenter presenter;
	private MatchesListModel notesState;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(AppResources.LayoutIds.fragment_notes, container, false);
		return rootView;
	}

	/**
	 * Pausing saves into the same state object that the next onResume passes back to the
	 * presenter.
	 */
	@Override public void onPause() {
		super.onPause();

		if (presenter != null) {
			presenter.pause();
			presenter.saveState(notesState);
		}
	}

	@Override public void onResume() {
		super.onResume();

		// The presenter and its state are created only on the first resume and are reused for the
		// fragment's lifetime.
		if (this.presenter == null) {
			this.presenter = new NotesPresenter(getActivity());
			this.notesState = new MatchesListModel();
		}

		this.presenter.resume(this.rootView, this.notesState);
	}

	public void refreshNotes() {
		this.presenter.refresh();
	}
}
