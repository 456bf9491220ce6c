/*
 * Logs an existing user in with a numeric account and password, and opens NewRegisterActivity or
 * FindMyPassActivity from the same screen. login validates through checkInput, shows a
 * non-cancelable loading dialog and runs a LoginRunnable on a worker thread, which reports to a
 * LoginHandler tied to this activity. The dialog field holds at most one loading dialog:
 * showRequestDialog replaces it and dismissDialog closes it. Each resume stops SocketManager,
 * resets F.PRE_SYSTEM_STATE and warns when there is no network. The static instance field lets
 * other code reach the live screen.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.handler.LoginHandler;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.jpush.android.api.JPushInterface;

import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 登陆界面: logs in by numeric account and password, and opens registration once the user agrees
 * to the terms.
 */
public class LoginActivity extends Activity implements OnClickListener,
		OnEditorActionListener {

	private EditText account;
	private EditText password;
	private Button loginBtn;
	private Button regist_btn;
	private Button forget_pwd;
	private View loginPage;
	private Dialog dialog;
	private Handler loginHandler;
	private String accountStr;
	private String pwdStr;
	public UserDao userDao;
	
	private ImageView agree_img;
	private TextView message;
	private RelativeLayout agree_btn;
	/**
	 * Starts true, so registration opens at once unless the user unticks the box.
	 */
	private boolean IsAgree = true;
	
	/**
	 * Reopened each time the agreement is shown; getString closes it after reading.
	 */
	private InputStream inputStream = null;
	
	/**
	 * Assigned in onCreate to the most recently created instance, and cleared when that instance
	 * is destroyed.
	 */
	public static LoginActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.aus_logins);
		instance = this;
		// Optional extras prefill the fields. Blank values are ignored further down.
		accountStr = getIntent().getStringExtra("ACCOUNTSTR");
		pwdStr = getIntent().getStringExtra("PWDSTR");
		
		account = (EditText) findViewById(R.id.loginAccount);
		password = (EditText) findViewById(R.id.loginPassword);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginPage = findViewById(R.id.loginpage);
		loginPage.setOnClickListener(this);
		
		regist_btn = (Button)findViewById(R.id.regist_btn);
		regist_btn.setOnClickListener(this);
		
		forget_pwd = (Button)findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);
		
		password.setOnEditorActionListener(this);
		loginBtn.setOnClickListener(this);
		
		agree_btn = (RelativeLayout)findViewById(R.id.agree_btn);
		agree_img = (ImageView)findViewById(R.id.agree_img);
		message = (TextView)findViewById(R.id.message);
		agree_btn.setOnClickListener(this);
		agree_img.setOnClickListener(this);
		message.setOnClickListener(this);
		
		// Any key event in the account field clears the password, so a prefilled password is not
		// reused with an edited account. Returning false lets the field still handle the key.
		account.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				password.setText("");
				return false;
			}
		});
		userDao = new UserDao(this);
		// Bound to the looper of the thread running onCreate, so login results arrive on the UI
		// thread.
		loginHandler = new LoginHandler(Looper.myLooper(), this);
		if (StringUtil.isNotBlank(accountStr)) {
			account.setText(accountStr);
		}
		if (StringUtil.isNotBlank(pwdStr)) {
			password.setText(pwdStr);
		}
		

		Log.d("loginActivity", "currentThread:"
				+ Thread.currentThread().getName());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen always stops the socket and resets the system state, even on
		// a plain resume.
		SocketManager.getInstance().stop();
		F.PRE_SYSTEM_STATE = F.SystemState.ORIGIN;
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		// This is only a warning; the user can still press login.
		if(netState == NetworkUtil.NetState.NONE){
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}
		Log.d("net", netState.toString());	
		JPushInterface.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginpage:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    // Tapping the page background toggles the soft keyboard.
		    if (imm.isActive()) {
		        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
		        
		    }
			break;
		case R.id.back:
			finish();
			break;
		case R.id.regist_btn:
			
			// Registration is gated on the same flag the agreement box and dialog control.
			if(!IsAgree){
				Toast.makeText(this, "请先同意用户协议！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(LoginActivity.this, NewRegisterActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.login_btn:
			Log.d("login", "login button pressed");
			login();
			break;
		case R.id.forget_pwd:
			startActivity(new Intent(LoginActivity.this, FindMyPassActivity.class));
			break;
		case R.id.agree_img:
			// The image has its own listener that does nothing, so only taps on agree_btn outside
			// the image toggle the tick.
			break;
		case R.id.agree_btn:
			if(IsAgree){
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_n));
				IsAgree = false;
			}else{
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
				IsAgree = true;
			}			
			break;
		case R.id.message:
			inputStream = getResources().openRawResource(R.raw.agreement);
			new AlertDialog(this).builder().setTitle("用户使用协议").setMsg(getString(inputStream)).setPositiveButton("同意", new OnClickListener() {
				public void onClick(View v) {
					agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
					IsAgree = true;
				}
			}).setNegativeButton("取消", new OnClickListener() {
				public void onClick(View v) {
					
				}
			}).show();
			break;
		}
	}

	private void login() {
		// Shadows the field of the same name; only the typed text is used here.
		String accountStr = account.getText().toString();
		String passwordStr = password.getText().toString();
		// After checkInput passes, the account is known to parse, so the Long.parseLong below
		// cannot throw.
		if (!checkInput(LoginActivity.this, accountStr, passwordStr)) {
			return;
		}
		Log.d("login", "account:" + accountStr);
		showRequestDialog("正在验证账号...");
		ThreadUtil.execute(new LoginRunnable(Long.parseLong(accountStr), passwordStr, loginHandler));
	}

	/**
	 * The login checks, shared with the register screen's login dialog: false, with the user told
	 * why, unless the account is a number and neither field is blank.
	 */
	public static boolean checkInput(Context context, String accountStr, String passwordStr) {
		// The numeric check runs before the blank check; a digit string beyond long range, which
		// Long.parseLong cannot read, is no account number either.
		if(!StringUtil.isNumeric(accountStr)){
			DialogUtil.newAlertDialog(context, "账号必须为数字哦~");
			return false;
				
		}
		// Reached only after the numeric check, so this mainly stops a blank password paired with
		// a numeric account.
		if (StringUtil.isBlank(accountStr) || StringUtil.isBlank(passwordStr)) {
			DialogUtil.newAlertDialog(context, "账号或密码不能为空");
			return false;
		}
		try {
			Long.parseLong(accountStr);
		} catch (NumberFormatException e) {
			DialogUtil.newAlertDialog(context, "账号必须为数字哦~");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("login onActivityResult", "" + requestCode + " / " + resultCode + " / ");
	}

	public void showRequestDialog(String src) {
		// Any earlier dialog is closed first, so only one loading dialog is ever tracked.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = DialogUtil.newClipLoading(LoginActivity.this, src);
		// Not cancelable, so the back key cannot hide it while the login request runs.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("login", "restart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("login", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("login", "pause");
		JPushInterface.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if it still points here, so destroying an older screen leaves
		// a newer one reachable.
		if (instance == this) {
			instance = null;
		}
		Log.d("login", "destory");
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.d("login", "key:" + actionId + "/" + JsonUtil.Object2Json(event));
		// The keyboard's Done action on the password field runs the same path as the login button.
		// Returning false keeps the default editor handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			login();
		}
		return false;
	}
	/**
	 * Same behaviour as JQRegisterActivity.getString: UTF-8, "\n" after each line, "" for an empty
	 * stream, partial text on IOException, and the stream closed after.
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
