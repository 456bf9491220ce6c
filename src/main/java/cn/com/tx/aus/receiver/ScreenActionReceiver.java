package cn.com.tx.aus.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.tx.aus.F;

/**
 * Screen off marks the app as locked, so the next resume logs in again.
 */
public class ScreenActionReceiver extends AppReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			F.PRE_SYSTEM_STATE = F.SystemState.LOCK;
		}
	}

	public void registerScreenActionReceiver(Context context) {
		register(context, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}
}
