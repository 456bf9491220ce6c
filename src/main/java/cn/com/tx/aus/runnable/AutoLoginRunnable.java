package cn.com.tx.aus.runnable;

import android.content.Context;
import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Logs in again with the stored skey: the server renews skey and the socket address, the stored
 * user and F.user take the server's profile, and the socket starts. handler, when given, gets what
 * 1 on success and 2 on failure.
 */
public class AutoLoginRunnable implements Runnable {

	private UserDo user;
	private Handler handler;

	public AutoLoginRunnable(UserDo user, Handler handler, Context context) {
		this.user = user;
		this.handler = handler;
	}

	@Override
	public void run() {
		// After log-off there is no user to log in again.
		if (user == null) {
			return;
		}
		AusResultDo result = UserService.getInstance().autoLogin(user.getUid(), user.getSkey());
		if (!result.isError()) {
			JSONObject session = JSON.parseObject(result.getResut().toString());
			AccountDo account = session.getObject("account", AccountDo.class);
			UserDo fresh = session.getObject("user", UserDo.class);
			fresh.setSkey(account.getSkey());
			UserDao userDao = new UserDao(F.APPLICATION);
			userDao.updateUser(fresh);
			F.user = userDao.getUser();
			F.SOCKET_IP = account.getIp();
			F.SOCKET_PORT = account.getPort();
			SocketManager.getInstance().start();
		}
		if (handler != null) {
			handler.sendEmptyMessage(result.isError() ? 2 : 1);
		}
	}
}
