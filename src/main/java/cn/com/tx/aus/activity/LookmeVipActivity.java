/*
 * Lists the users who viewed me, for VIP users, on top of UserListActivity. fetch supplies the
 * server answer, detail builds each row's age text, and onItemClick opens the tapped user's
 * profile.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.DateUtil;

/**
 * Who viewed me, for VIP users: the viewers, newest first; a row opens that user's profile.
 */
public class LookmeVipActivity extends UserListActivity {

	public LookmeVipActivity() {
		super(R.layout.aus_lookme_vip);
	}

	@Override
	protected AusResultDo fetch() {
		return SnsService.getInstance().lookme(F.user.getUid(), F.user.getSkey(), Long.MAX_VALUE);
	}

	@Override
	protected String detail(UserDo u) {
		// For example, a birth that DateUtil turns into 28 shows "28岁"; a null birth shows an
		// empty detail.
		return u.getBirth() == null ? "" : DateUtil.birth2Age(u.getBirth()) + "岁";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PersonalInfoActivity.class);
		intent.putExtra(PersonalInfoActivity.KEY_USER, users.get(position));
		startActivity(intent);
	}
}
