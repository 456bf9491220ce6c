package cn.com.tx.aus.runnable;

import android.os.Handler;

// SKELETON: signature only; its owner fills it in.
public class PersonInfoRunnable implements Runnable {

	public PersonInfoRunnable(int uid, Handler handler) {
	}

	@Override
	public void run() {
	}
}
