/*
 * Sends feedback. The send button trims the text, refuses blank input, and posts it with uid and
 * skey through ReportService.addReport on a worker thread. On the UI thread the loading dialog is
 * closed and either the error message or the result text is toasted. The screen closes only on
 * success, so text that failed to send stays for a retry.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ReportService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 意见反馈: the text goes to ReportService.addReport.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_report);
		text = (EditText) findViewById(R.id.report_text);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.report_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		final String content = text.getText().toString().trim();
		if (StringUtil.isBlank(content)) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在提交...");
		ThreadUtil.execute(new Runnable() {
			public void run() {
				final AusResultDo result = ReportService.getInstance().addReport(F.user.getUid(), F.user.getSkey(), content);
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						// On success the toast shows whatever getResut holds, converted with
						// toString.
						Toast.makeText(ReportActivity.this, result.isError() ? result.getErrorMessage() : result.getResut().toString(), Toast.LENGTH_SHORT).show();
						if (!result.isError()) {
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
