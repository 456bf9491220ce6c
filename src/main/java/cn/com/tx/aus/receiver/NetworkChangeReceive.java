/*
 * Writes a debug log line on each connectivity broadcast, with the current network state and
 * whether a user is logged in; it changes no state.
 */
package cn.com.tx.aus.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.NetworkUtil;

/**
 * Logs network changes.
 */
public class NetworkChangeReceive extends AppReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NetworkChangeReceive", "network " + NetworkUtil.CheckNetworkState(context) + ", logged in " + (F.user != null));
	}

	public void registerReceiver(Context context) {
		// Goes through AppReceiver.register, so repeated calls register once per application
		// context.
		register(context, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
