package cn.com.tx.aus.handler;

import android.os.Looper;

import cn.com.tx.aus.activity.JQRegisterActivity;

/**
 * The register screen's FastRegisterRunnable result: the same as the sign-up wizard's, without a
 * login screen to close.
 */
public class NewFastRegisterHandler extends FastRegisterHandler {

	public NewFastRegisterHandler(Looper looper, JQRegisterActivity activity, String picturePath) {
		super(looper, activity, picturePath);
	}
}
