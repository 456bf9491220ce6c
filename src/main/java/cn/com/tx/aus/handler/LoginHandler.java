package cn.com.tx.aus.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.util.DialogUtil;

/**
 * LoginRunnable's result for the login screen or the register screen's login dialog: what 1 opens
 * the tabs in place of the screens before, what 2 shows the server's message (obj).
 */
public class LoginHandler extends Handler {

	private Activity activity;

	public LoginHandler(Looper looper, Activity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity instanceof LoginActivity) {
			((LoginActivity) activity).dismissDialog();
		} else {
			((BaseActivity) activity).dismissLoadingDialog();
		}
		if (msg.what == 1) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
			BaseActivity.clearAll();
		} else {
			DialogUtil.newAlertDialog(activity, (String) msg.obj);
		}
	}
}
