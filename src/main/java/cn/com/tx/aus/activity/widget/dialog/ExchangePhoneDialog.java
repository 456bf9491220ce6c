package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * Phone exchange prompt. With a tuid it takes the user's own phone, stores it and asks tuid for an
 * exchange; otherwise it shows the message and the negative button (e.g. 开通SVIP).
 */
public class ExchangePhoneDialog extends AlertDialog {

	private final Context context;

	public ExchangePhoneDialog(Context context) {
		super(context, R.layout.dialog_phone);
		this.context = context;
	}

	@Override
	public ExchangePhoneDialog builder() {
		return this;
	}

	@Override
	public ExchangePhoneDialog setMsg(String text) {
		super.setMsg(text);
		return this;
	}

	public ExchangePhoneDialog setTuid(final Integer tuid) {
		final TextView phone = (TextView) dialog.findViewById(R.id.phone);
		phone.setVisibility(View.VISIBLE);
		setPositiveButton("确定", new View.OnClickListener() {
			public void onClick(View v) {
				String number = phone.getText().toString().trim();
				if (StringUtil.isNotBlank(number)) {
					F.user.setPhone(number);
					new UserDao(context).updateUser(F.user);
					ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler((BaseActivity) context), tuid));
				}
			}
		});
		return this;
	}
}
