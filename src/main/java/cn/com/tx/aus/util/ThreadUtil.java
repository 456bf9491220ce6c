package cn.com.tx.aus.util;

import cn.com.tx.aus.F;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One shared pool of F.THREAD_SIZE daemon threads for the background work.
 */
public class ThreadUtil {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(F.THREAD_SIZE, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "aus-worker");
			t.setDaemon(true);
			return t;
		}
	});

	public static void execute(Runnable r) {
		POOL.execute(r);
	}
}
