package cn.com.tx.aus.runnable;

import android.os.Handler;
import cn.com.tx.aus.dao.domain.SearchDo;

// SKELETON: signature only; its owner fills it in.
public class SearchRefreshRunnable implements Runnable {

	public SearchRefreshRunnable(Handler handler, SearchDo search) {
	}

	@Override
	public void run() {
	}
}
