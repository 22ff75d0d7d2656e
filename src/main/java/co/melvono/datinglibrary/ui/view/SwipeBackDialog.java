/*
 * A DialogFragment that responds to a SwipeBackLayout's drag callbacks. As the drag progresses it
 * raises the elevation of rootView's children, and at full progress it switches the window
 * animation to a fade. When the swipe is cancelled it dismisses itself. Dependencies are injected
 * in onCreate and rootView is bound in onViewCreated, and canSwipeBack always allows the swipe.
 */
package co.melvono.datinglibrary.ui.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;

import co.melvono.datinglibrary.R;

public class SwipeBackDialog extends DialogFragment implements SwipeBackLayout.SwipeBackListener {

	public Profile profile;
	public UserModel userModel;
	public VariablesModel variablesModel;
	public PotentialMatchModel potentialMatchModel;
	public AppPreferences presenter;
	public AnalyticsTracker tracker;

	@BindView(R.id.swipe_back_layout)
	SwipeBackLayout rootView;

	@Override
	public void onSwipeBackCancelled() {
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The component injects this fragment in onCreate, before its view is created.
		ComponentHolder.getComponent().inject(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// onDragProgress reads rootView, so drag callbacks must not arrive before this binding
		// runs.
		ButterKnife.bind(this, view);
	}

	@Override
	public void onDragProgress(float edgeFlag, float percent) {

		// Returns early while there is no dialog or window to act on.
		if (getDialog() == null || getDialog().getWindow() == null) {
			return;
		}

		for (int i = 0; i < rootView.getChildCount(); i++) {
			// Elevation is percent * 100 pixels on each child, so a half-way drag gives 50.
			ViewCompat.setElevation(rootView.getChildAt(i), percent * 100);
		}

		// Only an exact 1.0 switches the window to the fade animation. An exception here is
		// swallowed and the current animation stays.
		if (percent == 1.0) {
			try {
				getDialog().getWindow().setWindowAnimations(AppResources.StyleRes.DialogFade);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public boolean canSwipeBack() {
		return true;
	}
}
