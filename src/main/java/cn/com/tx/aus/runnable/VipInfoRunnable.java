package cn.com.tx.aus.runnable;

import android.os.Handler;

// SKELETON: signature only; its owner fills it in.
public class VipInfoRunnable implements Runnable {

	public VipInfoRunnable(Handler handler) {
	}

	@Override
	public void run() {
	}
}
