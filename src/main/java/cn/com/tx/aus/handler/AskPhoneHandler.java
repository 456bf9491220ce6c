/*
 * Shows a text message as a toast on the given screen, always on the main thread.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;

/**
 * Shows AskPhoneRunnable's answer on the screen that asked.
 */
public class AskPhoneHandler extends Handler {

	private BaseActivity activity;

	public AskPhoneHandler(BaseActivity activity) {
		// The main looper is fixed, so handleMessage runs on the UI thread whichever thread builds
		// this handler.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// obj must be a String, or the cast fails.
		activity.showToast((String) msg.obj);
	}
}
