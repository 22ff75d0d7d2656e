/*
 * Supplies two tabs, matches then notes, to a ViewPager and keeps references to the fragments
 * actually on screen so refreshTabs can reload both.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;

public class MatchesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private ChatsFragment matchesFragment;
	private Context context;
	private NotesFragment notesFragment;

	public MatchesPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		matchesFragment = new ChatsFragment();
		notesFragment = new NotesFragment();
		this.context = context;
	}

	/**
	 * Positions other than 0 and 1 fall back to the matches fragment.
	 */
	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return matchesFragment;
			case 1:
				return notesFragment;
		}

		return matchesFragment;
	}

	/**
	 * After a configuration change the FragmentManager can return a restored fragment instead of
	 * the one from getItem, so the fields are replaced with the instance it returns.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (position == 0) {
			matchesFragment = (ChatsFragment) item;
		} else if (position == 1) {
			notesFragment = (NotesFragment) item;
		}
		return item;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return "MATCHES";
			case 1:
				return "NOTES";
		}
		return null;
	}

	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * Calls into both fragments. The notes fragment has a presenter only after its onResume has
	 * run.
	 */
	public void refreshTabs() {
		matchesFragment.refresh();
		notesFragment.refreshNotes();
	}

	public View createMatchesTab() {

		return LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.matches_tab, null);
	}
}
