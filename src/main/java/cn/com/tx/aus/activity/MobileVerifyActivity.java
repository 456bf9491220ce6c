/*
 * Binds a phone in two steps on one screen. The request button asks the server to send a code to
 * the typed number; the bind button sends the number and code together. Both calls run on a
 * background thread. A successful bind marks the number verified in the stored user and in F.user,
 * then closes the screen.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * Phone verification: a code is sent to the number, then the number is bound with the code; the
 * user then has that phone, verified.
 */
public class MobileVerifyActivity extends BaseActivity implements View.OnClickListener {

	private EditText phone, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_mobile_verify);
		phone = (EditText) findViewById(R.id.mv_phone);
		code = (EditText) findViewById(R.id.mv_code);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.mv_request).setOnClickListener(this);
		findViewById(R.id.mv_bind).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Both buttons need the number, but only bind needs the code, so the code field may be
		// empty when requesting one.
		final String number = phone.getText().toString().trim();
		final String sms = code.getText().toString().trim();
		if (StringUtil.isBlank(number)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		final boolean bind = v.getId() == R.id.mv_bind;
		if (bind && StringUtil.isBlank(sms)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在提交...");
		ThreadUtil.execute(new Runnable() {
			public void run() {
				UserService service = UserService.getInstance();
				final AusResultDo result = bind ? service.bindPhone(F.user.getUid(), F.user.getSkey(), number, sms)
						: service.requestPhoneCode(F.user.getUid(), F.user.getSkey(), number);
				if (bind && !result.isError()) {
					// A partial UserDo carrying only uid, phone and the verification flag is
					// passed to updateUser. F.user gets the same two values so the in-memory user
					// agrees without a reload.
					UserDo user = new UserDo();
					user.setUid(F.user.getUid());
					user.setPhone(number);
					user.setVPhone(true);
					new UserDao(F.APPLICATION).updateUser(user);
					F.user.setPhone(number);
					F.user.setVPhone(true);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						// On success, bind shows a fixed message, while request shows the server's
						// result text.
						Toast.makeText(MobileVerifyActivity.this, result.isError() ? result.getErrorMessage()
								: bind ? "手机验证成功" : result.getResut().toString(), Toast.LENGTH_SHORT).show();
						if (bind && !result.isError()) {
							finish();
						}
					}
				});
			}
		});
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
