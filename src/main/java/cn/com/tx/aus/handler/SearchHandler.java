package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.com.tx.aus.activity.Tab2SearchActivity;

// SKELETON: signature only; its owner fills it in.
public class SearchHandler extends Handler {

	public SearchHandler(Looper looper, Tab2SearchActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
