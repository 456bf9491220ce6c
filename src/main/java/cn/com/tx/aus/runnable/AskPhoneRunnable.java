package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * Asks tuid to exchange phone numbers; the handler gets the server's answer text as obj (its error
 * message on failure).
 */
public class AskPhoneRunnable implements Runnable {

	private Handler handler;
	private Integer tuid;

	public AskPhoneRunnable(Handler handler, Integer tuid) {
		this.handler = handler;
		this.tuid = tuid;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().changePhone(F.user.getUid(), F.user.getSkey(), tuid, F.user.getPhone());
		handler.sendMessage(handler.obtainMessage(1,
				result.isError() ? result.getErrorMessage() : String.valueOf(result.getResut())));
	}
}
