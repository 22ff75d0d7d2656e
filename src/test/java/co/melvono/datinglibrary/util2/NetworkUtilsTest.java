/*
 * Drives NetworkUtils.isConnected and isConnectedFast by replacing the active NetworkInfo in
 * Robolectric's shadow ConnectivityManager before each pair of checks. Three networks are tried in
 * turn: connected Wi-Fi, connected mobile on EDGE, and disconnected mobile on LTE.
 */
package co.melvono.datinglibrary.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The splash screen and the login flow decide on these rules whether the network is usable. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    /**
     * Builds a NetworkInfo whose detailed state and state both follow the connected flag and which
     * is always marked available. Each call replaces the previous active network, so no earlier
     * case leaks into the next.
     */
    private void setNetwork(Context context, int type, int subType, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, subType, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void wifiIsFastButSlowMobileOrNoNetworkIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        setNetwork(context, ConnectivityManager.TYPE_WIFI, 0, true);
        assertTrue(NetworkUtils.isConnected(context));
        assertTrue(NetworkUtils.isConnectedFast(context));

        setNetwork(context, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        assertTrue(NetworkUtils.isConnected(context));
        assertFalse(NetworkUtils.isConnectedFast(context));

        // LTE is a fast subtype, so this case shows that being disconnected alone makes both
        // checks false.
        setNetwork(context, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false);
        assertFalse(NetworkUtils.isConnected(context));
        assertFalse(NetworkUtils.isConnectedFast(context));
    }
}
