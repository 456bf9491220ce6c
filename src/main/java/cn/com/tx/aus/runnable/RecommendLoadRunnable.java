package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

/**
 * Loads page pg of the recommended users; the handler gets the AusResultDo under "KR", with what 1
 * for page 0 (a refresh, whose users are also cached) and what 2 for a later page.
 */
public class RecommendLoadRunnable implements Runnable {

	private int pg;
	private Handler handler;

	public RecommendLoadRunnable(int pg, Handler handler) {
		this.pg = pg;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = SnsService.getInstance().recommend(F.user.getUid(), F.user.getSkey(), pg);
		if (pg == 0 && !result.isError() && result.getResut() != null) {
			new RecommendDao(F.APPLICATION).setRecommendCache(0,
					JsonUtil.Json2List(result.getResut().toString(), UserDo.class));
		}
		Message msg = handler.obtainMessage(pg == 0 ? 1 : 2);
		msg.getData().putSerializable("KR", result);
		handler.sendMessage(msg);
	}
}
