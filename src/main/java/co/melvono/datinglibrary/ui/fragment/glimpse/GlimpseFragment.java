/*
 * Hosts the glimpse screen, a GlimpseView driven by a GlimpsePresenter that is created once and
 * rebound each time the view is recreated. performAction handles back navigation in three steps:
 * hide an open profile, leave through the activity when no child fragment is shown, or pop the
 * child back stack.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.ActionFragment;

import java.lang.reflect.Field;

public class GlimpseFragment extends ActionFragment {
	private GlimpseView glimpseView;
	public GlimpsePresenter presenter;

	/**
	 * Reads the presenter directly, so it must not be called before onViewCreated has created it.
	 */
	public boolean isActive() {
		return presenter.profileShown;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(AppResources.LayoutIds.fragment_glimpse, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		glimpseView = (GlimpseView) view;
		super.onViewCreated(view, savedInstanceState);
		// The presenter outlives view destruction and keeps its state, so a recreated view is
		// bound to the same instance.
		if (presenter == null){
			presenter = new GlimpsePresenter(this, getActivity());
		}
		presenter.bindView(glimpseView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// On view teardown the presenter is asked to reload its adapter.
		presenter.reloadAdapter();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private child manager field to null by reflection; if
			// the field is absent or inaccessible, the stack trace is printed and detaching
			// continues.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void performAction() {
		// Closing the shown profile comes first, but only when no child fragment is on the back
		// stack; with child entries, popping them takes priority.
		if (presenter.profileShown && getChildFragmentManager().getBackStackEntryCount()==0) {
			presenter.hideProfile(true, 400f);
		} else if (getChildFragmentManager().findFragmentById(AppResources.IdRes.glimpse_container) == null) {
			getActivity().onBackPressed();
		} else {
			try {
				// Any exception from popping the child back stack is ignored.
				getChildFragmentManager().popBackStack();
			} catch (Exception e) {
			}
		}
	}
}
