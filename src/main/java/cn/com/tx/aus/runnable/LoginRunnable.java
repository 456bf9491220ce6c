package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Logs in by account and password. On success the user (with skey and password), wishes and photos
 * are stored, F.user and the socket address are set, the socket starts and handler gets what 1;
 * on failure what 2 with the server's message as obj.
 */
public class LoginRunnable implements Runnable {

	private long uid;
	private String password;
	private Handler handler;

	public LoginRunnable(long uid, String password, Handler handler) {
		this.uid = uid;
		this.password = password;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().login(uid, password);
		Message message = handler.obtainMessage(2, result.getErrorMessage());
		if (!result.isError()) {
			JSONObject session = JSON.parseObject(result.getResut().toString());
			AccountDo account = session.getObject("account", AccountDo.class);
			UserDo user = session.getObject("user", UserDo.class);
			user.setIsMe(true);
			user.setSkey(account.getSkey());
			user.setPassword(password);
			new UserDao(F.APPLICATION).addUser(user);
			new UserWantDao(F.APPLICATION).addUserWant(session.getObject("userWant", UserWantDo.class));
			new UserPhotoDao(F.APPLICATION).setUserPhotos(user.getUid(),
					session.getJSONArray("photos").toJavaList(UserPhotoDo.class));
			F.user = user;
			F.SOCKET_IP = account.getIp();
			F.SOCKET_PORT = account.getPort();
			SocketManager.getInstance().start();
			message.what = 1;
		}
		handler.sendMessage(message);
	}
}
