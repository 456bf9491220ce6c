package cn.com.tx.aus.runnable;

import android.os.Handler;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import java.io.File;

// SKELETON: signature only; its owner fills it in.
public class AmUserInfoRunnable implements Runnable {

	public AmUserInfoRunnable(UserDo user, UserWantDo want, File face, Handler handler) {
	}

	@Override
	public void run() {
	}
}
