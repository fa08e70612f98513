/*
 * Maps the active network reported by ConnectivityManager to a NetWorkState constant. It returns
 * none when no network is connected, and otherwise wifi, mobile or other by connection type.
 */
package wellanex.tencent_clound_im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import wellanex.tencent_clound_im.entities.NetWorkState;

/**
 * Current connection type as a @NetWorkState value.
 */
public class NetWorkUtils {

    private NetWorkUtils() {
    }

    @NetWorkState
    public static int getNetworkState(Context context) {
        NetworkInfo info;
        // A missing service and a SecurityException, which the lookup throws without the
        // network-state permission, both count as no network instead of failing.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            info = null;
        }
        if (info == null || !info.isConnected()) {
            return NetWorkState.NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetWorkState.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetWorkState.NETWORK_MOBILE;
            // Any other connection type, such as ethernet, lands here.
            default:
                return NetWorkState.NETWORK_OTHER;
        }
    }
}
