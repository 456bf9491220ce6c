package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab1RecommendActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/**
 * Hands RecommendLoadRunnable's users ("KR") to the recommend screen: what 1 refreshes, what 2 adds
 * the next page; an error only ends the pull.
 */
public class RecommendHandler extends Handler {

	private Tab1RecommendActivity activity;

	public RecommendHandler(Looper looper, Tab1RecommendActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AusResultDo result = (AusResultDo) msg.getData().getSerializable("KR");
		if (result.isError() || result.getResut() == null) {
			activity.resetList(msg.what);
		} else if (msg.what == 1) {
			activity.refresh(JsonUtil.Json2List(result.getResut().toString(), UserDo.class));
		} else {
			activity.nextPage(JsonUtil.Json2List(result.getResut().toString(), UserDo.class));
		}
	}
}
