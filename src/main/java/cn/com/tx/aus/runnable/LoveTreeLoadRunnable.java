package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

import java.util.List;

/**
 * Loads the love tree posts older than time. A refresh replaces the cache with them. The handler
 * gets what 1 (refresh) or 2 (older posts) with the list as obj, or null as obj on failure.
 */
public class LoveTreeLoadRunnable implements Runnable {

	private long time;
	private boolean refresh;
	private Handler handler;

	public LoveTreeLoadRunnable(long time, boolean refresh, Handler handler) {
		this.time = time;
		this.refresh = refresh;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = SnsService.getInstance().getLoveTree(F.user.getUid(), F.user.getSkey(), time);
		List<LoveTreeDo> posts = null;
		if (!result.isError() && result.getResut() != null) {
			posts = JsonUtil.Json2List(result.getResut().toString(), LoveTreeDo.class);
		}
		if (posts != null && refresh) {
			new LoveTreeDao(F.APPLICATION).setLoveTreeCache(posts);
		}
		handler.sendMessage(Message.obtain(handler, refresh ? 1 : 2, posts));
	}
}
