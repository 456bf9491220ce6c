package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab2SearchActivity;
import cn.com.tx.aus.dao.domain.UserDo;

import java.util.List;

/**
 * Hands SearchLoadRunnable's users to the search tab: what 1 refreshes, what 2 adds the next
 * page; a failure (no users) only ends the pull.
 */
public class SearchHandler extends Handler {

	private Tab2SearchActivity activity;

	public SearchHandler(Looper looper, Tab2SearchActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		List<UserDo> users = (List<UserDo>) msg.obj;
		if (users == null) {
			activity.resetList(msg.what);
		} else if (msg.what == 1) {
			activity.refresh(users);
		} else {
			activity.nextPage(users);
		}
	}
}
