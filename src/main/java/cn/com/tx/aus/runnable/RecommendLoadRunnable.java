package cn.com.tx.aus.runnable;

import android.os.Handler;

// SKELETON: signature only; its owner fills it in.
public class RecommendLoadRunnable implements Runnable {

	public RecommendLoadRunnable(int pg, Handler handler) {
	}

	@Override
	public void run() {
	}
}
