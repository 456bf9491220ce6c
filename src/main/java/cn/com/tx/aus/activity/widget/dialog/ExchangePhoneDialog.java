package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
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
					askPhone(tuid);
				}
			}
		});
		return this;
	}

	private void askPhone(final Integer tuid) {
		final Integer uid = F.user.getUid();
		final String skey = F.user.getSkey();
		final Handler ui = new Handler(Looper.getMainLooper());
		ThreadUtil.execute(new Runnable() {
			public void run() {
				final AusResultDo result = UserService.getInstance().changePhone(uid, skey, tuid);
				ui.post(new Runnable() {
					public void run() {
						Toast.makeText(context, result.isError() ? result.getErrorMessage() : "已发出互换手机号码的请求",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
