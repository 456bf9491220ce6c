package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.com.tx.aus.activity.Tab5LoveActivity;

// SKELETON: signature only; its owner fills it in.
public class LoveTreeHandler extends Handler {

	public LoveTreeHandler(Looper looper, Tab5LoveActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
