package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * Asks the server for the logged-in user's vip bits and coins; the handler gets what 1 with the
 * answer ({"vip","coin"}) as obj. A failed call sends nothing.
 */
public class VipInfoRunnable implements Runnable {

	private Handler handler;

	public VipInfoRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		UserDo user = F.user;
		if (user == null) {
			// logged off before the call
			return;
		}
		AusResultDo aprd = UserService.getInstance().vipInfo(user.getUid(), user.getSkey());
		if (aprd.isError() || aprd.getResut() == null) {
			return;
		}
		JSONObject info = JsonUtil.Json2T(aprd.getResut().toString(), JSONObject.class);
		if (info != null) {
			handler.sendMessage(Message.obtain(handler, 1, info));
		}
	}
}
