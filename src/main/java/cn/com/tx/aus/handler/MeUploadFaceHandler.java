/*
 * Tells the profile tab whether its head upload succeeded, calling updateFaceSuccess or
 * updateFaceFail on the looper passed in.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab4NewMeActivity;

/**
 * Takes AmUserInfoRunnable's answer to a head upload: what 1 success, otherwise failure.
 */
public class MeUploadFaceHandler extends Handler {

	private Tab4NewMeActivity activity;

	public MeUploadFaceHandler(Looper looper, Tab4NewMeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 1 is success; 2 and any other code lead to updateFaceFail.
		if (msg.what == 1) {
			activity.updateFaceSuccess();
		} else {
			activity.updateFaceFail();
		}
	}
}
