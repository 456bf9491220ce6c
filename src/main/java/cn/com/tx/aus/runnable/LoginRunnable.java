package cn.com.tx.aus.runnable;

import android.os.Handler;

// SKELETON: signature only; its owner fills it in.
public class LoginRunnable implements Runnable {

	public LoginRunnable(long uid, String password, Handler handler) {
	}

	@Override
	public void run() {
	}
}
