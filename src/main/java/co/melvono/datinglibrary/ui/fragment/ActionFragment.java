/*
 * Abstract support-library fragment whose subclasses must implement a no-argument performAction
 * hook.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class ActionFragment extends Fragment {
	public abstract void performAction();
}
