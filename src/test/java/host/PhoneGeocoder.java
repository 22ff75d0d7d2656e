package host;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's geocoder (a Robolectric shadow of android.location.Geocoder, for tests that name it in
 * their @Config): a point is answered with the nearest of the places the test has put on the map,
 * within 50 km, else with nothing.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {

    private static final List<Address> places = new ArrayList<>();

    /** Puts a place on the phone's map (forgotten when the test's phone is put away). */
    public static void addPlace(String city, String state, String countryCode, double latitude, double longitude) {
        Address place = new Address(Locale.US);
        place.setLocality(city);
        place.setAdminArea(state);
        place.setCountryCode(countryCode);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        places.add(place);
    }

    static void forgetPlaces() {
        places.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address nearest = null;
        float best = 50000;
        float[] meters = new float[1];
        for (Address place : places) {
            android.location.Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), meters);
            if (meters[0] < best) {
                best = meters[0];
                nearest = place;
            }
        }
        return nearest == null ? new ArrayList<Address>() : Collections.singletonList(nearest);
    }
}
