/*
 * Builds untitled loading dialogs from R.layout.dialog_loading showing the given text, which
 * callers must show and dismiss themselves, and shows a plain message alert at once.
 */
package cn.com.tx.aus.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.com.jq.aus.R;

/**
 * Loading dialogs (returned, not shown yet) and a shown alert with one 确定 button.
 */
public class DialogUtil {

	public static Dialog newLoadingDialog(Context context, String content) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.content)).setText(content);
		return dialog;
	}

	/**
	 * Gives exactly the same dialog as newLoadingDialog.
	 */
	public static Dialog newClipLoading(Context context, String content) {
		return newLoadingDialog(context, content);
	}

	public static void newAlertDialog(Context context, String message) {
		// A null listener still closes the alert when 确定 is tapped.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
