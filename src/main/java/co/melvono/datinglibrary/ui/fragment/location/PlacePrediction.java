/*
 * Locally built autocomplete suggestion for popular cities and the list header; it has no place
 * id, so PlaceAutoCompletePresenter takes coordinates from getLatLng instead of querying Places.
 */
package co.melvono.datinglibrary.ui.fragment.location;

import android.text.TextUtils;
import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;

public class PlacePrediction implements com.google.android.gms.location.places.AutocompletePrediction {

    String primaryText;
    String secondaryText;
    LatLng latLng;

    public PlacePrediction(String primaryText, String secondaryText, double latitude, double longitude) {

        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        // Coordinates are kept only when both are non-zero: (0, 0) for the header gives a null
        // LatLng, and so does a city with either coordinate exactly 0.
        if (latitude != 0 && longitude != 0){
            this.latLng = new LatLng(latitude, longitude);
        }
    }

    @Override
    public CharSequence getFullText(CharacterStyle characterStyle) {

        // "Paris" with "France" gives "Paris, France"; a null or empty secondary gives just
        // "Paris". The style argument is ignored here and in both getters below.
        if (TextUtils.isEmpty(secondaryText)) {
            return primaryText;
        }
        return primaryText + ", " + secondaryText;
    }

    @Override
    public CharSequence getPrimaryText(CharacterStyle characterStyle) {
        return primaryText;
    }

    @Override
    public CharSequence getSecondaryText(CharacterStyle characterStyle) {
        return secondaryText;
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    @Override
    public com.google.android.gms.location.places.AutocompletePrediction freeze() {
        return null;
    }

    public LatLng getLatLng(){
        return latLng;
    }
}
