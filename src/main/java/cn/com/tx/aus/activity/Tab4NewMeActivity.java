/*
 * Shows the signed-in user's own profile tab, filled from the global F.user, the locally stored
 * photo list and partner wishes, plus VIP badges and a profile-completion bar. onCreate binds the
 * views and then fills them; onResume refills everything each time the tab returns, redraws badges
 * from F.user and starts a background VIP request with a handler bound to this activity. Changing
 * the avatar is a chain of startActivityForResult steps: camera or gallery, then crop into
 * tempFile, then compress and upload on a worker thread. updateFaceSuccess and updateFaceFail end
 * that chain, with picturePath carrying the file path between steps. Logout clears the local
 * stores and F.user before opening the registration screen.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonalPhotoCellAdpter;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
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
import cn.com.tx.aus.handler.MeUploadFaceHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.io.File;
import java.util.ArrayList;

public class Tab4NewMeActivity extends BaseActivity implements View.OnClickListener,GalleryFlow.IOnItemClickListener{
	GalleryFlow photos;
	CircularImage face;
	ImageView tgNone;
	TextView title,name,signature,nick,constellation,blood,weight,professional,marriage,house,interest,parents,
	charm,like,child,personality,location,personals_age,personals_hight,domicile,
	personals_education,personals_income,wealth,monologue,bright,sex,tip,place,verson_level,info;
	RelativeLayout personality_layout,interest_layout,place_layout,sex_layout,parents_layout,constellation_layout,weight_layout,Blood_layout,professional_layout,
	marriage_layout,house_layout,charm_layout,child_layout,like_layout,personals_education_layout,rl_verification,progress_layout;
	View back;
	ImageView iv_alter,iv_alter2,vip1,vip2,vip3,vip4,vid,vphone,paymonth_msg,iv_pay_jindou,iv_friend_prerogative,iv_feedback,iv_verification,iv_logoff;
	PersonalPhotoCellAdpter adapter;
	LocationDao locationDao;
	UserWantDao userWantDao;
	ArrayList<UserPhotoDo> data;
	UserWantDo want;
	UserDo update;
	UserWantDo update1;
	PropertiesUtil props;
	/**
	 * Crop output target for the avatar chain. onClick sets it from the same tempFile as
	 * cameraUri.
	 */
	private Uri photoUri;
	private Uri cameraUri;
	private Handler handler;
	/**
	 * Path of the cropped and compressed avatar. It is set when the crop returns and cleared by
	 * both upload-result methods.
	 */
	String picturePath;
	PackageInfo packageInfo;
	ImageView tg,progress;
	ViewGroup.LayoutParams para;
	TextView percent;
	/**
	 * Number of filled profile items from StringUtil.percent, read later by the layout listener in
	 * onResume.
	 */
	int per;
	/**
	 * File created for each avatar tap. The crop writes into it, and the crop result step checks
	 * that it exists.
	 */
	private File tempFile;
	/**
	 * initView must run before initData, because initData writes straight into the views it looks
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_new_me_two);
		initView();
		initData();
	}
	/**
	 * Looks up every view and registers this activity as click listener for the two edit icons,
	 * the avatar and the purchase, feedback, verification and logout icons. The progress bar's
	 * LayoutParams are kept in para so onResume can resize the same object.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		iv_alter = (ImageView) findViewById(R.id.iv_alter);
		iv_alter2 = (ImageView) findViewById(R.id.iv_alter2);
		iv_alter2.setOnClickListener(this);
		iv_alter.setOnClickListener(this);
		title.setText("我");
		back.setVisibility(View.GONE);
		photos = (GalleryFlow)findViewById(R.id.photos);
		face = (CircularImage)findViewById(R.id.face);
		name = (TextView)findViewById(R.id.name);
		vip1 = (ImageView)findViewById(R.id.vip1);
		vip2 = (ImageView)findViewById(R.id.vip2);
		vip3 = (ImageView)findViewById(R.id.vip3);
		vip4 = (ImageView)findViewById(R.id.vip4);
		vid = (ImageView)findViewById(R.id.vid);
		vphone = (ImageView)findViewById(R.id.vphone);
		tip = (TextView)findViewById(R.id.tip);
		wealth = (TextView)findViewById(R.id.wealth);
		tg = (ImageView)findViewById(R.id.tg);
		tgNone = (ImageView)findViewById(R.id.tgNone);
		verson_level = (TextView)findViewById(R.id.version_level);
		paymonth_msg = (ImageView)findViewById(R.id.paymonth_msg);
		iv_pay_jindou = (ImageView)findViewById(R.id.iv_pay_jindou);
		iv_friend_prerogative = (ImageView)findViewById(R.id.iv_friend_prerogative);
		iv_feedback = (ImageView)findViewById(R.id.iv_feedback);
		iv_verification = (ImageView)findViewById(R.id.iv_verification);
		iv_logoff = (ImageView)findViewById(R.id.iv_logoff);
		signature = (TextView)findViewById(R.id.signature);
		nick = (TextView)findViewById(R.id.nick);
		location = (TextView)findViewById(R.id.location);
		bright = (TextView)findViewById(R.id.bright);
		info = (TextView)findViewById(R.id.info);
		monologue = (TextView)findViewById(R.id.monologue);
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
		constellation_layout = (RelativeLayout) findViewById(R.id.constellation_layout);
		weight_layout = (RelativeLayout) findViewById(R.id.weight_layout);
		Blood_layout = (RelativeLayout) findViewById(R.id.Blood_layout);
		professional_layout = (RelativeLayout) findViewById(R.id.professional_layout);
		marriage_layout = (RelativeLayout) findViewById(R.id.marriage_layout);
		house_layout = (RelativeLayout) findViewById(R.id.house_layout);
		charm_layout = (RelativeLayout) findViewById(R.id.charm_layout);
		child_layout = (RelativeLayout) findViewById(R.id.child_layout);
		like_layout = (RelativeLayout) findViewById(R.id.like_layout);
		sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);
		place_layout = (RelativeLayout) findViewById(R.id.place_layout);
		parents_layout = (RelativeLayout) findViewById(R.id.parents_layout);
		personality_layout = (RelativeLayout) findViewById(R.id.personality_layout);
		interest_layout = (RelativeLayout) findViewById(R.id.interest_layout);
		personals_education_layout = (RelativeLayout) findViewById(R.id.personals_education_layout);
		rl_verification = (RelativeLayout)findViewById(R.id.rl_verification);
		progress = (ImageView)findViewById(R.id.progress);
		progress_layout =(RelativeLayout)findViewById(R.id.progress_layout);
		percent = (TextView)findViewById(R.id.percent);
		para = progress.getLayoutParams();
		
		face.setOnClickListener(this);
		paymonth_msg.setOnClickListener(this);
		iv_pay_jindou.setOnClickListener(this);
		iv_friend_prerogative.setOnClickListener(this);
		iv_feedback.setOnClickListener(this);
		iv_verification.setOnClickListener(this);
		iv_logoff.setOnClickListener(this);
	}
	
	/**
	 * Runs from onCreate and again from every onResume, so each call rebuilds the photo adapter
	 * and rereads the stored wishes. This lets edits made on other screens show when the user
	 * comes back.
	 */
	private void initData() {
		try {
			  // If the package lookup fails, only the stack trace is printed and the version label
			  // keeps its previous text.
			  packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			verson_level.setText("当前版本 V" + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The cast needs getUserPhotos to return an ArrayList or null. A null becomes an empty
		// list so the adapter and onItemClick's data.size() still work.
		data = (ArrayList<UserPhotoDo>) new UserPhotoDao(this).getUserPhotos(F.user.getUid());
		if (data == null) {
			data = new ArrayList<UserPhotoDo>();
		}
		adapter = new PersonalPhotoCellAdpter(this, data);
		photos.setAdapter(adapter);
		photos.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
		locationDao = new LocationDao(this);
		userWantDao = new UserWantDao(this);
		// This may be null. The else branch at the end replaces it with an empty UserWantDo and
		// shows 不限 for the education and income wishes.
		want = userWantDao.getUserWant(F.user.getUid()); 
		update = new UserDo();
		update.setUid(F.user.getUid());
		// 基本信息
		name.setText(F.user.getNick());
		if (StringUtil.isNotBlank(F.user.getSummary())) {
			signature.setText(F.user.getSummary());
		}
		else {
			signature.setText("尚未填写个人资料");
		}
		// Every numeric profile field below follows one rule: null or 0 means unset and shows 未填写.
		// Any other value is mapped through its enum, and that enum's value text is shown.
		if (NumericUtil.isNotNullOr0(F.user.getBirth())) {
			constellation.setText(DateUtil.getStarByBirth(F.user.getBirth()));
		}
		else {
			constellation.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getBlood())) {
			blood.setText(BloodEnum.getBlood(F.user.getBlood()).value);
		}
		else {
			blood.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getWeight())) {
			weight.setText(F.user.getWeight()+"kg");
		}
		else {
			weight.setText("未填写");
		}
		// These education and income rows also serve as the wish rows. Both branches of the want
		// check below overwrite them, so the text written here never stays on screen.
		if (NumericUtil.isNotNullOr0(F.user.getEdu())) {
			personals_education.setText(EduEnum.getEdu(F.user.getEdu()).value);
		}
		else {
			personals_education.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getJob())) {
			professional.setText(JobEnum.getJob(F.user.getJob()).value);
		}
		else {
			professional.setText("未填写");
		}
		
		if (NumericUtil.isNotNullOr0(F.user.getIncome())) {
			personals_income.setText(IncomeEnum.getIncome(F.user.getIncome()).value);
		}
		else {
			personals_income.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getBeauty())) {
			charm.setText(BeautyEnum.getBeauty(F.user.getBeauty()).value);
		}
		else {
			charm.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getHouse())) {
			house.setText(HouseEnum.getHouse(F.user.getHouse()).value);
		}
		else {
			house.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getMarry())) {
			marriage.setText(MarryEnum.getMarry(F.user.getMarry()).value);
		}
		else {
			marriage.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getWantBaby())) {
			child.setText(WantbabyEnum.getWantBaby(F.user.getWantBaby()).value);
		}
		else {
			child.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getRmtLove())) {
			place.setText(RmtloveEnum.getRmtLove(F.user.getRmtLove()).value);
		}
		else {
			place.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getMsex())) {
			sex.setText(MsexEnum.getMsex(F.user.getMsex()).value);
		}
		else {
			sex.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getWithFamily())) {
			parents.setText(WithfamilyEnum.getWithFamily(F.user.getWithFamily()).value);
		}
		else {
			parents.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getLike())) {
			// The list used for the like row depends on the user's own sex: 1 reads
			// LikeFemaleEnum, any other value reads LikeMaleEnum.
			like.setText(F.user.getSex() == 1 ? LikeFemaleEnum.getItem(F.user.getLike()).value : LikeMaleEnum.getItem(F.user.getLike()).value);
		}
		else {
			like.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getInterest())) {
			interest.setText(InterestWrap.getInterestDesc(F.user.getInterest()));
		}
		else {
			interest.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getPersonal())) {
			personality.setText(PersonalWrap.getPersonalDesc(F.user.getPersonal()));
		}
		else {
			personality.setText("未填写");
		}
		// Both province and city must be set. Their names are joined with no separator, the
		// province first.
		if (NumericUtil.isNotNullOr0(F.user.getProvince()) && NumericUtil.isNotNullOr0(F.user.getCity())) {
			location.setText(locationDao.getLocation(F.user.getProvince()).getName() + locationDao.getLocation(F.user.getCity()).getName());
		}
		else {
			location.setText("未填写");
		}
		if (want != null) {
			if (NumericUtil.isNotNullOr0(want.getProvince())) {
				domicile.setText(locationDao.getLocation(want.getProvince()).getName());
			}
			else {
				domicile.setText("不限");
			}
			if (NumericUtil.isNotNullOr0(want.getMinEdu())) {
				personals_education.setText(EduEnum.getEdu(want.getMinEdu()).value);
			}
			else {
				personals_education.setText("不限");
			}
			if (NumericUtil.isNotNullOr0(want.getMinIncome())) {
				personals_income.setText(IncomeEnum.getIncome(want.getMinIncome()).value);
			}
			else {
				personals_income.setText("不限");
			}
			// Age and height ranges are always formatted from the stored min and max pairs, even
			// when those are unset.
			personals_age.setText(AusUtil.getWantAge(want.getMinAge(), want.getMaxAge()));
			personals_hight.setText(AusUtil.getWantHeight(want.getMinHeight(), want.getMaxHeight()));
		}
		else {
			want = new UserWantDo();
			// No wishes stored: the wish rows say so instead of keeping the user's own values.
			personals_education.setText("不限");
			personals_income.setText("不限");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The null checks come first so a missing Boolean is never unboxed. The badges are only
		// ever made visible here, never hidden.
		if (F.user.getVId() != null && F.user.getVId() == true) {
			vid.setVisibility(View.VISIBLE);
		}
		if (F.user.getVPhone() != null && F.user.getVPhone() == true) {
			vphone.setVisibility(View.VISIBLE);
		}
		ImageUtil.setViewImage(face, F.user.getFace(), R.drawable.default_avatar);
		name.setText(F.user.getNick());
		tip.setText(AusUtil.getAgeHeightMarryEdu(F.user));
		// The badges are first drawn from the cached F.user values, then the background
		// VipInfoRunnable asks again. The handler takes Looper.myLooper(), which on this
		// callback's thread is the main looper.
		refreshVipInfo(F.user.getVip(),F.user.getCoin());
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.myLooper(), this)));
		initData();
		// 资料完成度进度条，每项 3.125%，32 项为 100%
		ViewTreeObserver vto2 = progress_layout.getViewTreeObserver();   
		per=StringUtil.percent(this)  ;
		// The bar's full width is known only after layout, so the listener waits for a global
		// layout and removes itself at its first run. Example: per 10 gives 10 × 3.125 = 31.25,
		// rounded to 31, so a 400 px layout gets a bar of 400 × 31 × 0.01 = 124 px and the text
		// "31%". Exactly 32 items set the full layout width directly.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {   
			@Override   
			public void onGlobalLayout() {  
				progress_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
				para.height = progress_layout.getHeight();  
				para.width = (int) (progress_layout.getWidth() * Math.round(per*3.125)* 0.01);  
				percent.setText(Math.round(per*3.125)+"%"); 
				if (per==32) {
					para.width =progress_layout.getWidth();  
					percent.setText("100%");
				}
		          progress.setLayoutParams(para);   
			}
	    });
	
	}
	
	
	/**
	 * Messages delivered through this callback are ignored by this screen.
	 */
	@Override
	public void receiveMessage(Object msg) {
		
	}
	
	// 刷新VIP信息
	public void refreshVipInfo(Integer vip,Integer coin) {
		// Each of the four badges is checked on its own against the same vip value, so several can
		// show at once.
		if (VipUtil.isVipUser(vip)) {
			vip1.setVisibility(View.VISIBLE);
		} else {
			vip1.setVisibility(View.GONE);
		}
		if (VipUtil.isMonthUser(vip)) {
			vip2.setVisibility(View.VISIBLE);
		} else {
			vip2.setVisibility(View.GONE);
		}
		if (VipUtil.isCoinUser(vip)) {
			vip3.setVisibility(View.VISIBLE);
		} else {
			vip3.setVisibility(View.GONE);
		}
		if (VipUtil.isSvipUser(vip)) {
			vip4.setVisibility(View.VISIBLE);
		} else {
			vip4.setVisibility(View.GONE);
		}
		
		//土豪提示
		wealth.setText(AusUtil.getWealthTip(coin));
		// tg is hidden only when coin is null or 0 and the user is not a month user. In that
		// branch tgNone is left as it was. In every other case tg shows and tgNone hides.
		if (  NumericUtil.isNullOr0(coin)&& !VipUtil.isMonthUser(vip) ) {
			tg.setVisibility(View.GONE);
		}else {tg.setVisibility(View.VISIBLE);tgNone.setVisibility(View.GONE);}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face://修改头像
			// A new temp file is made on each avatar tap, and photoUri points the later crop at
			// it. The camera itself writes to the fixed temp.jpg under F.USER_PIC_LOCAL, not to
			// this file.
			tempFile = NewImageUtil.getCaptureTempFile();
			photoUri = Uri.fromFile(tempFile);
			cameraUri = Uri.fromFile(tempFile);
			// In this dialog the ok button means camera and cancle means gallery. Clicks from any
			// other id are ignored and leave the dialog open.
			showConfirmDialog(null, "上传头像", "拍照", "相册",true, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					switch (arg0.getId()) {
					case R.id.ok://拍照
						Intent goCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					    goCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));// 用户点击了从照相机获取
						startActivityForResult(goCam, F.REQUEST_NOTIFY_CODE_CAMERA);
						dismissDialog();
						break;
					case R.id.cancle://相册
						Intent goPic = new Intent(Intent.ACTION_PICK, null);
						goPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 用户点击了从相册获取
						startActivityForResult(goPic, F.REQUEST_NOTIFY_CODE_PIC);
						dismissDialog();
						break;
					}
				}
			});
			break;
		case R.id.paymonth_msg://购买包时
			Intent intent4 = new Intent(this, BuyCoinActivity.class);
			startActivity(intent4);
			break;
		case R.id.iv_pay_jindou://购买金豆
			Intent intent5 = new Intent(this, OldBuySvipActivity.class);
			startActivity(intent5);
			break;
		case R.id.iv_friend_prerogative://购买好友特权
			Intent intent6 = new Intent(this,BuyVipActivity.class);
			startActivity(intent6);
			break;
		case R.id.iv_verification:
			Intent intent7 = new Intent(this, VerificationActivity.class);
			startActivity(intent7);
			break;
		case R.id.iv_alter:////个人资料修改
			Intent intent1 = new Intent(this, PersonalEditActivity.class);
			startActivity(intent1);
			break;
		case R.id.iv_alter2:////择偶资料修改
			Intent intent2 = new Intent(this, PersonalWantActivity.class);
			startActivity(intent2);
			break;
		case R.id.iv_feedback://意见反馈
			Intent intent9 = new Intent(this, ReportActivity.class);
			startActivity(intent9);
			break;
		case R.id.iv_logoff://注销
			// Confirming logout clears the stored user, photos, wishes, chats, recommendation
			// cache and saved search option, then sets F.user to null. After that it opens the
			// registration screen, calls BaseActivity.clearAll and stops the socket.
			showConfirmDialog(null, "请确保已记住账号密码\n再继续此操作", "确认注销", null,new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//清空本地缓存数据
					new UserDao(Tab4NewMeActivity.this).clear();
					new UserPhotoDao(Tab4NewMeActivity.this).clear();
					new UserWantDao(Tab4NewMeActivity.this).clear();
					new ChatDao(Tab4NewMeActivity.this).clear();
					new RecommendDao(Tab4NewMeActivity.this).clearRecommendCache();
					PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.searchOption);
					F.user = null;
					//将所有页面给finish掉，并跳转到登陆页
					Intent intentOff = new Intent(Tab4NewMeActivity.this,JQRegisterActivity.class);
					startActivity(intentOff);
					BaseActivity.clearAll();
					SocketManager.getInstance().stop();
				}
			});
			break;
		}
	}
	@Override
	public void onItemClick(int position) {
		// A position below the photo count opens the viewer with the whole list and that index.
		// Any position at or past the count opens the photo manager instead.
		if (position < data.size()) {
			Intent intent = new Intent(this, PhotoFlowActivity.class);
			intent.putExtra("KD", data);
			intent.putExtra("KP", position);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(this, PersonalPhotoActivity.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Inside this method the parameter data is the result Intent and hides the photo-list
		// field of the same name.
		Intent intent = null;
		switch (requestCode) {
		case F.REQUEST_NOTIFY_CODE_PIC:
			// The gallery result is not checked against resultCode, so only a null Intent triggers
			// the retry toast. Otherwise the picked image is cropped into photoUri.
			if(data != null) {
				intent = NewImageUtil.getCropIntent(data.getData(), photoUri, true, 1, 1, 250, 250);
				startActivityForResult(intent, F.REQUEST_NOTIFY_CODE);
			}
			else {
				Toast.makeText(this, "找不到图片，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case F.REQUEST_NOTIFY_CODE_CAMERA:
			// A cancelled camera leaves no new photo, so nothing is cropped.
			if (resultCode != RESULT_OK) {
				break;
			}
			// The camera wrote to the fixed temp.jpg path, so the crop reads from that file and
			// writes into tempFile through photoUri.
			File temp = new File(F.USER_PIC_LOCAL + "/temp.jpg");
			Intent takepic = NewImageUtil.getCropIntent(Uri.fromFile(temp), photoUri, true, 1, 1, 250, 250);
			startActivityForResult(takepic, F.REQUEST_NOTIFY_CODE);
			break;
		case F.REQUEST_NOTIFY_CODE:
			// The crop writes its result into tempFile. If tempFile is missing, nothing is uploaded and the
			// avatar is left as it was.
			if (tempFile != null && tempFile.exists()) {
				// The compressed bitmap is saved back over the cropped file, so the path sent for
				// upload holds the compressed image. If compression returns null, nothing is shown
				// and no upload starts.
				picturePath = tempFile.getAbsolutePath();
				Bitmap bitmap = NewImageUtil.zipImage(picturePath, 130 * ScreenUtil.getScreenDensity(this), 130 * ScreenUtil.getScreenDensity(this), 20);
				if (bitmap != null) {
					NewImageUtil.saveJPEG(bitmap,picturePath);
					//更新头像
					face.setImageBitmap(bitmap);//图片内存显示
					//照片上传中
					showLoadingDialog("照片上传中...");
					
					// The upload gets a fresh UserDo carrying only the uid and the local face
					// path, so only the avatar is sent. The work runs on a worker thread, and its
					// result handler is bound to this thread's looper.
					UserDo user = new UserDo();
					user.setUid(F.user.getUid());
					user.setFaceLocal(picturePath);
					ThreadUtil.execute(new AmUserInfoRunnable(user, null, null, new MeUploadFaceHandler(Looper.myLooper(), this)));
				}
			}
			break;
		}
	}
	
	/**
	 * The image is reloaded from picturePath before that path is cleared. Storing it in F.user's
	 * local face lets a later failed upload fall back to this picture.
	 */
	public void updateFaceSuccess() {
		dismissLoadingDialog();
		showToast("上传成功！审核中");
		face.setImageBitmap(ImageUtil.getBitmap(picturePath));
		F.user.setFaceLocal(picturePath);
		picturePath = null;
	}
	
	/**
	 * Undoes the preview set before the upload. It prefers the local face path kept from an
	 * earlier successful upload and otherwise loads the remote face, with the default avatar as
	 * fallback in both cases.
	 */
	public void updateFaceFail() {
		dismissLoadingDialog();
		showToast("上传失败");
		picturePath = null;
		if (StringUtil.isNotBlank(F.user.getFaceLocal())) {
			ImageUtil.setLocalImage(face, F.user.getFaceLocal(), R.drawable.default_avatar);
		}
		else {
			ImageUtil.setViewImage(face, F.user.getFace(), R.drawable.default_avatar);
		}
	}
	
	/**
	 * The back key is always consumed and asks for confirmation. Confirming stops the socket and
	 * ends the whole process with System.exit(0). Every other key returns false, marking it as not
	 * handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//keyCode为键值
		boolean res = false;
		Log.d("MainActivity", "keydown:" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			showConfirmDialog(null, getString(R.string.exit_activity), null, null,new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SocketManager.getInstance().stop();
					System.exit(0);
				}
			});
			res = true;
			break;
		}
		return res;
	}
}
