package cn.com.tx.aus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver registered once on the application context, whichever activity asks.
 */
public abstract class AppReceiver extends BroadcastReceiver {

	private Context registered;

	protected void register(Context context, IntentFilter filter) {
		Context app = context.getApplicationContext();
		if (registered != app) {
			registered = app;
			app.registerReceiver(this, filter);
		}
	}
}
