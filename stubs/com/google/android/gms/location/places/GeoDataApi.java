// Stand-in for Play Services' GeoDataApi, answered by Android's Geocoder: an autocomplete
// prediction is an address found by name, and its place id is its "latitude,longitude", which a
// lookup by id turns back into a place. When the Geocoder fails the answer has a failed status.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Each request does its Geocoder lookup on the thread that awaits its PendingResult or sets its
 * callback, unlike Play Services, which answers in the background.
 */
public final class GeoDataApi {

    private static final int MAX_RESULTS = 5;

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(final GoogleApiClient client, final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(() -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            try {
                Geocoder geocoder = new Geocoder(client.getContext(), Locale.getDefault());
                List<Address> addresses = bounds == null
                        ? geocoder.getFromLocationName(query, MAX_RESULTS)
                        : geocoder.getFromLocationName(query, MAX_RESULTS, bounds.southwest.latitude,
                        bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude);
                for (Address address : addresses == null ? Collections.<Address>emptyList() : addresses) {
                    if (address.hasLatitude() && address.hasLongitude()) {
                        predictions.add(new Prediction(address));
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                return new AutocompletePredictionBuffer(new Status(false), predictions);
            }
            return new AutocompletePredictionBuffer(new Status(true), predictions);
        });
    }

    public PendingResult<PlaceBuffer> getPlaceById(final GoogleApiClient client, final String... placeIds) {
        return new PendingResult<>(() -> {
            List<Place> places = new ArrayList<>();
            try {
                for (String placeId : placeIds) {
                    String[] parts = placeId.split(",");
                    LatLng latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                    List<Address> addresses = new Geocoder(client.getContext(), Locale.getDefault())
                            .getFromLocation(latLng.latitude, latLng.longitude, 1);
                    CharSequence name = addresses == null || addresses.isEmpty() ? placeId : primaryText(addresses.get(0));
                    places.add(new Place(name, latLng));
                }
            } catch (IOException | RuntimeException e) {
                return new PlaceBuffer(new Status(false), Collections.<Place>emptyList());
            }
            return new PlaceBuffer(new Status(true), places);
        });
    }

    private static String primaryText(Address address) {
        return address.getLocality() != null ? address.getLocality() : address.getFeatureName();
    }

    private static final class Prediction implements AutocompletePrediction {
        private final String placeId;
        private final String primaryText;
        private final String secondaryText;

        Prediction(Address address) {
            placeId = address.getLatitude() + "," + address.getLongitude();
            primaryText = primaryText(address);
            List<String> parts = new ArrayList<>();
            if (address.getAdminArea() != null) parts.add(address.getAdminArea());
            if (address.getCountryName() != null) parts.add(address.getCountryName());
            secondaryText = TextUtils.join(", ", parts);
        }

        /**
         * The match style is ignored, so no part of the text is styled, unlike Play Services,
         * which applies it to the parts that match the query.
         */
        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            return secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText;
        }

        @Override
        public CharSequence getPrimaryText(CharacterStyle matchStyle) {
            return primaryText;
        }

        @Override
        public CharSequence getSecondaryText(CharacterStyle matchStyle) {
            return secondaryText;
        }

        @Override
        public String getPlaceId() {
            return placeId;
        }

        /**
         * Returns the prediction itself rather than a copy; it holds no buffer data, so it stays
         * valid after release.
         */
        @Override
        public AutocompletePrediction freeze() {
            return this;
        }
    }
}
