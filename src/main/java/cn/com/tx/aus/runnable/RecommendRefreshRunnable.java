package cn.com.tx.aus.runnable;

import android.os.Handler;

/**
 * Loads and caches page 0 of the recommended users (what 1).
 */
public class RecommendRefreshRunnable extends RecommendLoadRunnable {

	public RecommendRefreshRunnable(Handler handler) {
		super(0, handler);
	}
}
