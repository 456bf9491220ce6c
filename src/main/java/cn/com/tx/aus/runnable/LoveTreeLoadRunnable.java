package cn.com.tx.aus.runnable;

import android.os.Handler;

// SKELETON: signature only; its owner fills it in.
public class LoveTreeLoadRunnable implements Runnable {

	public LoveTreeLoadRunnable(long time, boolean refresh, Handler handler) {
	}

	@Override
	public void run() {
	}
}
