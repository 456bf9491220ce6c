/*
 * Edits the user's profile. Each row reads its value from a JSON snapshot of F.user, overlaid by
 * pending edits, and picking a value writes only that key into changed. Location rows use the city
 * dialog, birth uses a date picker, and the other rows use ChoseItemDialog over their
 * ItemSelector. Save merges changed with uid, nick and summary into a UserDo and hands it to
 * AmUserInfoRunnable; savedHandler reports the outcome on the main thread.
 */
package cn.com.tx.aus.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CityDialog;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HeightSelector;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.ItemSelector;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人资料修改: nick, monologue and one row a profile field; the changed fields are saved through
 * AmUserInfoRunnable.
 */
public class PersonalEditActivity extends BaseActivity implements View.OnClickListener {

	private EditText nick, summary;
	private LinearLayout rows;
	/** F.user's fields, and the ones changed here. */
	private JSONObject current, changed = new JSONObject();
	/**
	 * Turns province and city codes into names for the location row.
	 */
	private LocationDao locationDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_edit);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		nick = (EditText) findViewById(R.id.edit_nick);
		summary = (EditText) findViewById(R.id.edit_summary);
		rows = (LinearLayout) findViewById(R.id.edit_rows);
		locationDao = new LocationDao(this);
		// JSON.toJSON yields a map keyed by UserDo property names. Each row key such as "wantBaby"
		// must match one of those names, or get finds nothing.
		current = (JSONObject) JSON.toJSON(F.user);
		nick.setText(F.user.getNick());
		summary.setText(F.user.getSummary());
		// These two rows have no selector; Row.onClick and show handle them by their key instead.
		new Row("所在地", "province", null, false);
		new Row("生日", "birth", null, false);
		new Row("身高", "height", new HeightSelector(), false);
		new Row("体重", "weight", new ItemSelector() {
			public List<Integer> getIds() {
				List<Integer> ids = new ArrayList<Integer>();
				// Weights 35 to 120; the id is the stored value and shows as, for example, "60kg".
				for (int i = 35; i <= 120; i++) {
					ids.add(i);
				}
				return ids;
			}

			public String getValue(int id) {
				return id + "kg";
			}
		}, false);
		new Row("血型", "blood", BloodEnum.DEFAULT, false);
		new Row("学历", "edu", EduEnum.DEFAULT, false);
		new Row("职业", "job", JobEnum.DEFAULT, false);
		new Row("收入", "income", IncomeEnum.DEFAULT, false);
		new Row("魅力部位", "beauty", BeautyEnum.DEFAULT, false);
		new Row("住房情况", "house", HouseEnum.DEFAULT, false);
		new Row("婚姻状况", "marry", MarryEnum.DEFAULT, false);
		new Row("是否要小孩", "wantBaby", WantbabyEnum.DEFAULT, false);
		new Row("异地恋", "rmtLove", RmtloveEnum.DEFAULT, false);
		new Row("婚前性行为", "msex", MsexEnum.DEFAULT, false);
		new Row("与父母同住", "withFamily", WithfamilyEnum.DEFAULT, false);
		// Sex 1 gets the female-preference list; any other value gets the male list.
		new Row("喜欢的类型", "like", F.user.getSex() == 1 ? LikeFemaleEnum.DEFAULT : LikeMaleEnum.DEFAULT, false);
		// Multi-choice rows store all picks OR-ed together in one number.
		new Row("兴趣爱好", "interest", bits(true), true);
		new Row("个性", "personal", bits(false), true);
	}

	/** The flags of InterestWrap or PersonalWrap, one id a bit. */
	private static ItemSelector bits(final boolean interest) {
		return new ItemSelector() {
			public List<Integer> getIds() {
				List<Integer> ids = new ArrayList<Integer>();
				// One id per enum constant, with id 1 << i; three constants give ids 1, 2 and 4.
				int n = interest ? InterestWrap.InterestEnum.values().length : PersonalWrap.PersonalEnum.values().length;
				for (int i = 0; i < n; i++) {
					ids.add(1 << i);
				}
				return ids;
			}

			public String getValue(int id) {
				return interest ? InterestWrap.getInterestDesc(id) : PersonalWrap.getPersonalDesc(id);
			}
		};
	}

	private Long get(String key) {
		// A pending edit wins over the original value. A key in neither gives null, which show
		// displays as 未填写.
		return changed.containsKey(key) ? changed.getLong(key) : current.getLong(key);
	}

	/** A row "label value"; a tap picks a new value. */
	private class Row implements View.OnClickListener, IChoseItem {
		String label, key;
		ItemSelector source;
		boolean multi;
		TextView value;

		Row(String label, String key, ItemSelector source, boolean multi) {
			this.label = label;
			this.key = key;
			this.source = source;
			this.multi = multi;
			// Each Row builds its own view and appends it to rows, so construction order is screen
			// order; show fills the value at once.
			LinearLayout row = new LinearLayout(PersonalEditActivity.this);
			row.setPadding(24, 24, 24, 24);
			TextView name = new TextView(PersonalEditActivity.this);
			name.setText(label);
			value = new TextView(PersonalEditActivity.this);
			value.setGravity(android.view.Gravity.RIGHT);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(value);
			row.setOnClickListener(this);
			rows.addView(row);
			show();
		}

		void show() {
			Long v = get(key);
			String text = "";
			// Zero counts as unfilled, the same as null.
			if (NumericUtil.isNullOr0(v)) {
				text = "未填写";
			} else if (key.equals("province")) {
				// A missing or zero city shows the province name alone.
				Long city = get("city");
				text = locationDao.getLocation(v.intValue()).getName()
						+ (NumericUtil.isNullOr0(city) ? "" : locationDao.getLocation(city.intValue()).getName());
			} else if (key.equals("birth")) {
				// Birth is held as epoch milliseconds.
				text = new SimpleDateFormat("yyyy-MM-dd").format(new Date(v));
			} else {
				for (Integer id : selected()) {
					// Names are joined with single spaces; with interest bits 1 and 4 set, the row
					// shows those two descriptions separated by a space.
					text += (text.length() > 0 ? " " : "") + source.getValue(id);
				}
			}
			value.setText(text);
		}

		/** The source's ids that the current value holds (its bits when multi). */
		List<Integer> selected() {
			Long now = get(key);
			List<Integer> selected = new ArrayList<Integer>();
			for (Integer id : source.getIds()) {
				// Single-choice rows match by equality and multi rows by bit test. For example,
				// now = 5 selects ids 1 and 4 but not 2.
				if (now != null && (multi ? (now & id) != 0 : now == id.intValue())) {
					selected.add(id);
				}
			}
			return selected;
		}

		public void onClick(View v) {
			if (key.equals("province")) {
				new CityDialog(PersonalEditActivity.this).builder().setTitle(label).setPositiveButton("确定", new View.OnClickListener() {
					public void onClick(View view) {
						// The picker comes from the button's tag. All three codes are replaced
						// together, so a new province never keeps the old city or district.
						CityPicker picker = (CityPicker) view.getTag();
						changed.put("province", picker.getProvince_code());
						changed.put("city", picker.getCity_code());
						changed.put("district", picker.getCouny_code());
						show();
					}
				}).show();
			} else if (key.equals("birth")) {
				Calendar c = Calendar.getInstance();
				Long birth = get(key);
				if (NumericUtil.isNullOr0(birth)) {
					// With no birth set, the picker opens at today's date 25 years back.
					c.add(Calendar.YEAR, -25);
				} else {
					c.setTimeInMillis(birth);
				}
				new DatePickerDialog(PersonalEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Calendar c = Calendar.getInstance();
						// clear() zeroes the time fields, so the stored birth is midnight of the
						// chosen date in local time.
						c.clear();
						c.set(year, month, day);
						changed.put("birth", c.getTimeInMillis());
						show();
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				new ChoseItemDialog(PersonalEditActivity.this, multi, label, source, selected(), this).showTips();
			}
		}

		public void chose(List<Integer> ids) {
			// Single choice keeps the last id; multi choice ORs them, so [1, 4] becomes 5. An
			// empty list stores 0, which shows as 未填写.
			int v = 0;
			for (Integer id : ids) {
				v = multi ? v | id : id;
			}
			changed.put(key, v);
			show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		String name = nick.getText().toString().trim();
		if (StringUtil.isBlank(name)) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// A copy is used, so adding uid, nick and summary leaves changed untouched. Only the
		// edited keys plus those three are set on the UserDo that is sent.
		JSONObject sent = new JSONObject();
		sent.putAll(changed);
		sent.put("uid", F.user.getUid());
		sent.put("nick", name);
		sent.put("summary", summary.getText().toString().trim());
		showLoadingDialog("正在保存...");
		ThreadUtil.execute(new AmUserInfoRunnable(sent.toJavaObject(UserDo.class), null, null, savedHandler(this)));
	}

	/**
	 * AmUserInfoRunnable's answer for an edit screen: closes the loading dialog, says how the save
	 * went and, once saved, closes the screen.
	 */
	static Handler savedHandler(final BaseActivity screen) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts
		// to it.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				screen.dismissLoadingDialog();
				// what == 1 means saved; any other value takes obj as the error text.
				Toast.makeText(screen, msg.what == 1 ? "保存成功" : (String) msg.obj, Toast.LENGTH_SHORT).show();
				if (msg.what == 1) {
					screen.finish();
				}
			}
		};
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
