/*
 * Shows another user's profile and lets the viewer exchange phone numbers, send a "heart", open a
 * chat, view photos or step to a random recommended person. onCreate runs initView, which binds
 * views and prepares the icons, and then initData, which picks the profile to show: a UserDo or a
 * uid from the intent, or, in next-person mode, a recommendation fetched through newHandler. load
 * starts PersonInfoRunnable with a PersonalInfoHandler built around this activity, and
 * refreshData(UserWrap) swaps in the loaded wrapper and redraws every section. userWrap, uid and
 * nextperson are shared between these steps and the click handlers, and the buttons that act on
 * the profile do nothing while userWrap or its user is null.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.BrightEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.handler.PersonalInfoHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.runnable.PersonInfoRunnable;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情
 * 
 */
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener, GalleryFlow.IOnItemClickListener {
	/**
	 * Intent extra keys: KEY_USER carries a serialized UserDo, and KEY_UID carries only an int
	 * uid.
	 */
	public static final String KEY_USER = "UP";
	public static final String KEY_UID = "UI";

	/**
	 * Holds the profile now shown: user, wanted-partner preferences and photos. Every click action
	 * reads it, and it is replaced on each successful load.
	 */
	UserWrap userWrap;
	/**
	 * Uid of the profile being shown. It is 0 while none is chosen, including the moment right
	 * after initData resets it.
	 */
	int uid;
	View back, sendPhone, sendHeart;
	TextView title, age, online, sex, location, phone, domicile, personality,
			interest, weight, constellation, nick, info, personals_age,
			personals_hight, personals_education, personals_income,
			monologue_sign, detailed_sign, personals_sign, professional,
			marriage, house, charm, child, like, bright, place,
			monologue, blood, parents, sendHeartTip, nophoto, noInfo, nothing;
	ImageView vip1, vip2, vip3, vip4, vid, vphone;
	CircularImage face;
	RelativeLayout domicile_layout, personality_layout, interest_layout,
			sex_layout, like_layout,
			personals_age_layout, personals_hight_layout,
			personals_education_layout, personals_income_layout, child_layout,
			marriage_layout, house_layout, charm_layout, place_layout,
			blood_layout, professional_layout, weight_layout,
			constellation_layout, parents_layout, photoLayout, personal_layout;
	GalleryFlow gallery;
	PersonInfoGalleryAdpter adapter;
	View dividing2;
	ImageView person_right;
	/**
	 * Message code that makes newHandler fetch a recommendation; it differs from 2, the code
	 * newHandler reads for the fetched result.
	 */
	private final int NEXT_PERSON = 3;
	/**
	 * Read from the "person_next" intent extra; it decides whether the next-person arrow is shown.
	 */
	private Boolean flag_next = false;
	PropertiesUtil prop = PropertiesUtil.getInstance();

	Drawable boy_logo, online_logo, no_online_logo, detailed_logo,
			monologue_logo, personals_logo;
	LinearLayout info_Layout, monologue_layout, detailed_layout,
			personals_layout, vip_layout;
	LocationDao locationDao;
	/**
	 * Built in initData on the current looper and passed to PersonInfoRunnable so the loaded
	 * profile comes back to this activity.
	 */
	PersonalInfoHandler handler;
	TextView more;
	PropertiesUtil props;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aus_personal_infos);
		// initView must run first, because initData sets listeners and text on the views it binds.
		initView();
		initData();
	}

	/**
	 * Binds every view to its field. init() has to run before the sex check below, since that
	 * branch uses the drawables init() creates.
	 */
	private void initView() {
		flag_next = getIntent().getBooleanExtra("person_next", false);
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		more = (TextView) findViewById(R.id.more);
		more.setText("消息");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		sendPhone = findViewById(R.id.sendPhone);
		sendHeartTip = (TextView) findViewById(R.id.sendHeartTip);
		sendHeart = findViewById(R.id.sendHeart);
		person_right = (ImageView) findViewById(R.id.person_right);
		person_right.setOnClickListener(this);
		face = (CircularImage) findViewById(R.id.face);
		gallery = (GalleryFlow) findViewById(R.id.gallery);
		vip1 = (ImageView) findViewById(R.id.vip1);
		vip2 = (ImageView) findViewById(R.id.vip2);
		vip3 = (ImageView) findViewById(R.id.vip3);
		vip4 = (ImageView) findViewById(R.id.vip4);
		vid = (ImageView) findViewById(R.id.vid);
		vphone = (ImageView) findViewById(R.id.vphone);
		init();
		age = (TextView) findViewById(R.id.age);
		online = (TextView) findViewById(R.id.online);
		monologue_sign = (TextView) findViewById(R.id.monologue_sign);
		detailed_sign = (TextView) findViewById(R.id.detailed_sign);
		personals_sign = (TextView) findViewById(R.id.personals_sign);
		personal_layout = (RelativeLayout) findViewById(R.id.personal_layout);
		// The viewer's own sex, not the profile's: when it is 2, the age and section headers get
		// the icons prepared in init().
		if (F.user.getSex() == 2) {
			age.setCompoundDrawables(boy_logo, null, null, null);
			monologue_sign.setCompoundDrawables(monologue_logo, null, null,
					null);
			detailed_sign.setCompoundDrawables(detailed_logo, null, null, null);
			personals_sign.setCompoundDrawables(personals_logo, null, null,
					null);
		}

		nick = (TextView) findViewById(R.id.nick);
		location = (TextView) findViewById(R.id.location);
		bright = (TextView) findViewById(R.id.bright);
		phone = (TextView) findViewById(R.id.phone);
		info = (TextView) findViewById(R.id.info);
		monologue = (TextView) findViewById(R.id.monologue);
		constellation = (TextView) findViewById(R.id.constellation);
		weight = (TextView) findViewById(R.id.weight);
		blood = (TextView) findViewById(R.id.blood);
		professional = (TextView) findViewById(R.id.professional);
		marriage = (TextView) findViewById(R.id.marriage);
		house = (TextView) findViewById(R.id.house);
		charm = (TextView) findViewById(R.id.charm);
		child = (TextView) findViewById(R.id.child);
		like = (TextView) findViewById(R.id.like);
		sex = (TextView) findViewById(R.id.sex);
		place = (TextView) findViewById(R.id.place);

		personality = (TextView) findViewById(R.id.personality);
		interest = (TextView) findViewById(R.id.interest);
		parents = (TextView) findViewById(R.id.parents);

		domicile = (TextView) findViewById(R.id.domicile);

		personals_age = (TextView) findViewById(R.id.personals_age);
		personals_hight = (TextView) findViewById(R.id.personals_hight);
		personals_education = (TextView) findViewById(R.id.personals_education);
		personals_income = (TextView) findViewById(R.id.personals_income);

		dividing2 = findViewById(R.id.dividing2);
		photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);

		info_Layout = (LinearLayout) findViewById(R.id.info_Layout);
		monologue_layout = (LinearLayout) findViewById(R.id.monologue_layout);
		detailed_layout = (LinearLayout) findViewById(R.id.detailed_layout);
		personals_layout = (LinearLayout) findViewById(R.id.personals_layout);

		vip_layout = (LinearLayout) findViewById(R.id.vip_layout);

		constellation_layout = (RelativeLayout) findViewById(R.id.constellation_layout);
		weight_layout = (RelativeLayout) findViewById(R.id.weight_layout);
		blood_layout = (RelativeLayout) findViewById(R.id.Blood_layout);
		professional_layout = (RelativeLayout) findViewById(R.id.professional_layout);
		marriage_layout = (RelativeLayout) findViewById(R.id.marriage_layout);
		house_layout = (RelativeLayout) findViewById(R.id.house_layout);
		charm_layout = (RelativeLayout) findViewById(R.id.charm_layout);
		child_layout = (RelativeLayout) findViewById(R.id.child_layout);
		like_layout = (RelativeLayout) findViewById(R.id.like_layout);
		sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);
		place_layout = (RelativeLayout) findViewById(R.id.place_layout);
		personality_layout = (RelativeLayout) findViewById(R.id.personality_layout);
		interest_layout = (RelativeLayout) findViewById(R.id.interest_layout);
		parents_layout = (RelativeLayout) findViewById(R.id.parents_layout);

		domicile_layout = (RelativeLayout) findViewById(R.id.domicile_layout);

		personals_age_layout = (RelativeLayout) findViewById(R.id.personals_age_layout);
		personals_hight_layout = (RelativeLayout) findViewById(R.id.personals_hight_layout);
		personals_education_layout = (RelativeLayout) findViewById(R.id.personals_education_layout);
		personals_income_layout = (RelativeLayout) findViewById(R.id.personals_income_layout);
		nophoto = (TextView) findViewById(R.id.nophoto);
		noInfo = (TextView) findViewById(R.id.noInfo);
		nothing = (TextView) findViewById(R.id.nothing);
	}

	/**
	 * Loads the icon drawables and gives each one bounds equal to its minimum size.
	 * setCompoundDrawables draws a drawable at its own bounds, so without this the icons would
	 * have zero size.
	 */
	private void init() {

		Resources res = getResources();
		boy_logo = res.getDrawable(R.drawable.aus_info_boy);
		online_logo = res.getDrawable(R.drawable.online);
		no_online_logo = res.getDrawable(R.drawable.not_online);
		detailed_logo = res.getDrawable(R.drawable.aus_info_detailed_boy);
		monologue_logo = res.getDrawable(R.drawable.aus_info_monologue_boy);
		personals_logo = res.getDrawable(R.drawable.aus_info_personals_boy);

		boy_logo.setBounds(0, 0, boy_logo.getMinimumWidth(),
				boy_logo.getMinimumHeight());
		online_logo.setBounds(0, 0, online_logo.getMinimumWidth(),
				online_logo.getMinimumHeight());
		no_online_logo.setBounds(0, 0, no_online_logo.getMinimumWidth(),
				no_online_logo.getMinimumHeight());
		detailed_logo.setBounds(0, 0, detailed_logo.getMinimumWidth(),
				detailed_logo.getMinimumHeight());
		monologue_logo.setBounds(0, 0, monologue_logo.getMinimumWidth(),
				monologue_logo.getMinimumHeight());
		personals_logo.setBounds(0, 0, personals_logo.getMinimumWidth(),
				personals_logo.getMinimumHeight());

	}

	/**
	 * Runs once from onCreate and again for each tap on the next-person arrow. Each run re-creates
	 * the LocationDao and the handler and re-registers listeners, which also restores the
	 * sendHeart listener that a heart click removes.
	 */
	private void initData() {
		props = PropertiesUtil.getInstance();
		person_right
				.setVisibility(flag_next == false ? View.GONE : View.VISIBLE);

		locationDao = new LocationDao(this);
		handler = new PersonalInfoHandler(Looper.myLooper(), this);

		back.setOnClickListener(this);

		sendPhone.setOnClickListener(this);

		title.setText("加载中");

		// Reset so a stale id from the previous person is not used while the next one is still
		// being resolved.
		uid = 0;

		// After the first arrow tap, nextperson stays true, so every later run takes this path.
		// The recommendation then comes back to newHandler as message 2.
		if (nextperson) {
			// 获取下一个
			Message msg = new Message();
			msg.what = NEXT_PERSON;
			newHandler.sendMessage(msg);
		} else {
			// When the intent carries a full UserDo with a non-zero uid, it is wrapped right away.
			// The chat, phone and heart buttons then work before the full load returns.
			UserDo user = (UserDo) getIntent().getSerializableExtra(KEY_USER);
			if (user != null && NumericUtil.isNotNullOr0(user.getUid())) {
				userWrap = new UserWrap();
				userWrap.setUser(user);
				uid = user.getUid();
				load(user.getUid());
			} else if (getIntent().getIntExtra(KEY_UID, 0) > 0) {
				uid = getIntent().getIntExtra(KEY_UID, 0);
				load(getIntent().getIntExtra(KEY_UID, 0));
			}
		}

		// sendHeartTip; refreshData sets it again for each loaded profile
		if (prop.isHearted(uid)) {
			Drawable drawable = getResources().getDrawable(R.drawable.heart_big_p);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sendHeartTip.setCompoundDrawables(drawable, null, null, null);
		}
		
		// Registered again on every run, because the heart click clears this listener to block
		// repeat sends.
		sendHeart.setOnClickListener(this);
	}

	/**
	 * Shows the loading dialog and runs the fetch for one uid off the UI thread; the result is
	 * handed to the PersonalInfoHandler.
	 */
	public void load(int uid) {
		showClipLoadingDialog("加载中...");
		ThreadUtil.execute(new PersonInfoRunnable(uid, handler));
	}

	/**
	 * A null wrapper is ignored, so the profile shown before stays on screen.
	 */
	public void refreshData(UserWrap userWrap) {
		if (userWrap != null) {
			this.userWrap = userWrap;
			refreshData();
		}
	}

	/**
	 * Restores views that refreshData can only hide (age, constellation row, badge bar). Without
	 * this, hiding them for one person would carry over to the next.
	 */
	private void accordingToLayout() {
		age.setVisibility(View.VISIBLE);
		constellation_layout.setVisibility(View.VISIBLE);
		vip_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Counts the badges made visible in the current refresh (at most six); zero hides the whole
	 * badge bar.
	 */
	int shownBadges = 0;

	
	/**
	 * Redraws the user section, the wanted-partner section and the gallery from userWrap. Each
	 * optional field with a null or 0 value has its row hidden instead of showing an empty label.
	 */
	private void refreshData() {
		if (userWrap != null) {
			if (userWrap.getUser() != null) {// user
				if (StringUtil.isNotBlank(userWrap.getUser().getSummary())) {
					System.out.println("summary:" + userWrap.getUser().getSummary());
					monologue.setText(userWrap.getUser().getSummary());
				} else {
					monologue.setText("暂未填写");
				}
				if (StringUtil.isNotBlank(userWrap.getUser().getNick())) {
					title.setText(StringUtil.deHtml(userWrap.getUser().getNick()));
					nick.setText(StringUtil.deHtml(userWrap.getUser().getNick()));
				}
				// Province and city names are joined with no separator, and both ids must be
				// non-zero; with only a province set, the location is left blank.
				if (NumericUtil.isNotNullOr0(userWrap.getUser().getProvince())
						&& NumericUtil.isNotNullOr0(userWrap.getUser().getCity())) {
					location.setText(locationDao.getLocation(userWrap.getUser().getProvince()).getName()
							+ locationDao.getLocation(userWrap.getUser().getCity()).getName());
				} else {
					location.setText("");
				}
				if (NumericUtil.isNotNullOr0(userWrap.getUser().getBirth())) {
					// The birth value is converted by DateUtil.birth2Age to a byte age and printed
					// as a number.
					age.setText(Byte.toString(DateUtil.birth2Age(userWrap.getUser().getBirth())));
				} else {
					age.setVisibility(View.GONE);
				}
				info.setText(AusUtil.getHeightEduIncome(userWrap.getUser()));
				// A blank face URL falls back to the default avatar, so the previous person's face
				// is not left in place.
				if (StringUtil.isNotBlank(userWrap.getUser().getFace())) {
					ImageUtil.setImageFast(userWrap.getUser().getFace(), face,
							ImageUtil.PhotoType.SMALL);
				} else {
					face.setImageResource(F.DEFAULT_AVT);
				}
				// Each loaded profile shows its own heart state, so a next person does not keep
				// the previous one's.
				Drawable heart = getResources().getDrawable(prop.isHearted(userWrap.getUser().getUid())
						? R.drawable.heart_big_p : R.drawable.heart);
				heart.setBounds(0, 0, heart.getMinimumWidth(), heart.getMinimumHeight());
				sendHeartTip.setCompoundDrawables(heart, null, null, null);
				
				// The constellation comes from the same birth value; without it the row is hidden,
				// and only accordingToLayout shows it again.
				if (NumericUtil.isNotNullOr0(userWrap.getUser().getBirth())) {
					constellation.setText(DateUtil.getStarByBirth(userWrap
							.getUser().getBirth()));
				} else {
					constellation_layout.setVisibility(View.GONE);
				}
				// vip
				shownBadges = 0;
				if (VipUtil.isVipUser(userWrap.getUser().getVip())) {
					vip1.setVisibility(View.VISIBLE);
					shownBadges++;
				} else {
					vip1.setVisibility(View.GONE);
				}
				if (VipUtil.isMonthUser(userWrap.getUser().getVip())) {
					vip2.setVisibility(View.VISIBLE);
					shownBadges++;
				} else {
					vip2.setVisibility(View.GONE);
				}
				if (VipUtil.isCoinUser(userWrap.getUser().getVip())) {
					vip3.setVisibility(View.VISIBLE);
					shownBadges++;
				} else {
					vip3.setVisibility(View.GONE);
				}
				if (VipUtil.isSvipUser(userWrap.getUser().getVip())) {
					vip4.setVisibility(View.VISIBLE);
					shownBadges++;
				} else {
					vip4.setVisibility(View.GONE);
				}
				// getVId and getVPhone return a Boolean that may be null; null is treated the same
				// as false.
				if(userWrap.getUser().getVId() != null){
					if(userWrap.getUser().getVId()){
						vid.setVisibility(View.VISIBLE);
						shownBadges++;
					}else{
						vid.setVisibility(View.GONE);
					}
				}else{
					vid.setVisibility(View.GONE);
				}
				
				if(userWrap.getUser().getVPhone() != null){
					if(userWrap.getUser().getVPhone()){
						vphone.setVisibility(View.VISIBLE);
						shownBadges++;
					}else{
						vphone.setVisibility(View.GONE);
					}
				}else{
					vphone.setVisibility(View.GONE);
				}
				 
				// The bar is only hidden here, never shown; accordingToLayout makes it visible
				// again before a new person is loaded.
				if (shownBadges == 0) {
					vip_layout.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(userWrap.getUser().getBlood())) {
					blood.setText(BloodEnum.getBlood(
							userWrap.getUser().getBlood()).value);
					blood_layout.setVisibility(View.VISIBLE);
				} else {
					blood_layout.setVisibility(View.GONE);
				}

				// The number is shown with a "kg" suffix, so a weight of 55 reads "55kg".
				if (NumericUtil.isNotNullOr0(userWrap.getUser().getWeight())) {
					weight.setText(userWrap.getUser().getWeight() + "kg");
					weight_layout.setVisibility(View.VISIBLE);
				} else {
					weight_layout.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(userWrap.getUser().getJob())) {
					professional.setText(JobEnum.getJob(
							userWrap.getUser().getJob()).value);
					professional_layout.setVisibility(View.VISIBLE);
				} else {
					professional_layout.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(userWrap.getUser().getBeauty())) {
					charm.setText(BeautyEnum.getBeauty(
							userWrap.getUser().getBeauty()).value);
					charm_layout.setVisibility(View.VISIBLE);
				} else {
					charm_layout.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(userWrap.getUser().getHouse())) {
					house.setText(HouseEnum.getHouse(
							userWrap.getUser().getHouse()).value);
					house_layout.setVisibility(View.VISIBLE);
				} else {
					house_layout.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(userWrap.getUser().getMarry())) {
					marriage.setText(MarryEnum.getMarry(
							userWrap.getUser().getMarry()).value);
					marriage_layout.setVisibility(View.VISIBLE);
				} else {
					marriage_layout.setVisibility(View.GONE);
				}

				if (NumericUtil
						.isNotNullOr0(userWrap.getUser().getWantBaby())) {
					child.setText(WantbabyEnum.getWantBaby(
							userWrap.getUser().getWantBaby()).value);
					child_layout.setVisibility(View.VISIBLE);
				} else {
					child_layout.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(userWrap.getUser().getRmtLove())) {
					place.setText(RmtloveEnum.getRmtLove(
							userWrap.getUser().getRmtLove()).value);
					place_layout.setVisibility(View.VISIBLE);
				} else {
					place_layout.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(userWrap.getUser().getMsex())) {
					sex.setText(MsexEnum
							.getMsex(userWrap.getUser().getMsex()).value);
					sex_layout.setVisibility(View.VISIBLE);
				} else {
					sex_layout.setVisibility(View.GONE);
				}

				if (NumericUtil
						.isNotNullOr0(userWrap.getUser().getWithFamily())) {
					parents.setText(WithfamilyEnum.getWithFamily(
							userWrap.getUser().getWithFamily()).value);
					parents_layout.setVisibility(View.VISIBLE);
				} else {
					parents_layout.setVisibility(View.GONE);
				}

				// The label set depends on the profile's sex: 1 uses LikeFemaleEnum, any other
				// value uses LikeMaleEnum.
				if (NumericUtil.isNotNullOr0(userWrap.getUser().getLike())) {
					like.setText(userWrap.getUser().getSex() == 1 ? LikeFemaleEnum
							.getItem(userWrap.getUser().getLike()).value
							: LikeMaleEnum.getItem(userWrap.getUser().getLike())
									.value);
					like_layout.setVisibility(View.VISIBLE);
				} else {
					like_layout.setVisibility(View.GONE);
				}

				// Interest and personality go through InterestWrap and PersonalWrap to turn the
				// stored value into a description, unlike the one-value enum fields above.
				if (NumericUtil.isNotNullOr0(userWrap.getUser().getInterest())) {
					interest.setText(InterestWrap.getInterestDesc(userWrap
							.getUser().getInterest()));
					interest_layout.setVisibility(View.VISIBLE);
				} else {
					interest_layout.setVisibility(View.GONE);
				}

				if (NumericUtil
						.isNotNullOr0(userWrap.getUser().getPersonal())) {
					personality.setText(PersonalWrap.getPersonalDesc(userWrap
							.getUser().getPersonal()));
					personality_layout.setVisibility(View.VISIBLE);
				} else {
					personality_layout.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(userWrap.getUser().getBright())) {
					bright.setVisibility(View.VISIBLE);
					bright.setText(BrightEnum.getBright(
							userWrap.getUser().getBright()).value);
				} else {
					bright.setVisibility(View.GONE);
				}
				// A phone number present in the loaded profile is shown as is, and the exchange
				// button is hidden; otherwise the button shows with a hint.
				if (StringUtil.isNotBlank(userWrap.getUser().getPhone())) {
					phone.setText(userWrap.getUser().getPhone());
					sendPhone.setVisibility(View.GONE);
				} else {
					sendPhone.setVisibility(View.VISIBLE);
					phone.setText("和对方互换手机号后，可查阅");
				}
			}
			
			// The wanted-partner block and its divider are shown only when preferences exist. Age
			// and height ranges are always filled, since AusUtil formats the min/max pairs.
			if (userWrap.getUserWant() != null) {// want
				UserWantDo uw = userWrap.getUserWant();
				if (NumericUtil.isNotNullOr0(uw.getProvince())) {
					domicile.setText(locationDao.getLocation(uw.getProvince()).getName());
					domicile_layout.setVisibility(View.VISIBLE);
				} else {
					domicile_layout.setVisibility(View.GONE);
				}
				
				personals_age.setText(AusUtil.getWantAge(uw.getMinAge(),uw.getMaxAge()));
				personals_hight.setText(AusUtil.getWantHeight(uw.getMinHeight(), uw.getMaxHeight()));

				if (NumericUtil.isNotNullOr0(uw.getMinEdu())) {
					personals_education.setText(EduEnum.getEdu(uw.getMinEdu()).value);
					personals_education_layout.setVisibility(View.VISIBLE);
				} else {
					personals_education_layout.setVisibility(View.GONE);
				}
				
				if (NumericUtil.isNotNullOr0(uw.getMinIncome())) {
					personals_income.setText(IncomeEnum.getIncome(uw.getMinIncome()).value);
					personals_income_layout.setVisibility(View.VISIBLE);
				} else {
					personals_income_layout.setVisibility(View.GONE);
				}
				
				dividing2.setVisibility(View.VISIBLE);
				personals_layout.setVisibility(View.VISIBLE);
			} else {
				dividing2.setVisibility(View.GONE);
				personals_layout.setVisibility(View.GONE);
			}
			// A new adapter is built for each refresh, so the gallery always reflects the current
			// person's photos. An empty or null list shows the no-photo text instead.
			if (userWrap.getPhotos() != null && userWrap.getPhotos().size() > 0) {
				adapter = new PersonInfoGalleryAdpter(this,
						userWrap.getPhotos());
				gallery.setAdapter(adapter);
				gallery.setOnItemClickListener(this);
				adapter.notifyDataSetChanged();
				gallery.setVisibility(View.VISIBLE);
				nophoto.setVisibility(View.GONE);
			} else {
				gallery.setVisibility(View.GONE);
				nophoto.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Nothing here responds to messages passed to receiveMessage.
	 */
	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Created with the no-argument Handler constructor while the activity is being built, so its
	 * messages run on that thread's looper. It handles the recommendation fetch (NEXT_PERSON) and
	 * its result (2).
	 */
	private Handler newHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The result arrives as an AusResultDo under "KR". An error or empty result leaves the
			// screen as it was, with the loading dialog from the arrow tap still open.
			case 2:
				AusResultDo nextdo = (AusResultDo) msg.getData().getSerializable(
						"KR");
				if (!nextdo.isError()) {
					if (nextdo.getResut() != null) {
						List<UserDo> data = JsonUtil.Json2List(nextdo
								.getResut().toString(), UserDo.class);
						if (data != null && data.size() > 0) {
							// Picks a random index in [0, size-1]: with 5 users and Math.random()
							// = 0.73, 0.73 × 5 = 3.65 casts to 3.
							UserDo user = data.get((int) (Math.random() * data
									.size()));
							// This reuses the existing wrapper (a new one when no load has
							// succeeded yet); the old photos and preferences stay in it until the
							// new load replaces the wrapper.
							if (userWrap == null) {
								userWrap = new UserWrap();
							}
							userWrap.setUser(user);
							// Runs before load, so rows hidden for the previous person are visible
							// again before refreshData decides on them afresh.
							accordingToLayout();
							uid = user.getUid();
							load(user.getUid());
						}
					}
				}
				break;
			// Asks for recommendations on a worker thread; RecommendLoadRunnable gets newHandler
			// to post its result back.
			case NEXT_PERSON:
				ThreadUtil.execute(new RecommendLoadRunnable(1, newHandler));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set by the first arrow tap and never cleared, so every later initData call takes the
	 * recommendation path.
	 */
	boolean nextperson = false;// 下一个人

	/**
	 * Position is checked against the photo list size before the full list ("KD") and the tapped
	 * index ("KP") are passed to the photo viewer.
	 */
	@Override
	public void onItemClick(int position) {
		if (position < userWrap.getPhotos().size()) {
			Intent intent = new Intent(this, PhotoFlowActivity.class);
			// The list is cast to ArrayList so it can travel as a Serializable intent extra.
			intent.putExtra("KD", (ArrayList) userWrap.getPhotos());
			intent.putExtra("KP", position);
			startActivity(intent);
		}
	}

	/**
	 * Dispatches taps for back, phone exchange, next person, chat ("more") and heart. Only the
	 * back and next-person actions run without a loaded user.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.sendPhone:
			// userWrap stays null while a profile opened by uid alone is still loading.
			if (userWrap != null && userWrap.getUser() != null) {
				// Only SVIP viewers can exchange numbers. A viewer with no phone of their own is
				// first asked for one through the dialog, which is given the other user's uid;
				// otherwise the request goes out directly on a worker thread.
				if (VipUtil.isSvipUser(F.user.getVip())) {
					if (StringUtil.isBlank(F.user.getPhone())) {
						new ExchangePhoneDialog(this).builder()
								.setMsg("请输入电话号码，该信息不对外公开")
								.setTuid(userWrap.getUser().getUid()).show();
					} else {
						ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(PersonalInfoActivity.this), userWrap.getUser().getUid()));
						
					}
				} else {
					// Non-SVIP viewers get a dialog whose button opens the SVIP purchase screen.
					new ExchangePhoneDialog(this).builder()
							.setMsg("只有开通SVIP的用户才能互换手机号码哦~")
							.setNegativeButton("开通SVIP", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent goBuy = new Intent(PersonalInfoActivity.this,
											OldBuySvipActivity.class);
									startActivity(goBuy);
								}
							}).show();

				}
			}
			break;

		case R.id.person_right:
			// Switches to next-person mode, then reruns initData, which starts the recommendation
			// fetch. The scroll moves the page back near its top for the new profile.
			nextperson = true;
			showLoadingDialog("");
			initData();
			this.findViewById(R.id.scrollView).scrollTo(10, 10);
			break;
			case R.id.more:
				if(userWrap != null && userWrap.getUser()!=null){
					// When ChatActivity.FLAG_SWITCH is set, this screen is closed instead of
					// opening another chat; otherwise a chat opens with the user under "kf".
					if(ChatActivity.FLAG_SWITCH){
							this.finish();
					}else{
						Intent sm = new Intent(this,ChatActivity.class);
						sm.putExtra("kf", userWrap.getUser());
						startActivity(sm);
					}
				}
				break;
		case R.id.sendHeart:
			if (userWrap != null && userWrap.getUser() != null) {
				// The heart state comes from PropertiesUtil, so a user already hearted gets a
				// toast instead of a second send.
				if(PropertiesUtil.getInstance().isHearted(userWrap.getUser().getUid())){
					Toast.makeText(this, "您已经对" + userWrap.getUser().getNick() + "心动过了哦~", Toast.LENGTH_SHORT).show();
				}else{
					Drawable drawable = getResources().getDrawable(R.drawable.heart_big_p);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					sendHeartTip.setCompoundDrawables(drawable, null, null, null);
					// The listener is removed at once so quick repeat taps cannot send twice;
					// initData registers it again.
					sendHeart.setOnClickListener(null);
					
					Toast.makeText(this, "对方已收到您的心动提醒", Toast.LENGTH_SHORT).show();
					// The heart is sent, and the uid is then recorded, so later visits and
					// refreshData show the filled icon.
					ChatService.getInstance().sendHeart(userWrap.getUser());
					PropertiesUtil.getInstance().addHeart(userWrap.getUser().getUid());
				}
				
			}
			break;
		}
	}
}
