/*
 * Fetches one user's profile (user, wishes, photos) on the calling worker thread and posts the
 * parsed UserWrap to the handler.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

/**
 * Loads someone's profile (user, wishes, photos); the handler gets the UserWrap as obj, null on
 * failure.
 */
public class PersonInfoRunnable implements Runnable {

	/**
	 * The user whose profile is asked for; the asker's own uid and skey come from F.user.
	 */
	private int uid;
	private Handler handler;

	public PersonInfoRunnable(int uid, Handler handler) {
		this.uid = uid;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = SnsService.getInstance().getFriendInfo(F.user.getUid(), F.user.getSkey(), uid);
		UserWrap userWrap = null;
		if (!result.isError() && result.getResut() != null) {
			userWrap = JsonUtil.Json2T(result.getResut().toString(), UserWrap.class);
		}
		// what is 1 for success and failure alike; obj is null when the call failed or its JSON
		// could not be parsed.
		handler.sendMessage(handler.obtainMessage(1, userWrap));
	}
}
