/*
 * Passes the profile loaded in the background to the profile screen on the given looper, after
 * closing its loading dialog.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserWrap;

/**
 * Hands PersonInfoRunnable's profile (null on failure) to the profile screen.
 */
public class PersonalInfoHandler extends Handler {

	private PersonalInfoActivity activity;

	public PersonalInfoHandler(Looper looper, PersonalInfoActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		// refreshData also receives null when loading failed, so it must handle a missing profile.
		activity.refreshData((UserWrap) msg.obj);
	}
}
