package cn.com.tx.aus.runnable;

import android.os.Handler;

// SKELETON: signature only; its owner fills it in.
public class RecommendRefreshRunnable implements Runnable {

	public RecommendRefreshRunnable(Handler handler) {
	}

	@Override
	public void run() {
	}
}
