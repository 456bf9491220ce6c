package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.jq.aus.R;

/**
 * Explains the monthly 交友 (message) service.
 */
public class JiaoyouDialog extends Dialog {

	public JiaoyouDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.tip)).setText("包月交友服务说明");
		((TextView) findViewById(R.id.content)).setText("开通包月服务后，在服务期内可与所有异性会员免费收发消息，不再消耗金豆；服务到期后需重新开通。");
		findViewById(R.id.cancle).setVisibility(View.GONE);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showTips() {
		show();
	}
}
