package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.app.Activity;

// SKELETON: signature only; its owner fills it in.
public class LoginHandler extends Handler {

	public LoginHandler(Looper looper, Activity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
