package cn.com.tx.aus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.tx.aus.F;

/**
 * Screen off marks the app as locked, so the next resume logs in again.
 */
public class ScreenActionReceiver extends BroadcastReceiver {

	private Context registered;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			F.PRE_SYSTEM_STATE = F.SystemState.LOCK;
		}
	}

	/**
	 * Registers once on the application context, whichever activity asks.
	 */
	public void registerScreenActionReceiver(Context context) {
		Context app = context.getApplicationContext();
		if (registered != app) {
			registered = app;
			app.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		}
	}
}
