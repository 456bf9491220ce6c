package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.com.tx.aus.activity.BaseActivity;

// SKELETON: signature only; its owner fills it in.
public class VipInfoHandler extends Handler {

	public VipInfoHandler(Looper looper, BaseActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
