package cn.com.tx.aus.receiver;

import android.content.BroadcastReceiver;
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
public class NetworkChangeReceive extends BroadcastReceiver {

	private Context registered;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NetworkChangeReceive", "network " + NetworkUtil.CheckNetworkState(context) + ", logged in " + (F.user != null));
	}

	/**
	 * Registers once on the application context, whichever activity asks.
	 */
	public void registerReceiver(Context context) {
		Context app = context.getApplicationContext();
		if (registered != app) {
			registered = app;
			app.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}
}
