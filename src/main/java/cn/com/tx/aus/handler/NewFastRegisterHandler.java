package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.com.tx.aus.activity.JQRegisterActivity;

// SKELETON: signature only; its owner fills it in.
public class NewFastRegisterHandler extends Handler {

	public NewFastRegisterHandler(Looper looper, JQRegisterActivity activity, String picturePath) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
