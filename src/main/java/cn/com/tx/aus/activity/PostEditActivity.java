/*
 * Posts to the love tree. The more button trims the text, rejects it when blank, and sends it with
 * the user's uid and skey through SnsService.addLoveTree on a worker thread. The result is handled
 * back on the UI thread: an error shows its message and leaves the text in place for another try.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * Writes a love tree post. Once the server took it, the result is 1 and the screen closes.
 */
public class PostEditActivity extends BaseActivity implements View.OnClickListener {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_post_edit);
		content = (EditText) findViewById(R.id.post_content);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Trimmed so input made only of whitespace counts as blank and is refused before any
		// network call.
		final String text = content.getText().toString().trim();
		if (StringUtil.isBlank(text)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在发布...");
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				final AusResultDo result = SnsService.getInstance().addLoveTree(F.user.getUid(), F.user.getSkey(), text);
				// The toast, the dialog and finish must run on the UI thread, so the service
				// result is handed back there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						if (result.isError()) {
							Toast.makeText(PostEditActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
						} else {
							setResult(1);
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
