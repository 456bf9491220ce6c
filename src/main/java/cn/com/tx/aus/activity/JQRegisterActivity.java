/*
 * Collects a new user's nickname, sex, city, highlight and optional head photo into one shared
 * UserDo, then hands it to a FastRegisterRunnable on a worker thread. onClick fills that object,
 * plus the asex and head fields, through a set of dialogs. doPost then checks the fields in order
 * and asks the user to confirm the sex before registering. Photo selection runs as a chain of
 * activity results: gallery pick or camera, then a crop written to tempFile, then a scaled copy
 * saved back into that file, whose path becomes picturePath. The screen also offers a login dialog
 * and a link to password recovery.
 */
package cn.com.tx.aus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.CityDialog;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.BrightEnum;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.handler.LoginHandler;
import cn.com.tx.aus.handler.NewFastRegisterHandler;
import cn.com.tx.aus.runnable.FastRegisterRunnable;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public  class JQRegisterActivity extends BaseActivity implements OnClickListener{
	private EditText et_name;
	private TextView tv_sax,tv_city,tv_merit,tv_head,login,findpassword;
	private CircularImage face;
	private Button regist_btn;
	private Dialog dialog;
	private Handler loginHandler;
	private String accountStr;
	private String pwdStr;
	public UserDao userDao;
	private ImageView agree_img;
	private TextView message;
	private RelativeLayout agree_btn;
	RelativeLayout rel_city;
	/**
	 * Starts true, so registering is allowed until the user unticks the terms box. agree_btn flips
	 * it, and the agreement dialog's positive button sets it back to true.
	 */
	private boolean IsAgree = true;
	private String agreement;
	private File tempFile;
	private InputStream inputStream = null;
	private Uri photoUri;
	private Uri cameraUri;
	/**
	 * Set only after a crop result is read back from tempFile. It stays null when no head photo
	 * was chosen, and is passed to NewFastRegisterHandler as it is.
	 */
	String picturePath;
	/**
	 * Display text of the chosen sex, shown in the confirmation message before registering.
	 */
	String asex;
	/**
	 * Face address picked from the sex choice; it is copied into register only when the user
	 * confirms registration.
	 */
	String head;
	/**
	 * Filled field by field by the dialogs. doPost treats a null sex, province or bright as not
	 * yet chosen.
	 */
	UserDo register = new UserDo();
	/**
	 * Each list is seeded with a single 0 in initView and handed to its ChoseItemDialog.
	 */
	List<Integer> sex = new ArrayList<>();
	List<Integer> bright = new ArrayList<>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_new_logins);
		// initView must run first, because initData attaches listeners to the views it looks up.
		initView();
		initData();
	}
	private void initView(){
		et_name = (EditText)findViewById(R.id.et_name);
		tv_sax = (TextView)findViewById(R.id.tv_sax);
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_merit = (TextView)findViewById(R.id.tv_merit);
		tv_head = (TextView)findViewById(R.id.tv_head);
		regist_btn = (Button)findViewById(R.id.regist_btn);
		face = (CircularImage)findViewById(R.id.face);
		login = (TextView)findViewById(R.id.login);
		findpassword = (TextView)findViewById(R.id.findpassword);
		rel_city = (RelativeLayout)findViewById(R.id.rel_city);
		rel_city.setOnClickListener(this);
		agree_btn = (RelativeLayout)findViewById(R.id.agree_btn);
		agree_img = (ImageView)findViewById(R.id.agree_img);
		message = (TextView)findViewById(R.id.message);
		agree_btn.setOnClickListener(this);
		message.setOnClickListener(this);
		sex.add(0);
		bright.add(0);
	}
	private void initData(){
		// Built on the looper of the thread running onCreate, so LoginRunnable results come back
		// on the UI thread.
		loginHandler = new LoginHandler(Looper.myLooper(), this);
		userDao = new UserDao(this);
		et_name.setOnClickListener(this);
		tv_sax.setOnClickListener(this);
		tv_merit.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		face.setOnClickListener(this);
		login.setOnClickListener(this);
		findpassword.setOnClickListener(this);
		// The agreement is read once per screen; getString closes the stream after reading.
		inputStream = getResources().openRawResource(R.raw.agreement);
		agreement = getString(inputStream);
	}
	
	@Override
	public void receiveMessage(Object msg) {
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face:		
			// tempFile is the crop target. Request 12 only accepts a head image if this file exists, so
			// it must be set before any picker starts.
			tempFile = NewImageUtil.getCaptureTempFile();
			photoUri = Uri.fromFile(tempFile);
			cameraUri = Uri.fromFile(tempFile);
			
			// The first button starts the camera and the second opens the gallery. Both dismiss
			// the chooser after launching.
			showConfirmDialog(null, "上传头像", "拍照", "相册", true, new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.ok:
						Intent goCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to temp.jpg under F.USER_PIC_LOCAL rather than to
						// tempFile. The camera result handler reads that same path and crops it
						// into tempFile.
						goCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));
						startActivityForResult(goCam, F.REQUEST_NOTIFY_CODE_CAMERA);
						dismissDialog();
						break;
					case R.id.cancle:
						Intent i = new Intent(Intent.ACTION_PICK, null);
					    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					    startActivityForResult(i, F.REQUEST_NOTIFY_CODE_PIC);
					    dismissDialog();
						break;
					}
				}	
			});
			break;
		case R.id.regist_btn:
			doPost();
			break;
		case R.id.agree_btn:
			// The image and IsAgree always change together, so the tick shown matches the flag
			// doPost reads.
			if(IsAgree){
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_n));
				IsAgree = false;
			}else{
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
				IsAgree = true;
			}			
			break;
		case R.id.message:
			// Agreeing ticks the box. Cancelling leaves the current state as it is.
			new AlertDialog(this).builder().setTitle("用户使用协议").setMsg(agreement).setPositiveButton("同意", new OnClickListener() {
				public void onClick(View v) {
					agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
					IsAgree = true;
				}
			}).setNegativeButton("取消", new OnClickListener() {
				public void onClick(View v) {
					
				}
			}).show();
			break;
		case R.id.tv_sax:
			new ChoseItemDialog(this, false, "性别", SexEnum.DEFAULT, sex, new IChoseItem() {

				@Override
				public void chose(List<Integer> items) {
					// Only a single chosen item is taken. Any other count leaves register, the
					// label, asex and head unchanged.
					if (items.size() == 1) {
						register.setSex(items.get(0));
						tv_sax.setText(SexEnum.getSex(items.get(0)).value);
						asex = tv_sax.getText().toString().trim();
						// A sex code of 1 selects the first fixed face address, and any other code
						// selects the second.
						head = items.get(0) == 1
								? "http://img0.pictures.example/res/img/picture/ap/small/png/68/141016/1413456120952.png"
								: "http://img0.pictures.example/res/img/picture/ap/small/png/11/141016/1413456121510.png";				
					}
				}
			}).showTips();			
			break;
		case R.id.rel_city:
			new CityDialog(this).builder()
			.setTitle("选择城市")
			.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View view) {				
					  // The dialog passes its CityPicker as the clicked view's tag. Province, city
					  // and district codes are copied, and the province is what doPost checks.
					  CityPicker cityPicker = (CityPicker)view.getTag();
					  tv_city.setText(cityPicker.getCity_string()); 
					  register.setProvince(cityPicker.getProvince_code());
					  register.setCity(cityPicker.getCity_code());
					  register.setDistrict(cityPicker.getCouny_code());
				}
			}).show();
			break;
		case R.id.tv_merit:
			new ChoseItemDialog(this, false, "亮点", BrightEnum.DEFAULT, bright, new IChoseItem() {

				@Override
				public void chose(List<Integer> items) {
					if (items.size() == 1) {
						register.setBright(items.get(0));
						tv_merit.setText(BrightEnum.getBright(items.get(0)).value);
					}
				}
			}).showTips();
			break;
		case R.id.login:
			new CityDialog(this).builder().setLogin()
			.setTitle("账号登录")
			.setPositiveButton("登录", new OnClickListener() {
				@Override
				public void onClick(View view){ 
				  // The account tag goes straight to Long.parseLong, so it must hold digits within
				  // long range. The result is reported to loginHandler.
				  ThreadUtil.execute(
						   new LoginRunnable(Long.parseLong((String)view.getTag(R.id.loginAccount)), 
								   (String)view.getTag(R.id.loginPassword),					   
								   loginHandler));		 
					}
				}).setNegativeButton("取消", new OnClickListener() {
					public void onClick(View v) {
						
					}
				}).show();
			break;
		case R.id.findpassword:
			Intent intent = new Intent(JQRegisterActivity.this, FindMyPassActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * The checks run in order: agreement, network, nickname, sex, city, highlight. The first that
	 * fails shows its message and stops. For example, a blank nickname with no sex chosen reports
	 * only the nickname.
	 */
	public void doPost(){
		if(!IsAgree){
			Toast.makeText(this, "请先同意用户协议", Toast.LENGTH_SHORT).show();
		}else{
		String nick = et_name.getText().toString().trim();
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		if(netState == NetworkUtil.NetState.NONE){
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}else{
			if(nick.equals("")){
				Toast.makeText(this, "昵称不能为空哦", Toast.LENGTH_SHORT).show();
		
			}else{
				// The nickname is stored before the remaining checks, so it stays on register even
				// when a later check fails.
				register.setNick(nick);
				if(register.getSex() == null){
					Toast.makeText(this, "请选择您的性别", Toast.LENGTH_SHORT).show();
					
				}else if(register.getProvince() == null){
					Toast.makeText(this, "请选择您的城市", Toast.LENGTH_SHORT).show();
				
				}else if(register.getBright() == null){
					Toast.makeText(this, "请选择您的亮点", Toast.LENGTH_SHORT).show();
				
				}else{
					showConfirmDialog("温馨提示", "当前性别为"+ asex + ",性别确定之后无法修改", "注册", "修改", new OnClickListener() {

						@Override
						public void onClick(View view) {
							showClipLoadingDialog("正在注册账号...");
							// The face is set at confirmation time, so the most recent sex choice
							// decides the default head address.
							register.setFace(head);
							startThread();
						}
					});
				}
			}
		}
		}
	}
	private void startThread(){
		 // The handler is created on the looper of the calling thread, the UI thread when called
		 // from the confirm click. It is given picturePath, while the runnable gets the shared
		 // register object.
		 ThreadUtil.execute(
				   new FastRegisterRunnable(				
						   new NewFastRegisterHandler(Looper.myLooper(), this,picturePath),
						   register));
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Request 10 relies on data being non-null, request 11 on the camera's RESULT_OK, and
		 // request 12 on tempFile existing.
		 switch (requestCode) {
	        case F.REQUEST_NOTIFY_CODE_PIC:		
	            if (data != null) {							          
					// The crop output goes to photoUri, which points at tempFile, so request 12 reads it
					// from tempFile.
					Intent intent = NewImageUtil.getCropIntent(data.getData(), photoUri, true, 
							1, 1, 250, 250);					
					startActivityForResult(intent, F.REQUEST_NOTIFY_CODE);	
	            } else {
	                Toast.makeText(JQRegisterActivity.this, "找不到图片，请重试",
	                        Toast.LENGTH_SHORT).show();
	            }
	            break;

		 case F.REQUEST_NOTIFY_CODE_CAMERA:
		    	// A cancelled capture leaves the head photo untouched.
		    	if (resultCode != RESULT_OK) {
		    		break;
		    	}
		    	// This must match the path given as EXTRA_OUTPUT when the camera was started.
		    	File temp = new File(F.USER_PIC_LOCAL + "/temp.jpg");
				Intent takepic = NewImageUtil.getCropIntent(Uri.fromFile(temp), photoUri, true, 
						1, 1, 250, 250);			
				startActivityForResult(takepic, F.REQUEST_NOTIFY_CODE);
				break;
	        case F.REQUEST_NOTIFY_CODE:
	        	if (tempFile != null && tempFile.exists()) {
	        		picturePath = tempFile.getAbsolutePath();
			    	// Scales to 130 times the screen density on each side. For example, a density
			    	// of 2 gives 260 by 260.
			    	Bitmap b  = NewImageUtil.zipImage(picturePath,
			    			130 * ScreenUtil.getScreenDensity(this),
			    			130 * ScreenUtil.getScreenDensity(this), 20);
			    	if (b != null) {
						// Overwrites the crop file with the scaled JPEG, so picturePath then names
						// the smaller image.
						NewImageUtil.saveJPEG(b,
								picturePath);
						// The placeholder text is hidden only when decoding succeeded.
						tv_head.setVisibility(View.GONE);
						face.setImageBitmap(b);
					}
				}
	        	break;
	        }
		}
		/**
		 * Reads the whole stream as UTF-8 and adds "\n" after every line. An empty stream gives
		 * "". On IOException it returns whatever was read so far. The stream is closed after.
		 */
		public static String getString(InputStream inputStream){
			InputStreamReader inputStreamReader = null;
			try {
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
			} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			}
			BufferedReader reader = new BufferedReader(inputStreamReader);
			StringBuffer sb = new StringBuffer("");
			String line;
			try {
			// readLine strips line terminators, so "\r\n" endings come out as "\n", and the last
			// line gets "\n" even if the file lacked one.
			while ((line = reader.readLine()) != null) {
			sb.append(line);
			sb.append("\n");
			}
			} catch (IOException e) {
			e.printStackTrace();
			} finally {
			try {
			reader.close();
			} catch (IOException e) {
			e.printStackTrace();
			}
			}
			return sb.toString();
			}
}
