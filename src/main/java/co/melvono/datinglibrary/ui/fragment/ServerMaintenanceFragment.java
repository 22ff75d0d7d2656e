/*
 * Platform fragment that only inflates a fixed maintenance layout, passing false for attachToRoot
 * because the fragment manager adds the returned view itself.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;

public class ServerMaintenanceFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.LayoutIds.fragment_server_maintenance, container, false);
		return v;
	}
}
