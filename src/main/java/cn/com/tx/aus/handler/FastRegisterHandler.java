/*
 * Finishes a quick registration on the screen that started it. Any outcome first closes the
 * loading dialog. A failure shows a toast. A success parses the account from the bundle, starts a
 * head upload when a picture was chosen, and starts the socket. It then shows the account number
 * and password in a dialog that cannot be dismissed, whose only button opens MainActivity.
 */
package cn.com.tx.aus.handler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.NewRegisterActivity;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.FastRegisterRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * FastRegisterRunnable's result. What 1: the picked head is uploaded, the socket starts, the new
 * account number and password are shown, and their confirmation opens the tabs. What 2: a failure
 * message.
 */
public class FastRegisterHandler extends Handler {

	private BaseActivity activity;
	private String picturePath;

	/**
	 * The public constructor takes only NewRegisterActivity; the package-private one lets
	 * NewFastRegisterHandler pass a JQRegisterActivity.
	 */
	public FastRegisterHandler(Looper looper, NewRegisterActivity activity, String picturePath) {
		this(looper, (BaseActivity) activity, picturePath);
	}

	FastRegisterHandler(Looper looper, BaseActivity activity, String picturePath) {
		super(looper);
		this.activity = activity;
		this.picturePath = picturePath;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		// Any what other than 1 counts as failure.
		if (msg.what != 1) {
			Toast.makeText(activity, "注册失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The answer's result is account JSON parsed into AccountDo.
		AusResultDo result = (AusResultDo) msg.getData().getSerializable(FastRegisterRunnable.ACCOUNT_INFO);
		AccountDo account = JsonUtil.Json2T(result.getResut().toString(), AccountDo.class);
		if (picturePath != null) {
			UserDo user = new UserDo();
			user.setUid(account.getUid());
			user.setFaceLocal(picturePath);
			// Uploads with no wishes, no explicit file and no reply handler; AmUserInfoRunnable
			// takes the file from faceLocal.
			ThreadUtil.execute(new AmUserInfoRunnable(user, null, null, null));
		}
		SocketManager.getInstance().start();
		// Only NewRegisterActivity has a login screen to close.
		if (activity instanceof NewRegisterActivity) {
			((NewRegisterActivity) activity).closeLogin();
		}
		// With setCancelable(false), the button is the only way on; it starts MainActivity and
		// finishes this screen.
		new AlertDialog.Builder(activity).setTitle("注册成功")
				.setMessage("您的账号：" + account.getUid() + "\n密码：" + account.getPassword() + "\n请牢记账号和密码")
				.setCancelable(false).setPositiveButton("进入", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, MainActivity.class));
						activity.finish();
					}
				}).show();
	}
}
