/*
 * Sends the quick-registration request with the sex, nick, region, bright and face taken from the
 * given UserDo, then reports the outcome to a Handler. On success it copies the server-issued uid,
 * skey and password into that same UserDo and saves it as the own user with a new want row. It
 * then sets the global socket address and F.user, which the services later read for uid and skey.
 * On error only the message code tells the handler what happened.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class FastRegisterRunnable implements Runnable {

	public static final String ACCOUNT_INFO = "accountInfo";

	private Handler handler;
	private UserDo register;

	public FastRegisterRunnable(Handler handler, UserDo register) {
		super();
		this.handler = handler;
		this.register = register;
	}

	@Override
	public void run() {
		Log.d("FastRegisterRunnable", "currentThread:" + Thread.currentThread().getName());
		Message message = new Message();
		Bundle bundle = new Bundle();
		AusResultDo aprd = UserService.getInstance().fastRegister(register.getSex(), register.getNick(),
				register.getProvince(), register.getCity(), register.getDistrict(), register.getBright(),
				register.getFace());
		if (aprd.isError() == false) {// 请求服务器成功
			AccountDo account = JsonUtil.Json2T(aprd.getResut().toString(), AccountDo.class);
			// The account JSON is read from the result payload, and the passed-in UserDo itself is
			// filled and saved, so the caller's object becomes the logged-in user.
			register.setUid(account.getUid());
			register.setSkey(account.getSkey());
			register.setPassword(account.getPassword());
			register.setIsMe(true);
			UserDao userDao = new UserDao(F.APPLICATION);
			userDao.addUser(register);

			UserWantDo want = new UserWantDo();
			want.setUid(register.getUid());

			UserWantDao wantDao = new UserWantDao(F.APPLICATION);
			wantDao.addUserWant(want);

			F.SOCKET_IP = account.getIp();
			F.SOCKET_PORT = account.getPort();
			F.user = register;

			bundle.putSerializable(ACCOUNT_INFO, aprd);
			message.what = 1;
		} else {// 请求服务器失败
			message.what = 2;
		}
		// Both branches post exactly one message: what = 1 carries the full result under
		// ACCOUNT_INFO, and what = 2 carries an empty bundle.
		message.setData(bundle);
		this.handler.sendMessage(message);
	}

}
