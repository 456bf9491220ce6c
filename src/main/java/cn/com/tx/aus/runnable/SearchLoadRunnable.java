package cn.com.tx.aus.runnable;

import android.os.Handler;
import cn.com.tx.aus.dao.domain.SearchDo;

// SKELETON: signature only; its owner fills it in.
public class SearchLoadRunnable implements Runnable {

	public SearchLoadRunnable(int pg, SearchDo search, Handler handler) {
	}

	@Override
	public void run() {
	}
}
