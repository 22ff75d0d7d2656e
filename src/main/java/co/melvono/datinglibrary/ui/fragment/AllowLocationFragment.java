/*
 * Shows a full-width placeholder image and, as soon as the view is built, asks the runtime for
 * coarse and fine location access. The image height is scaled from the bitmap's aspect ratio so
 * the image fits the screen width. The grant outcome comes back through onRequestPermissionsResult
 * under request code 200. It is handed to the LocationPermissionListener given to setListener,
 * which must be set before the system answers because it is used without a null check.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

import co.melvono.datinglibrary.R;

public class AllowLocationFragment extends Fragment {

    /**
     * Both permissions go out as one request, so the system asks for them together. Their order
     * here makes coarse location the first entry of the grant results.
     */
    private static final String[] locationPermissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Cached in onCreateView before the permission check runs, since requestLocationPermissions
     * reads it.
     */
    private Activity activity;

    @BindView(R.id.no_location_placeholder)
    ImageView placeHolder;

    private LocationPermissionListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fragment_allow_location, container, false);

        ButterKnife.bind(this, view);

        activity = getActivity();

        // Decoding can return null, and then the placeholder keeps the size its layout gives it.
        Bitmap origbm = (BitmapFactory.decodeResource(getActivity().getResources(), AppResources.DrawableRes.location_allow_big_ic));
        if (origbm != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // Multiplying before dividing keeps integer precision: a 600x400 bitmap on a 1080 px
            // wide screen gives 1080 * 400 / 600 = 720 px.
            int height = width * origbm.getHeight() / origbm.getWidth();

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
            placeHolder.setLayoutParams(param);
        }

        // Prompts right away, so the system dialog appears as soon as the view is first created;
        // the returned flag is not used here.
        requestLocationPermissions(true);

        return view;
    }

    private boolean requestLocationPermissions(boolean prompt) {
        boolean hasLocationAccess = true;
        // Runtime permission checks exist only from API 23 (M) onward; older devices hold
        // install-time permissions, so no request is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Either permission missing triggers one request for both; the code 200 must match the
            // case in onRequestPermissionsResult.
            if (activity.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (prompt) {
                    requestPermissions(locationPermissions, 200);
                }
            }
            hasLocationAccess = false;
        }
        return hasLocationAccess;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is read, which is coarse location given the order of
            // locationPermissions. An empty array, as after an interrupted request, counts as
            // denied.
            case 200: {
                // The result arrays may be empty, so check the length first.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    listener.onLocationResult(true);
                } else {

                    listener.onLocationResult(false);
                }

                return;
            }

        }
    }

    public void setListener(LocationPermissionListener listener) {
        this.listener = listener;
    }

    public interface LocationPermissionListener {
        void onLocationResult(boolean result);
    }
}
