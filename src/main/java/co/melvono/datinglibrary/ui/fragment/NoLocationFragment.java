/*
 * Fragment shown while location can't be used. It offers a button that leads to system settings
 * and, on each resume, checks again and calls the registered LocationListener once a provider is
 * on and permission is granted. The button opens the location source screen while no provider is
 * enabled, and the app's details screen only after providers are on. Without a listener set
 * through setLocationListener, resuming never reports readiness.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import co.melvono.datinglibrary.R;

public class NoLocationFragment extends Fragment implements View.OnClickListener {

    /**
     * Callback set by the host; it may be null.
     */
    private LocationListener locationListener;
    private Button openSettingsButton;
    private Activity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_no_location, container, false);

        openSettingsButton = (Button) rootView.findViewById(R.id.open_settings_button);
        openSettingsButton.setOnClickListener(this);

        // Activity saved at view creation; hasLocationPermission and the settings intent read this
        // field, so they depend on onCreateView having run.
        activity = getActivity();

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from a settings screen, so the listener can
        // fire more than once if the fragment resumes again.
        if (isLocationEnabled() && hasLocationPermission() && locationListener != null) {
            locationListener.onLocationReady();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.open_settings_button) {
            openLocationSettings();
        }
    }


    private void openLocationSettings() {

        // Order matters: a disabled provider is handled before a missing permission, and if both
        // are fine the click does nothing.
        if (!isLocationEnabled()) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        } else if (!hasLocationPermission()) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package: URI targets this app's own details page, where permissions can be
            // granted.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
    }

    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getActivity().
                getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // The network provider is only checked when the GPS check succeeded
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }

        // Either provider is enough; an exception from a check leaves its flag false, so errors
        // read as disabled.
        if (gps_enabled || network_enabled) {
            enabled = true;
        }


        return enabled;

    }

    private boolean hasLocationPermission() {
        // for marshmallow
        boolean granted = true;
        // Below API 23 there are no runtime permissions, so granted stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean missPermissionFineLocation = activity.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean missPermissionGPSProvider = activity.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            //Check whether this app had access to the location permission
            if (missPermissionFineLocation || missPermissionGPSProvider) {
                granted = false;
            }

        }

        return granted;

    }

    public void setLocationListener(LocationListener listener) {
        this.locationListener = listener;
    }


    public interface LocationListener {
        void onLocationReady();
    }
}
