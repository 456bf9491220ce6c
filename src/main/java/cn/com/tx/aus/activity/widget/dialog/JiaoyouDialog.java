/*
 * Fills the one-button offer dialog with a fixed title and explanatory text.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;

/**
 * Explains the monthly 交友 (message) service.
 */
public class JiaoyouDialog extends LoveTreeDialog {

	public JiaoyouDialog(Context context) {
		super(context);
		setTip("包月交友服务说明");
		setContent("开通包月服务后，在服务期内可与所有异性会员免费收发消息，不再消耗金豆；服务到期后需重新开通。");
	}
}
