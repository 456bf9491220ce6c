package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

import java.util.List;

/**
 * Searches page pg with the option; the handler gets the users as obj (null on failure), with
 * what 1 for page 0 (a refresh) and what 2 for a later page.
 */
public class SearchLoadRunnable implements Runnable {

	private int pg;
	private SearchDo search;
	private Handler handler;

	public SearchLoadRunnable(int pg, SearchDo search, Handler handler) {
		this.pg = pg;
		this.search = search;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = SnsService.getInstance().search(F.user.getUid(), F.user.getSkey(), search, pg);
		List<UserDo> users = null;
		if (!result.isError() && result.getResut() != null) {
			users = JsonUtil.Json2List(result.getResut().toString(), UserDo.class);
		}
		handler.sendMessage(handler.obtainMessage(pg == 0 ? 1 : 2, users));
	}
}
