/*
 * Loads match lists for the matches screen from an injected match model and orders match lists by
 * great-circle distance from the injected user profile. The constructor asks the shared component
 * to fill the three package-visible fields, and the load and sort methods then read those fields.
 * sortByDistance takes the user's coordinates from the profile and compares each match's profile
 * coordinates through distanceMeters.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchesListModel {

    /**
     * Package-visible rather than private because the members injector assigns it directly; the
     * same holds for the two fields below.
     */
    MatchModel matchModel;

    MessageModel messageModel;

    Profile profile;

    public MatchesListModel() {
        // All other instance methods dereference the injected fields, so this call must fill them
        // before any load or sort runs.
        ComponentHolder.getComponent().inject(this);
    }

    /**
     * Each loader passes the sort order straight to the match model; ChatsPresenter uses 0 for
     * recent and 1 for closest.
     */
    public List<MatchEntity> loadChats(int sortOrder) {
        return matchModel.getChats(sortOrder);
    }

    public List<MatchEntity> loadNotes(int sortOrder) {
        return matchModel.getNotes(sortOrder);
    }

    public List<MatchEntity> loadNewMatches(int sortOrder) {
        return matchModel.getNewMatches(sortOrder);
    }

    /**
     * Haversine distance: a is the squared half-chord, c the central angle in radians, scaled by a
     * 6371 km radius and then by 1000. Example: two points one degree of latitude apart give dLat
     * ≈ 0.017453, a ≈ 7.615e-5, c ≈ 0.017453, about 111,195 meters.
     */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        Double earthRadius = 6371.0; //kilometers

        Double dLat = Math.toRadians(lat2-lat1);
        Double dLng = Math.toRadians(lng2-lng1);

        Double sindLat = Math.sin(dLat / 2);
        Double sindLng = Math.sin(dLng / 2);

        Double a = sindLat * sindLat + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * sindLng * sindLng;

        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        Double distance = earthRadius * c * 1000; // convert to meters

        return Math.sqrt(Math.pow(distance, 2));
    }


    /**
     * Writes sorted copies into the result lists instead of sorting the inputs in place. The copy
     * is taken before the result is cleared, so the same list can be passed as input and result.
     * Nearest first; Collections.sort is stable, so equal distances keep input order. chats must
     * be non-null, while a null or empty newMatches leaves newMatchesResult untouched.
     */
    public void sortByDistance(List<MatchEntity> chatsResult, List<MatchEntity> newMatchesResult, List<MatchEntity> chats, List<MatchEntity> newMatches) {
        final double userLat = profile.getLatitude();
        final double userLong = profile.getLongitude();

        List<MatchEntity> sortedResult = new ArrayList<>();

        sortedResult.addAll(chats);

        // Distances are computed inside each comparison from each match's user profile, which must
        // be non-null.
        Collections.sort(sortedResult, new java.util.Comparator<MatchEntity>() {
            @Override
            public int compare(MatchEntity m1, MatchEntity m2) {
                double m1Lat = m1.getUserProfile().getLatitude();
                double m1Long = m1.getUserProfile().getLongitude();

                double m2Lat = m2.getUserProfile().getLatitude();
                double m2Long = m2.getUserProfile().getLongitude();

                double distance1 = distanceMeters(m1Lat, m1Long, userLat, userLong);
                double distance2 = distanceMeters(m2Lat, m2Long, userLat, userLong);

                return Double.compare(distance1, distance2);
            }
        });

        chatsResult.clear();
        chatsResult.addAll(sortedResult);

        if (newMatches != null && newMatches.size() > 0) {
            sortedResult.clear();
            sortedResult.addAll(newMatches);

            Collections.sort(sortedResult, new java.util.Comparator<MatchEntity>() {
                @Override
                public int compare(MatchEntity m1, MatchEntity m2) {
                    double m1Lat = m1.getUserProfile().getLatitude();
                    double m1Long = m1.getUserProfile().getLongitude();

                    double m2Lat = m2.getUserProfile().getLatitude();
                    double m2Long = m2.getUserProfile().getLongitude();

                    double m1Distance = distanceMeters(m1Lat, m1Long, userLat, userLong);
                    double m2Distance = distanceMeters(m2Lat, m2Long, userLat, userLong);


                    return Double.compare(m1Distance, m2Distance);
                }
            });
            newMatchesResult.clear();
            newMatchesResult.addAll(sortedResult);
        }
    }
}
