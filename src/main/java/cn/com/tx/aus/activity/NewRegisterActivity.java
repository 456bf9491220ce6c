/*
 * Runs a four-step registration wizard inside one layout, sliding panels in and out as the user
 * picks sex, location, a "bright" option, and finally a nickname with an optional face photo. The
 * int field page (0 to 3) tracks the current step. refreshSexType, the confirm click and
 * refreshBrightType each move one step forward, while JumpBack moves one step back and is driven
 * by the back view, the back key or a rightward swipe. Each forward step writes its choice into
 * the shared UserDo register, and doPost hands register and picturePath to FastRegisterRunnable on
 * a background thread. Photos come either from the camera, then a crop, or straight from a picker,
 * and both paths write into tempFile.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.FastRegisterHandler;
import cn.com.tx.aus.runnable.FastRegisterRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;

@SuppressLint("ClickableViewAccessibility")
public class NewRegisterActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	ImageView back, boy, girl;
	FrameLayout bright1_layout,bright2_layout,bright3_layout,bright4_layout,bright5_layout,bright6_layout;
	ImageView bright1,bright2,bright3,bright4,bright5,bright6;
	private CityPicker cityPicker;
	LinearLayout sex_layout,location_layout,nick_layout,bright_layout;
	RelativeLayout faceItemLayout,confirm;
	TextView question,title,boyf,girlf,bright1f,bright2f,bright3f,bright4f,bright5f,bright6f,toast;
	Animation disappear,appear,btn_disappear_left,btn_appear,disappear_left,appear_right;
	ImageView page1,page2,page3,page4;
	CircularImage face;
	EditText name;
	private Button btn;
	private Dialog dialog;
	/**
	 * Both URIs are built from the same tempFile, so the camera writes there and the crop then
	 * reads from and writes back to that one file.
	 */
	private Uri photoUri,cameraUri;
	
	/**
	 * Current step: 0 sex, 1 location, 2 bright, 3 nickname and face; the back view, back key and
	 * swipe pass it to JumpBack to pick which step to undo.
	 */
	int page=0;
	private File tempFile;
	
	/**
	 * Collects sex, province/city/district codes, bright, nick and face across the steps; this
	 * same instance is handed to FastRegisterRunnable.
	 */
	UserDo register=new UserDo();
	/**
	 * head is the default face address chosen by sex; picturePath is set only by a successful pick
	 * or crop result, so it stays null if no photo was chosen.
	 */
	String head,picturePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_gift_package);
		// The submit button is looked up before initView; only refreshBrightType shows it, on the
		// last step, and JumpBack case 3 hides it again.
		btn=(Button)findViewById(R.id.submit);
		btn.setOnClickListener(this);
		initView();
	}
	/**
	 * Finishes the login screen through LoginActivity's static field, if that screen still lives.
	 */
	public void closeLogin(){
		if (LoginActivity.instance != null) {
			LoginActivity.instance.finish();
		}
	}
	private void initView(){
		back = (ImageView)findViewById(R.id.back);
		title=(TextView)findViewById(R.id.title_name);
		title.setText("注册 1/4");
		// Touches anywhere on the parent layout reach onTouch, which turns a rightward swipe into
		// a step back.
		findViewById(R.id.parent_layout).setOnTouchListener(this);
		question=(TextView)findViewById(R.id.question);
		
		disappear=AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
		appear=AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
		btn_appear=AnimationUtils.loadAnimation(this, R.anim.btn_slide_in_from_left);
		btn_disappear_left=AnimationUtils.loadAnimation(this, R.anim.btn_slide_left_out);
		disappear_left=AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		appear_right=AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		
		sex_layout=(LinearLayout)findViewById(R.id.sex_layout);
		boy=(ImageView)findViewById(R.id.boy);
		girl=(ImageView)findViewById(R.id.girl);
		boyf=(TextView)findViewById(R.id.boyf);
		girlf=(TextView)findViewById(R.id.girlf);
		
		location_layout=(LinearLayout)findViewById(R.id.location_layout);
		cityPicker = (CityPicker)findViewById(R.id.citypicker);
		confirm=(RelativeLayout)findViewById(R.id.confirm);
		
		bright_layout=(LinearLayout)findViewById(R.id.bright_layout);
		bright1_layout=(FrameLayout)findViewById(R.id.bright1_layout);
		bright1=(ImageView)findViewById(R.id.bright1);
		bright1f=(TextView)findViewById(R.id.bright1f);
		
		bright2_layout=(FrameLayout)findViewById(R.id.bright2_layout);
		bright2=(ImageView)findViewById(R.id.bright2);
		bright2f=(TextView)findViewById(R.id.bright2f);
		
		bright3_layout=(FrameLayout)findViewById(R.id.bright3_layout);
		bright3=(ImageView)findViewById(R.id.bright3);
		bright3f=(TextView)findViewById(R.id.bright3f);
		
		bright4_layout=(FrameLayout)findViewById(R.id.bright4_layout);
		bright4=(ImageView)findViewById(R.id.bright4);
		bright4f=(TextView)findViewById(R.id.bright4f);
		
		bright5_layout=(FrameLayout)findViewById(R.id.bright5_layout);
		bright5=(ImageView)findViewById(R.id.bright5);
		bright5f=(TextView)findViewById(R.id.bright5f);
		
		bright6_layout=(FrameLayout)findViewById(R.id.bright6_layout);
		bright6=(ImageView)findViewById(R.id.bright6);
		bright6f=(TextView)findViewById(R.id.bright6f);
		
		nick_layout=(LinearLayout)findViewById(R.id.nick_layout);
		faceItemLayout=(RelativeLayout)findViewById(R.id.faceItemLayout);
		face=(CircularImage)findViewById(R.id.face);
		toast=(TextView)findViewById(R.id.toast);
		name=(EditText)findViewById(R.id.name);
		
		page1=(ImageView)findViewById(R.id.page1);
		page2=(ImageView)findViewById(R.id.page2);
		page3=(ImageView)findViewById(R.id.page3);
		page4=(ImageView)findViewById(R.id.page4);
		
		back.setOnClickListener(this);
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);
		confirm.setOnClickListener(this);
		bright1_layout.setOnClickListener(this);
		bright2_layout.setOnClickListener(this);
		bright3_layout.setOnClickListener(this);
		bright4_layout.setOnClickListener(this);
		bright5_layout.setOnClickListener(this);
		bright6_layout.setOnClickListener(this);
		faceItemLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			Log.d("City_string:",cityPicker.getCity_string());
			doPost();
			break;
		case R.id.back:
			// On step 0 the activity finishes; JumpBack(0) then hits its default case and does
			// nothing.
			if(page==0)finish();
			JumpBack(page);
			break;
		case R.id.boy:
			refreshSexType(1);
			break;
		case R.id.girl:
			refreshSexType(2);
			break;
		case R.id.confirm:
			Log.d("City_string:",cityPicker.getCity_string());
			// The codes are read only when confirm is clicked, so changing the picker later has no
			// effect unless the user returns to this step and confirms again.
			register.setProvince(cityPicker.getProvince_code());
			register.setCity(cityPicker.getCity_code());
			register.setDistrict(cityPicker.getCouny_code());
			location_layout.startAnimation(disappear_left);
			location_layout.setVisibility(View.GONE);
			bright_layout.startAnimation(appear_right);
			bright_layout.setVisibility(View.VISIBLE);
			page3.startAnimation(btn_appear);
			page3.setVisibility(View.VISIBLE);
			question.setText("您的亮点");
			title.setText("注册 3/4");
			page=2;
			break;
		case R.id.bright1_layout:
			refreshBrightType(1);
			break;
		case R.id.bright2_layout:
			refreshBrightType(2);
			break;
		case R.id.bright3_layout:
			refreshBrightType(3);
			break;
		case R.id.bright4_layout:
			refreshBrightType(4);
			break;
		case R.id.bright5_layout:
			refreshBrightType(5);
			break;
		case R.id.bright6_layout:
			refreshBrightType(6);
			break;
		case R.id.faceItemLayout:
			// A new temp file is taken each time the dialog opens, replacing any earlier tempFile
			// reference.
			tempFile = NewImageUtil.getCaptureTempFile();
			photoUri = Uri.fromFile(tempFile);
			cameraUri = Uri.fromFile(tempFile);
			showConfirmDialog(null, "上传头像", "拍照", "相册", true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// ok is the camera choice ("拍照") and cancle is the album choice ("相册"),
					// matching the button labels passed to showConfirmDialog.
					case R.id.ok:
						Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
						startActivityForResult(intent, F.REQUEST_NOTIFY_CODE_CAMERA);
						dismissDialog();
						break;
					case R.id.cancle:
						// The picker result returns under REQUEST_NOTIFY_CODE_PIC, the same code
						// the crop after a camera shot uses, so both paths end in the same branch
						// of onActivityResult.
						Intent picIntent = NewImageUtil.getPhotoPickIntent(photoUri, true, 1, 1, 250, 250);
						startActivityForResult(picIntent, F.REQUEST_NOTIFY_CODE_PIC);
						dismissDialog();
						break;
					}
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * sex is 1 for boy and 2 for girl; only the matching icon gets its pressed drawable and its
	 * label. Any click advances to step 1 and stores sex in register.
	 */
	private void refreshSexType(int sex) {
		boy.setBackgroundDrawable(sex==1?getResources().getDrawable(R.drawable.aus_boy_p):getResources().getDrawable(R.drawable.aus_boy_n));
		boyf.setVisibility(sex==1?View.VISIBLE:View.GONE);
		
		girl.setBackgroundDrawable(sex==2?getResources().getDrawable(R.drawable.aus_girl_p):getResources().getDrawable(R.drawable.aus_girl_n));
		girlf.setVisibility(sex==2?View.VISIBLE:View.GONE);
			
		// The default face address depends only on whether sex is 1; any other value gets the
		// second address.
		head=sex==1?"http://img0.avatars.example/res/img/picture/ap/small/png/68/141016/1413456120952.png":"http://img0.avatars.example/res/img/picture/ap/small/png/11/141016/1413456121510.png";
		sex_layout.startAnimation(disappear_left);
		sex_layout.setVisibility(View.GONE);
		location_layout.startAnimation(appear_right);
		location_layout.setVisibility(View.VISIBLE);
		page2.startAnimation(btn_appear);
		page2.setVisibility(View.VISIBLE);
		question.setText("请选择所在地");
		title.setText("注册 2/4");
		page=1;
		register.setSex(sex);
	}
	/**
	 * bright is 1 to 6 and only the matching mark and fingerprint background are shown; a value
	 * outside that range would hide all six. The method then advances to the last step and stores
	 * bright.
	 */
	private void refreshBrightType(int bright){
		bright1.setVisibility(bright==1?View.VISIBLE:View.GONE);
		bright1f.setBackgroundDrawable(bright==1?getResources().getDrawable(R.drawable.fingerprint):getResources().getDrawable(R.color.transparent));
		bright2.setVisibility(bright==2?View.VISIBLE:View.GONE);
		bright2f.setBackgroundDrawable(bright==2?getResources().getDrawable(R.drawable.fingerprint):getResources().getDrawable(R.color.transparent));
		bright3.setVisibility(bright==3?View.VISIBLE:View.GONE);
		bright3f.setBackgroundDrawable(bright==3?getResources().getDrawable(R.drawable.fingerprint):getResources().getDrawable(R.color.transparent));
		bright4.setVisibility(bright==4?View.VISIBLE:View.GONE);
		bright4f.setBackgroundDrawable(bright==4?getResources().getDrawable(R.drawable.fingerprint):getResources().getDrawable(R.color.transparent));
		bright5.setVisibility(bright==5?View.VISIBLE:View.GONE);
		bright5f.setBackgroundDrawable(bright==5?getResources().getDrawable(R.drawable.fingerprint):getResources().getDrawable(R.color.transparent));
		bright6.setVisibility(bright==6?View.VISIBLE:View.GONE);
		bright6f.setBackgroundDrawable(bright==6?getResources().getDrawable(R.drawable.fingerprint):getResources().getDrawable(R.color.transparent));
		bright_layout.startAnimation(disappear_left);
		bright_layout.setVisibility(View.GONE);
		nick_layout.startAnimation(appear_right);
		nick_layout.setVisibility(View.VISIBLE);
		page4.startAnimation(btn_appear);
		page4.setVisibility(View.VISIBLE);
		// Submitting is possible only from this last step, because this is the only place the
		// button becomes visible.
		btn.setVisibility(View.VISIBLE);
		question.setText("上传头像");
		title.setText("注册 4/4");
		page=3;
		register.setBright(bright);
	}
	/**
	 * Checks network first, then the nickname; trim makes a blank-only nickname count as empty.
	 * Only when both checks pass does register get the nick and default face before the background
	 * call.
	 */
	public void doPost() {
		String nick = this.name.getText().toString().trim();
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		if (netState == NetworkUtil.NetState.NONE) 		
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		else if(nick.equals(""))
			Toast.makeText(this, "昵称不能为空哦", Toast.LENGTH_SHORT).show();
		else {
			register.setNick(nick);
			showClipLoadingDialog("正在注册账号...");
				// face is always the default head address here; a chosen photo travels separately
				// as picturePath to FastRegisterHandler.
				register.setFace(head);
				// onClick runs on the main thread, so Looper.myLooper() binds the handler to it
				// and results come back on the UI thread.
				ThreadUtil.execute(new FastRegisterRunnable(new FastRegisterHandler(Looper.myLooper(), this,picturePath), register));
		}
	}

	@Override
	public void receiveMessage(Object bean) {

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	/**
	 * Reverses one forward step with the mirror animations and resets page. Values already stored
	 * in register stay as they are, and an index of 0 or anything else does nothing.
	 */
	private void JumpBack(int index){
		switch (index) {
		case 1:
			location_layout.startAnimation(disappear);
			location_layout.setVisibility(View.GONE);
			sex_layout.startAnimation(appear);
			sex_layout.setVisibility(View.VISIBLE);
			page2.startAnimation(btn_disappear_left);
			page2.setVisibility(View.INVISIBLE);
			question.setText("请选择性别");
			title.setText("注册 1/4");
			page=0;
			break;
		case 2:
			bright_layout.startAnimation(disappear);
			bright_layout.setVisibility(View.GONE);
			location_layout.startAnimation(appear);
			location_layout.setVisibility(View.VISIBLE);
			page3.startAnimation(btn_disappear_left);
			page3.setVisibility(View.INVISIBLE);
			question.setText("请选择所在地");
			title.setText("注册 2/4");
			page=1;
			break;
		case 3:
			btn.setVisibility(View.GONE);
			nick_layout.startAnimation(disappear);
			nick_layout.setVisibility(View.GONE);
			bright_layout.startAnimation(appear);
			bright_layout.setVisibility(View.VISIBLE);
			page4.startAnimation(btn_disappear_left);
			page4.setVisibility(View.INVISIBLE);
			question.setText("您的亮点");
			title.setText("注册 3/4");
			page=2;
			break;
		default:
			break;
		}
	}
	/**
	 * x holds the ACTION_DOWN position and upx the ACTION_UP position, both in view pixels.
	 */
	private float x,upx;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			x=event.getX(); //记录按下的位置  
		 if (event.getAction() == MotionEvent.ACTION_UP) {
		 upx=event.getX();
			 // A move counts as a swipe only beyond 40 pixels. For example, down at 100 and up at
			 // 150 gives 50, and since x < upx this is a rightward swipe that goes back; up at 130
			 // gives 30 and is ignored, and leftward swipes never go back.
			 if(Math.abs(x-upx)>40){
				 if(x<upx){      //向右滑动，返回上一步  
					JumpBack(page);
				 }
			 }
		 }
		// Returning true for every event consumes ACTION_DOWN, which is needed for this view to
		// receive the matching ACTION_UP.
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		Log.d("MainActivity","keydown:"+keyCode);
	    // Back is consumed, so the platform's default back action does not run; other keys return
	    // false.
	    boolean flag=true;
	    switch(keyCode){
	        case KeyEvent.KEYCODE_BACK:
	        	Log.d("MainActivity", "按下返回键");
	            if(page==0)finish();
	            JumpBack(page);
	            break;
	        default:
	            flag=false;
	            break;
	    }
	    return flag;         
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (F.REQUEST_NOTIFY_CODE_PIC == requestCode)// 选取头像
		{	
			// A cancelled pick or crop leaves whatever the camera already wrote to tempFile, so only
			// RESULT_OK takes it.
			if(resultCode==RESULT_OK&&tempFile!=null&&tempFile.exists()){
				picturePath = tempFile.getAbsolutePath();  
				// The target size is 130 times the screen density, so a density of 2 gives 260 by
				// 260. The smaller bitmap is written back over picturePath, so the file handed to
				// the handler is the reduced JPEG.
				Bitmap bitmap= NewImageUtil.zipImage(picturePath, 130*ScreenUtil.getScreenDensity(this), 130*ScreenUtil.getScreenDensity(this), 20);
				if (bitmap!=null) {
					NewImageUtil.saveJPEG(bitmap, picturePath);
					toast.setVisibility(View.GONE);
					face.setImageBitmap(bitmap);
				}
			}
		}
		else if (F.REQUEST_NOTIFY_CODE_CAMERA == requestCode&&resultCode==RESULT_OK)// 拍照回调
		{
			try {
				Intent picIntent = NewImageUtil.getCropImageIntent(cameraUri, photoUri, true, 1, 1, 250, 250);
				startActivityForResult(picIntent, F.REQUEST_NOTIFY_CODE_PIC);
			} catch (Exception e) {
				Log.e("TAG", "onActivityResult Exception", e);
			}
		}
	}
}
