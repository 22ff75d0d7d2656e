/*
 * Computes the great-circle distance between two points given in degrees, using the spherical law
 * of cosines. It returns statute miles unless unit is 'K' for kilometres or 'N' for nautical
 * miles.
 */
package co.melvono.datinglibrary.util2;

public class DistanceCalculator {
    public static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {

        double theta = lon1 - lon2;

        double dist = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2))
                + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2))
                * Math.cos(toRadians(theta));
        // Clamping stops rounding from pushing acos out of range: identical points can give
        // 1.0000000000000002, which would return NaN.
        dist = Math.acos(Math.min(1.0, dist));
        dist = toDegrees(dist);
        // One degree of arc is 60 nautical miles, multiplied by 1.1515 statute miles per nautical
        // mile.
        dist = dist * 60 * 1.1515;

        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        return dist;
    }

    private static double toRadians(double degrees) {
        return (degrees * Math.PI / 180.0);
    }

    private static double toDegrees(double radians) {
        return (radians * 180.0 / Math.PI);
    }
}
