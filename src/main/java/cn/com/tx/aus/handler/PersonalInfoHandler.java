package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.com.tx.aus.activity.PersonalInfoActivity;

// SKELETON: signature only; its owner fills it in.
public class PersonalInfoHandler extends Handler {

	public PersonalInfoHandler(Looper looper, PersonalInfoActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
