/*
 * Tells whether the device has a connected active network and whether it is Wi-Fi; any other
 * connected type counts as mobile.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public enum NetState {
		NONE, WIFI, MOBILE
	}

	public static NetState CheckNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetState.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
	}
}
