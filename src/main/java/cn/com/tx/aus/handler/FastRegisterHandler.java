package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.com.tx.aus.activity.NewRegisterActivity;

// SKELETON: signature only; its owner fills it in.
public class FastRegisterHandler extends Handler {

	public FastRegisterHandler(Looper looper, NewRegisterActivity activity, String picturePath) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
