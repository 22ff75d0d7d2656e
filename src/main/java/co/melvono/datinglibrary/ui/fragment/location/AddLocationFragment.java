/*
 * Lets the user choose a search location on a map inside a dialog that slides in from the right.
 * Positions come from the current-location button (the profile's coordinates), the autocomplete
 * result in onLatLngResolved, and a second map listener. Each one goes through reverseGeocode,
 * which fills city, state, country and displayName and then moves the camera with a labelled
 * marker. Clicking that marker runs saveSearchLocation, which updates the profile's
 * search-location list, notifies the listener and dismisses the dialog. The map is fetched
 * asynchronously on resume, and the Google API client is created in onCreateView and released in
 * onDestroyView.
 */
package co.melvono.datinglibrary.ui.fragment.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.cloud.SearchLocation;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import co.melvono.datinglibrary.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class AddLocationFragment extends SwipeBackDialog implements PlaceAutoCompletePresenter.PresenterView,
        GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.location_input)
    PlaceAutoCompleteTextView locationInput;
    @BindView(R.id.button_current_location)
    ImageView currentLocationButton;
    @BindView(R.id.button_back)

    ImageView backButton;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private Marker marker;
    /**
     * Read from the profile on each onCreateView. It is the first camera position and the target
     * of the current-location button.
     */
    private LatLng profileLocation;
    private LatLng selectedLocation;
    /**
     * Each successful reverseGeocode replaces these four values together. Markers are added only
     * there, so saveSearchLocation, reachable only by a marker click, always sees geocoded values.
     * state may still be null when the address has no admin area.
     */
    private String displayName = "San Francisco, CA";
    private String city = "San Francisco";
    private String state = "CA";
    private String country = "CA";
    /**
     * Called only when a new entry is added, not when an existing current entry is just
     * reselected.
     */
    private OnLocationSavedListener listener;
    /**
     * Built lazily in onCreateView and nulled in onDestroyView, so a recreated view builds a fresh
     * client.
     */
    private GoogleApiClient apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onCreateView, which reads userModel, variablesModel and
        // tracker.
        ComponentHolder.getComponent().inject(this);
        setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideRight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeBackLayout layout = (SwipeBackLayout) inflater.inflate(AppResources.LayoutIds.fragment_add_location, container, false);
        layout.setOnSwipeBackListener(this);
        layout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));
        ButterKnife.bind(this, layout);
        // Requires the user model to already hold a profile. Its coordinates become the fallback
        // position.
        profileLocation = new LatLng(userModel.getProfile().getLatitude(), userModel.getProfile().getLongitude());
        if (apiClient == null) {
            // If building fails, the exception goes to the tracker and apiClient stays null, which
            // is what the autocomplete presenter then receives.
            try {
                // enableAutoManage ties the client to the activity's lifecycle under id 0 and
                // reports connection failures to onConnectionFailed. The id must be released with
                // stopAutoManage before another client can claim it, which onDestroyView does.
                apiClient = new GoogleApiClient.Builder(getContext())
                        .enableAutoManage(getActivity(), 0, this)
                        .addApi(Places.GEO_DATA_API)
                        .build();
            } catch (Exception e) {
                tracker.trackException("GoogleApiClient", e);
            }
        }
        // attachView registers this fragment as the presenter's PresenterView.
        new PlaceAutoCompletePresenter(locationInput, apiClient, variablesModel.getVariables().getPopularLocations()).attachView(this);
        FragmentManager fm = getChildFragmentManager();
        // Each view creation puts a new SupportMapFragment in the container, replacing any earlier
        // one. The map itself is requested only in onResume.
        mapFragment = SupportMapFragment.newInstance();
        fm.beginTransaction().replace(AppResources.IdRes.map_container, mapFragment).commit();
        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button doubles as a clear button: with text present it only empties the
                // field, and otherwise it geocodes the profile location.
                if (locationInput.getText().length() > 0) {
                    locationInput.setText("");
                } else {
                    useProfileLocation();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing, while locationInput still has a window
                // token.
                closeKeyboard();
                dismiss();
            }
        });
        return layout;
    }

    private void useProfileLocation() {
        reverseGeocode(profileLocation);
    }

    // Draws a rounded label with the location name and an add icon, with a pin line and dot below it.
    private BitmapDescriptor createMarkerIcon() {
        Canvas tempCanvas = new Canvas();
        // Names longer than 25 characters are cut to 22 characters plus an ellipsis, so the label
        // is never longer than 25. For example, a 30-character name shows its first 22 characters
        // followed by "...".
        String textToWrite = displayName.length() <= 25 ? displayName : displayName.substring(0, 22) + "...";
        Paint textPaint = new Paint();
        textPaint.setTextSize(DialogUtils.dpToPx(getContext(), 17));
        textPaint.setColor(getResources().getColor(AppResources.ColorResources.white));
        Rect bounds = new Rect();
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.getTextBounds(textToWrite, 0, textToWrite.length(), bounds);
        // The width is the text width plus paddingOuter on both sides, and the right-hand padding
        // also holds the icon. The height is the label plus the line plus the dot's radius. For
        // example, if dpToPx gives 80, 60 and 12 for the padding, line and radius, and the text is
        // 200px wide, the bitmap is 80+200+80 = 360 wide and 80+60+12 = 152 tall.
        int paddingOuter = DialogUtils.dpToPx(getContext(), 40);
        int innerWidth = paddingOuter + bounds.width() + paddingOuter;
        int outerRadius = DialogUtils.dpToPx(getContext(), 8);
        int circleRadius = DialogUtils.dpToPx(getContext(), 6);
        int lineWidth = DialogUtils.dpToPx(getContext(), 2);
        int lineHeight = DialogUtils.dpToPx(getContext(), 30);
        Bitmap mutableBitmap = Bitmap.createBitmap(innerWidth, lineHeight + circleRadius + paddingOuter, Bitmap.Config.ARGB_8888);
        tempCanvas.setBitmap(mutableBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(AppResources.ColorResources.color_primary));
        // The dot is centred horizontally at y = paddingOuter + lineHeight, so its lower half ends
        // exactly at the bitmap's bottom edge.
        tempCanvas.drawOval(innerWidth / 2 - circleRadius, paddingOuter + lineHeight - circleRadius, innerWidth / 2 + circleRadius, paddingOuter + lineHeight + circleRadius, paint);
        // The line starts circleRadius above the label's bottom edge, so it overlaps the label,
        // and it ends at the dot's centre.
        tempCanvas.drawRoundRect(new RectF(innerWidth / 2 - lineWidth / 2, paddingOuter - circleRadius, innerWidth / 2 + lineWidth / 2, paddingOuter + lineHeight), lineWidth, lineWidth, paint);
        tempCanvas.drawRoundRect(new RectF(0, 0, innerWidth, paddingOuter), outerRadius, outerRadius, paint);
        Bitmap editImage = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.add_location_ic);
        // The icon is drawn at its natural size, starting at x = innerWidth - paddingOuter, inside
        // the right-hand padding.
        tempCanvas.drawBitmap(editImage, innerWidth - paddingOuter, 0, new Paint());
        // The text bitmap covers only the area left of the icon. In the example above it is 280
        // wide, so 200px of text centred at 140 starts at 40, which is half the padding.
        // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so the
        // text sits vertically centred.
        Bitmap textMutableBitmap = Bitmap.createBitmap(innerWidth - paddingOuter, paddingOuter, Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas();
        textCanvas.setBitmap(textMutableBitmap);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textCanvas.drawText(textToWrite, textCanvas.getWidth() / 2, (int) ((textCanvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)), textPaint);
        tempCanvas.drawBitmap(textMutableBitmap, 0, 0, null);
        new BitmapDrawable(getResources(), mutableBitmap).draw(tempCanvas);
        return BitmapDescriptorFactory.fromBitmap(mutableBitmap);
    }

    /**
     * Before onMapReady sets map, this call only hides the keyboard and the position is dropped.
     * The marker field is reassigned only when addMarker is true, so it refers to the last marker
     * added. Callers pass 6 for the initial view and 11 after a geocode.
     */
    private void moveCamera(LatLng position, boolean addMarker, float zoom) {
        hideKeyboard();
        if (map != null) {
            if (marker != null)
                marker.a();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                    .target(position).a(zoom).build());
            map.a(cameraUpdate);
            if (addMarker) {
                MarkerOptions markerOptions = new MarkerOptions().position(position);
                markerOptions.icon(createMarkerIcon());
                marker = map.addMarker(markerOptions);
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(locationInput.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is requested only while map is null, so after the callback has run once, later
        // resumes skip this setup.
        if (map == null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    // The map starts on the profile location with no marker, so nothing can be
                    // saved until a geocode adds one.
                    moveCamera(profileLocation, false, 6);
                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker target) {
                            // Only the marker this fragment last added triggers a save. Returning
                            // true consumes clicks on every marker, which suppresses the map's
                            // default click handling.
                            if (target.equals(marker)) {
                                saveSearchLocation(target.getPosition());
                            }
                            return true;
                        }
                    });
                    map.a(new GoogleMap.a_2() {
                        @Override
                        public void a(LatLng latLng) {
                            reverseGeocode(latLng);
                        }
                    });
                    // Focus and the keyboard are requested only once the map is ready.
                    locationInput.requestFocus();
                    showKeyboard();
                }
            });
        }
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    /**
     * Looks for the first entry with the same city, state and country. A matching entry marked
     * current is only selected and the dialog closes, without deselecting the other entries or
     * notifying the listener. A matching entry that is not current is removed, so the new entry
     * below replaces it. Then every remaining entry is deselected, and a new one is built from the
     * geocoded fields and the marker position.
     */
    private void saveSearchLocation(LatLng position) {
        for (int i = 0; i < userModel.getProfile().getSearchLocation().size(); i++) {
            SearchLocation sl = userModel.getProfile().getSearchLocation().get(i);
            // sl.getCity() and sl.getCountry() must be non-null, because equals is called on them.
            // The state comparison goes through TextUtils.equals, which accepts null on either
            // side.
            if (sl.getCity().equals(city) && TextUtils.equals(sl.getState(), state) && sl.getCountry().equals(country)) {
                if (sl.isCurrent()) {
                    sl.setSelected(true);
                    dismiss();
                    return;
                } else {
                    userModel.getProfile().removeSearchLocation(i);
                    break;
                }
            }
        }
        for (SearchLocation searchLocation : userModel.getProfile().getSearchLocation()) {
            searchLocation.setSelected(false);
        }
        SearchLocation sl = new SearchLocation(city, state, country, displayName, false, true, position.latitude, position.longitude);
        userModel.getProfile().addSearchLocation(sl);
        if (listener != null) {
            listener.onLocationSaved();
        }
        dismiss();
    }

    private void reverseGeocode(LatLng latLng) {
        Geocoder geocoder;
        geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {
            // getFromLocation blocks the calling thread while it looks up one address.
            List<Address> addresses = geocoder.getFromLocation(
                    latLng.latitude,
                    latLng.longitude,
                    1);
            // An address counts only if it has a locality or a sub-locality, and the locality wins
            // when both exist. displayName becomes the city and the country code, so a locality
            // Austin with code US gives "Austin, US".
            if (addresses.size() > 0 && (addresses.get(0).getLocality() != null || addresses.get(0).getSubLocality() != null)) {
                city = addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : addresses.get(0).getSubLocality();
                state = addresses.get(0).getAdminArea();
                country = addresses.get(0).getCountryCode();
                displayName = city + ", " + country;
                moveCamera(latLng, true, 11);
            } else {
                // With no usable address, the fields and the marker keep their previous state and
                // only a toast is shown.
                Toast.makeText(getContext(), "Sorry, this is an invalid location", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException ioException) {
            // A network or service failure is only printed. The user gets no message and nothing
            // changes.
            ioException.printStackTrace();
        }
    }

    public void showKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling flips the keyboard's current state, so calling this while the keyboard is
        // already up hides it.
        inputManager.toggleSoftInputFromWindow(
                locationInput.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }

    private void closeKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(
                locationInput.getApplicationWindowToken(),
                0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stopAutoManage releases id 0 on the activity so the next onCreateView can register a new
        // client. Nulling apiClient is what makes that onCreateView build one.
        if (apiClient != null) {
            apiClient.stopAutoManage(getActivity());
            apiClient.disconnect();
            apiClient = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onSwipeBackCancelled() {
        dismiss();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public Observable<String> getTextChanges() {
        // Emits the profile's city once and then completes.
        return Observable.just(userModel.getProfile().getCity());
    }

    @Override
    public void onLocationSelected(String value) {
        // An empty or null value shows the locate icon and any text shows the clear icon, matching
        // the button's clear-or-locate click handling.
        if (value == null || value.length() == 0) {
            currentLocationButton.setImageResource(AppResources.DrawableRes.adjust_location_ic);
        } else {
            currentLocationButton.setImageResource(AppResources.DrawableRes.clear_search_ic_56);
        }

    }

    @Override
    public void onLatLngResolved(final LatLng latLng) {
        // Clears and unfocuses the input, then sends the resolved position through the same
        // reverseGeocode path as the other position sources.
        locationInput.setText("");
        selectedLocation = latLng;
        locationInput.clearFocus();
        reverseGeocode(selectedLocation);
    }

    /**
     * Takes a LocationFragment, so that type must implement OnLocationSavedListener for this
     * assignment to compile.
     */
    public void setListener(LocationFragment locationFragment) {
        this.listener = locationFragment;
    }

    /**
     * Called after a new search location has been added to the profile, just before the dialog
     * dismisses.
     */
    public interface OnLocationSavedListener {
        void onLocationSaved();
    }
}
