package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.dao.domain.LoveTreeDo;

import java.util.List;

/**
 * Takes LoveTreeLoadRunnable's answer: what 1 reloads the list, what 2 appends older posts; a
 * null list (failure) only ends the pull (resetList with the same code).
 */
public class LoveTreeHandler extends Handler {

	private Tab5LoveActivity activity;

	public LoveTreeHandler(Looper looper, Tab5LoveActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		List<LoveTreeDo> posts = (List<LoveTreeDo>) msg.obj;
		if (posts == null) {
			activity.resetList(msg.what);
		} else if (msg.what == 1) {
			activity.reload(posts);
		} else {
			activity.loadmore(posts);
		}
	}
}
