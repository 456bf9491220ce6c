/*
 * Logs mount and removal of external storage, and on mount recreates the local user-picture
 * folder.
 */
package cn.com.tx.aus.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.com.tx.aus.F;

import java.io.File;

/**
 * Watches the external storage; on mount it makes the picture folder again.
 */
public class SdReceiver extends AppReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both actions are logged; removal does nothing more.
		Log.d("SdReceiver", intent.getAction());
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			// mkdirs also makes missing parents and does nothing when the folder already exists.
			new File(F.USER_PIC_LOCAL).mkdirs();
		}
	}

	public void registerWatchingExternalStorage(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: data URI, so the filter needs this scheme to match them.
		filter.addDataScheme("file");
		register(context, filter);
	}
}
