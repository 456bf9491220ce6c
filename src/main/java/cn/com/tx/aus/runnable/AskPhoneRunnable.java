package cn.com.tx.aus.runnable;

import android.os.Handler;

// SKELETON: signature only; its owner fills it in.
public class AskPhoneRunnable implements Runnable {

	public AskPhoneRunnable(Handler handler, Integer tuid) {
	}

	@Override
	public void run() {
	}
}
