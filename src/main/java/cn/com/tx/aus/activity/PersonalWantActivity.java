/*
 * Edits the current user's partner wishes as a column of tap-to-pick rows and saves them when the
 * save button is pressed. The stored UserWantDo for F.user's uid becomes a JSONObject, form, which
 * is shared by every row: each row reads its shown value from form under its own key and writes
 * its picked id back there. Saving turns form back into a UserWantDo and runs AmUserInfoRunnable
 * on a worker thread. The runnable gets a UserDo holding only the uid, and its result goes to the
 * handler from PersonalEditActivity.savedHandler.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.AgeSelector;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HeightSelector;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.ItemSelector;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 择偶资料修改: one row a wish, each with 不限; saved through AmUserInfoRunnable.
 */
public class PersonalWantActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout rows;
	private JSONObject form;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_want);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		rows = (LinearLayout) findViewById(R.id.want_rows);
		UserWantDo want = new UserWantDao(this).getUserWant(F.user.getUid());
		// With no stored wishes the form starts empty, so every row reads null and shows 不限 until
		// something is picked.
		form = want == null ? new JSONObject() : (JSONObject) JSON.toJSON(want);
		// Final so the anonymous province source below can read it; the list is loaded once here
		// and scanned on each getIds or getValue call.
		final List<TxLocationDo> provinces = new LocationDao(this).getProvinces();
		row("居住地", "province", new ItemSelector() {
			public List<Integer> getIds() {
				List<Integer> ids = new ArrayList<Integer>();
				for (TxLocationDo l : provinces) {
					ids.add(l.getLid());
				}
				return ids;
			}

			public String getValue(int id) {
				for (TxLocationDo l : provinces) {
					if (l.getLid() == id) {
						return l.getName();
					}
				}
				// An id that matches no province has no name, so null is returned.
				return null;
			}
		});
		row("最小年龄", "minAge", new AgeSelector());
		row("最大年龄", "maxAge", new AgeSelector());
		row("最低身高", "minHeight", new HeightSelector());
		row("最高身高", "maxHeight", new HeightSelector());
		row("最低收入", "minIncome", IncomeEnum.DEFAULT);
		row("最低学历", "minEdu", EduEnum.DEFAULT);
	}

	/** A row "label value" whose tap picks one of 不限 (0) and the source's items. */
	private void row(final String label, final String key, final ItemSelector items) {
		// The wrapper puts id 0 at the head of the list the wrapped source returns. The province
		// source builds a fresh list on each call, so opening its dialog again adds only one 0.
		final ItemSelector source = new ItemSelector() {
			public List<Integer> getIds() {
				List<Integer> ids = items.getIds();
				ids.add(0, 0);
				return ids;
			}

			public String getValue(int id) {
				return id == 0 ? "不限" : items.getValue(id);
			}
		};
		LinearLayout row = new LinearLayout(this);
		row.setPadding(24, 24, 24, 24);
		TextView name = new TextView(this);
		name.setText(label);
		final TextView value = new TextView(this);
		// When NumericUtil.isNullOr0 holds for the stored value, the row shows id 0, which is 不限.
		// Otherwise the stored id is passed to the wrapped source for its text; for example,
		// minAge 25 shows AgeSelector's text for 25.
		value.setText(source.getValue(NumericUtil.isNullOr0(form.getInteger(key)) ? 0 : form.getInteger(key)));
		row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(value);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is given the row's label, the wrapped source and the current value as
				// an array. Its callback takes the first chosen id as the row's single value.
				new ChoseItemDialog(PersonalWantActivity.this, false, label, source,
						NumericUtil.intToArray(form.getInteger(key)), new IChoseItem() {
							public void chose(List<Integer> ids) {
								// Choosing 不限 stores 0 in form, which is the same value an unset
								// row reads as 不限. Form and the label are updated together, so
								// what is saved matches what is shown.
								form.put(key, ids.get(0));
								value.setText(source.getValue(ids.get(0)));
							}
						}).showTips();
			}
		});
		rows.addView(row);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// The keys the rows wrote map onto UserWantDo properties of the same names; the uid is
		// then set from the current user.
		UserWantDo want = form.toJavaObject(UserWantDo.class);
		want.setUid(F.user.getUid());
		// The UserDo carries only the uid, since this screen edits only the wishes.
		UserDo user = new UserDo();
		user.setUid(F.user.getUid());
		showLoadingDialog("正在保存...");
		ThreadUtil.execute(new AmUserInfoRunnable(user, want, null, PersonalEditActivity.savedHandler(this)));
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
