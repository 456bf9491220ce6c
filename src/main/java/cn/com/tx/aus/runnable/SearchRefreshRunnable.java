package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.SearchDo;

/**
 * Searches page 0 with the option (what 1).
 */
public class SearchRefreshRunnable extends SearchLoadRunnable {

	public SearchRefreshRunnable(Handler handler, SearchDo search) {
		super(0, search, handler);
	}
}
