/*
 * Reports whether the device has a connected active network. isConnectedFast also requires that
 * network to be Wi-Fi or a faster mobile link. Both public checks query ConnectivityManager on
 * each call, and a null NetworkInfo, meaning no active network, counts as not connected.
 */
package co.melvono.datinglibrary.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isConnected() && isFastNetwork(info.getType(), info.getSubtype());
    }

    /**
     * Classifies by connection type, and for mobile by TelephonyManager subtype number; any other
     * type, such as Ethernet, returns false.
     */
    private static boolean isFastNetwork(int type, int subType) {
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return true;
            case ConnectivityManager.TYPE_MOBILE:
                switch (subType) {
                    // Raw subtype numbers are used, with the constant names beside them; these
                    // 2G-era and early 3G kinds are treated as slow.
                    case 1: //TelephonyManager.NETWORK_TYPE_GPRS
                    case 2: //TelephonyManager.NETWORK_TYPE_EDGE
                    case 3: //TelephonyManager.NETWORK_TYPE_UMTS
                    case 4: //TelephonyManager.NETWORK_TYPE_CDMA
                    case 7: //TelephonyManager.NETWORK_TYPE_1xRTT
                    case 11: //TelephonyManager.NETWORK_TYPE_IDEN
                        return false;
                    // EVDO, eHRPD, the HSPA family and LTE count as fast; case order is irrelevant
                    // because all of them fall through to one return.
                    case 5: //TelephonyManager.NETWORK_TYPE_EVDO_0
                    case 6: //TelephonyManager.NETWORK_TYPE_EVDO_A
                    case 12: //TelephonyManager.NETWORK_TYPE_EVDO_B
                    case 14: //TelephonyManager.NETWORK_TYPE_EHRPD
                    case 8: //TelephonyManager.NETWORK_TYPE_HSDPA
                    case 10: //TelephonyManager.NETWORK_TYPE_HSPA
                    case 9: //TelephonyManager.NETWORK_TYPE_HSUPA
                    case 13: //TelephonyManager.NETWORK_TYPE_LTE
                    case 15: //TelephonyManager.NETWORK_TYPE_HSPAP
                        return true;
                    // Unlisted subtypes, including unknown (0) and any newer ones, count as slow.
                    default:
                        return false;
                }
            default:
                return false;
        }
    }
}
