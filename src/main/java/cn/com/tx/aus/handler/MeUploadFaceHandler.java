package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.com.tx.aus.activity.Tab4NewMeActivity;

// SKELETON: signature only; its owner fills it in.
public class MeUploadFaceHandler extends Handler {

	public MeUploadFaceHandler(Looper looper, Tab4NewMeActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
