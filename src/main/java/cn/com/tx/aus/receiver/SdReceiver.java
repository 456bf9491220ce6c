package cn.com.tx.aus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.com.tx.aus.F;

import java.io.File;

/**
 * Watches the external storage; on mount it makes the picture folder again.
 */
public class SdReceiver extends BroadcastReceiver {

	private Context registered;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SdReceiver", intent.getAction());
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			new File(F.USER_PIC_LOCAL).mkdirs();
		}
	}

	/**
	 * Registers once on the application context, whichever activity asks.
	 */
	public void registerWatchingExternalStorage(Context context) {
		Context app = context.getApplicationContext();
		if (registered != app) {
			registered = app;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addDataScheme("file");
			app.registerReceiver(this, filter);
		}
	}
}
