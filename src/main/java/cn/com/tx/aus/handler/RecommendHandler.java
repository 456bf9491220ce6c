package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.com.tx.aus.activity.Tab1RecommendActivity;

// SKELETON: signature only; its owner fills it in.
public class RecommendHandler extends Handler {

	public RecommendHandler(Looper looper, Tab1RecommendActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
