package cn.com.tx.aus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

/**
 * The users who asked to exchange phones with me. Tapping one asks back, as the other exchange
 * paths do, which completes the exchange; then the row shows that user's phone.
 */
public class ExchangePhoneActivity extends UserListActivity {

	public ExchangePhoneActivity() {
		super(R.layout.aus_exchange_phone);
	}

	@Override
	protected AusResultDo fetch() {
		return UserService.getInstance().getMyChangePhones(F.user.getUid(), F.user.getSkey());
	}

	@Override
	protected String detail(UserDo u) {
		return u.getPhone() == null ? "请求与您交换手机号，点击交换" : "手机号：" + u.getPhone();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The rule of the other exchange paths: SVIP only, and one's own phone first.
		Integer fuid = users.get(position).getUid();
		if (!VipUtil.isSvipUser(F.user.getVip())) {
			new ExchangePhoneDialog(this).builder().setMsg("开通SVIP才能互换手机号码哦~").setNegativeButton("开通SVIP", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ExchangePhoneActivity.this, OldBuySvipActivity.class));
				}
			}).show();
		} else if (StringUtil.isBlank(F.user.getPhone())) {
			new ExchangePhoneDialog(this).builder().setMsg("请输入电话号码，该信息不对外公开").setTuid(fuid).show();
		} else {
			ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(this), fuid));
		}
	}

	/**
	 * AskPhoneHandler's answer, from either path above: it is shown, and the list reloads so
	 * that an exchanged phone shows.
	 */
	@Override
	public void showToast(String content) {
		super.showToast(content);
		load();
	}
}
