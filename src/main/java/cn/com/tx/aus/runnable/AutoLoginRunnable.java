package cn.com.tx.aus.runnable;

import android.content.Context;
import android.os.Handler;
import cn.com.tx.aus.dao.domain.UserDo;

// SKELETON: signature only; its owner fills it in.
public class AutoLoginRunnable implements Runnable {

	public AutoLoginRunnable(UserDo user, Handler handler, Context context) {
	}

	@Override
	public void run() {
	}
}
