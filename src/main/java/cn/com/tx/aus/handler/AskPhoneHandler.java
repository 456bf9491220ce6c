package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;

// SKELETON: signature only; its owner fills it in.
public class AskPhoneHandler extends Handler {

	public AskPhoneHandler(BaseActivity activity) {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
