package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.jq.aus.R;

/**
 * A small toast-like message. A tap on it closes it; with autoOver it closes itself after 2 s.
 */
public class TxMainDialog extends Dialog {

	private TextView text;
	private final Runnable over = new Runnable() {
		public void run() {
			dismiss();
		}
	};

	public TxMainDialog(Context context) {
		this(context, false);
	}

	/**
	 * cancelOutside: a touch outside the message closes it too.
	 */
	public TxMainDialog(Context context, boolean cancelOutside) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_toast);
		setCanceledOnTouchOutside(cancelOutside);
		text = (TextView) findViewById(R.id.content);
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showTips(String content, boolean autoOver) {
		text.setText(content);
		text.removeCallbacks(over);
		show();
		if (autoOver) {
			text.postDelayed(over, 2000);
		}
	}
}
