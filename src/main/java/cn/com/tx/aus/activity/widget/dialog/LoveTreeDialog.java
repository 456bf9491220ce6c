/*
 * Reuses the confirm layout as a one-button dialog: the cancle view is hidden, and a click on the
 * ok view runs an optional listener and then dismisses. Setters fill the title, text and button
 * label.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.jq.aus.R;

/**
 * An offer with a title, a text and one button; the button runs the listener and closes it.
 */
public class LoveTreeDialog extends Dialog {

	private TextView tip, content, button;
	private View.OnClickListener listener;

	public LoveTreeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		tip = (TextView) findViewById(R.id.tip);
		content = (TextView) findViewById(R.id.content);
		button = (TextView) findViewById(R.id.ok);
		findViewById(R.id.cancle).setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null listener leaves the button only closing the dialog; it is read on each
				// click, so setting it after show still takes effect.
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void setTip(String tip) {
		this.tip.setText(tip);
	}

	public void setContent(String content) {
		this.content.setText(content);
	}

	public void setButtonName(String name) {
		button.setText(name);
	}

	public void setOnclickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void showTips() {
		show();
	}
}
