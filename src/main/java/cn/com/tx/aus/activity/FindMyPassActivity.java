/*
 * Asks the server to recover an account by phone number. onClick checks the number, calls
 * UserService.recoverByPhone on a background thread, then shows either the error message or the
 * server's result text in a long toast on the UI thread.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * Find password: the back end sends the account and password to the bound phone number.
 */
public class FindMyPassActivity extends BaseActivity implements View.OnClickListener {

	private EditText phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_find_pass);
		phone = (EditText) findViewById(R.id.find_phone);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.find_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Trimmed, so spaces around the number are not sent; a blank number stops here with a
		// short toast.
		final String number = phone.getText().toString().trim();
		if (StringUtil.isBlank(number)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在提交...");
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				final AusResultDo result = UserService.getInstance().recoverByPhone(number);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog closes before the toast, whatever the outcome.
						dismissLoadingDialog();
						Toast.makeText(FindMyPassActivity.this,
								result.isError() ? result.getErrorMessage() : result.getResut().toString(),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
