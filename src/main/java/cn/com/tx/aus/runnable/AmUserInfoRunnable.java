package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Sends the changed profile (user's non-null fields), the wishes and the head to the server. A
 * null face with a local face path uploads that file. On success the stored user and F.user take
 * the server's profile (faceLocal kept) and the wishes are stored; the handler, when given, gets
 * what 1, or what 2 with the error message.
 */
public class AmUserInfoRunnable implements Runnable {

	private UserDo user;
	private UserWantDo want;
	private File face;
	private Handler handler;

	public AmUserInfoRunnable(UserDo user, UserWantDo want, File face, Handler handler) {
		this.user = user;
		this.want = want;
		this.face = face;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (face == null && StringUtil.isNotBlank(user.getFaceLocal())) {
			face = new File(user.getFaceLocal());
		}
		AusResultDo result = UserService.getInstance().amUser(user, want, face);
		if (!result.isError()) {
			JSONObject answer = JSON.parseObject(result.getResut().toString());
			UserDo fresh = answer.getObject("user", UserDo.class);
			fresh.setFaceLocal(user.getFaceLocal());
			UserDao userDao = new UserDao(F.APPLICATION);
			userDao.updateUser(fresh);
			F.user = userDao.getUser();
			if (want != null) {
				new UserWantDao(F.APPLICATION).addUserWant(answer.getObject("userWant", UserWantDo.class));
			}
		}
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(result.isError() ? 2 : 1, result.getErrorMessage()));
		}
	}
}
