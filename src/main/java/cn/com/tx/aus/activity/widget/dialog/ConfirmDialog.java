package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.jq.aus.R;

/**
 * A question with an ok and a cancle button. The ok button always goes to the caller's listener;
 * the cancle button does so only after IsCancle(true) (the head picker uses it for its second
 * choice), otherwise it only closes the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView tip, content, ok, cancle;
	private boolean cancleToListener;
	private View.OnClickListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		tip = (TextView) findViewById(R.id.tip);
		content = (TextView) findViewById(R.id.content);
		ok = (TextView) findViewById(R.id.ok);
		cancle = (TextView) findViewById(R.id.cancle);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	public void IsCancle(boolean isCancle) {
		cancleToListener = isCancle;
	}

	/**
	 * Null ok/cancle texts keep 确定/取消; a null tip hides the title.
	 */
	public void showTips(String tip, String content, boolean showCancle, String ok, String cancle, View.OnClickListener listener) {
		this.tip.setText(tip);
		this.tip.setVisibility(tip == null ? View.GONE : View.VISIBLE);
		this.content.setText(content);
		this.ok.setText(ok == null ? "确定" : ok);
		this.cancle.setText(cancle == null ? "取消" : cancle);
		this.cancle.setVisibility(showCancle ? View.VISIBLE : View.GONE);
		this.listener = listener;
		show();
	}

	@Override
	public void onClick(View v) {
		if (listener != null && (v == ok || cancleToListener)) {
			listener.onClick(v);
		}
		dismiss();
	}
}
