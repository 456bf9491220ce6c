/*
 * Builds a title-less Dialog from a layout and fills its tip, content, ok and cancle views through
 * chained setters. Both buttons start hidden, and each becomes visible only when its setter is
 * called. A button click runs the caller's listener first and then dismisses. Subclasses pass
 * their own layout, which has to hold the same view ids.
 */
package cn.com.tx.aus.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.jq.aus.R;

/**
 * A title, a (scrolling) message and up to two buttons. A button shows only once it is set; it
 * runs its listener, then closes the dialog.
 */
public class AlertDialog {

	protected final Dialog dialog;

	public AlertDialog(Context context) {
		this(context, R.layout.dialog_confirm);
	}

	protected AlertDialog(Context context, int layout) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.findViewById(R.id.ok).setVisibility(View.GONE);
		dialog.findViewById(R.id.cancle).setVisibility(View.GONE);
	}

	public AlertDialog builder() {
		return this;
	}

	public AlertDialog setTitle(String text) {
		((TextView) dialog.findViewById(R.id.tip)).setText(text);
		return this;
	}

	public AlertDialog setMsg(String text) {
		((TextView) dialog.findViewById(R.id.content)).setText(text);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(R.id.ok, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(R.id.cancle, text, listener);
	}

	/**
	 * Wrapping the listener means dismiss runs after the listener returns, so the listener can
	 * still read views inside the dialog.
	 */
	private AlertDialog button(int id, String text, final View.OnClickListener listener) {
		TextView button = (TextView) dialog.findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
