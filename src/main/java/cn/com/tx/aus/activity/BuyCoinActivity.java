/*
 * Runs the gold-bean purchase screen. The user taps one of three package tiles and one of four
 * payment tiles; each tap swaps checkbox images and stores the choice in buy_type or payForType.
 * The buy button then sends those two fields to a PayRunnable on a background thread, with a
 * PayHandler bound to the main looper and to this activity. Every resume also starts a
 * VipInfoRunnable. Both the on-screen back view and the hardware back key ask
 * AlipayUtil.IsFirstJpay() whether to show a new-user offer dialog or close the screen.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.alipay.AlipayUtil;

/**
 * Registered as the click listener for every tappable view in initData, so onClick tells the taps
 * apart by view id.
 */
public class BuyCoinActivity extends BaseActivity implements View.OnClickListener{

	View back;
	Button refresh;
	TextView title;
	TextView coin;
	private RelativeLayout jd_layout,jd_layout2,jd_layout3; //各种金豆不同金额
	private RelativeLayout jd_zhifu_layout1,jd_zhifu_layout2,jd_zhifu_layout3,jd_zhifu_layout4; //各种支付方式
	private ImageView jd_check,jd_check2,jd_check3; //选择哪种金额
	private Button jd_buy, goto_baoyue; //购买按钮, 包月金豆兑换按钮
	private ImageView jd_zhifu_check,jd_zhifu_check2,jd_zhifu_check3,jd_zhifu_check4; //选择哪种支付类型
	/**
	 * The expand handlers in onClick make these dividers visible together with the extra rows they
	 * separate.
	 */
	private View jd_package_divider0, jd_package_divider, jd_zhifu_divider, jd_zhifu_divider2;//分割线
	private TextView jd_more_package, jd_more_zhifu_type; //更多金豆包, 更多支付方式
	PayHandler handle;
	
	/**
	 * payForType and buy_type are what the buy button sends. They start as ALIPAY and 200 and
	 * change only through refreshjindou_zhifuType and refreshBuyType.
	 */
	PayType payForType = PayType.ALIPAY;
	private int buy_type = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy_coin);
		// initView must run before initData, because initData attaches listeners to the fields
		// that initView fills; in the reverse order those fields would still be null.
		initView();
		initData();
	}
	
	
	private void initView(){
		title = (TextView)findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		
		jd_layout = (RelativeLayout)findViewById(R.id.jd_layout);
		jd_layout2 = (RelativeLayout)findViewById(R.id.jd_layout2);
		jd_layout3 = (RelativeLayout)findViewById(R.id.jd_layout3);
		
		jd_zhifu_layout1 = (RelativeLayout)findViewById(R.id.jd_zhifu_layout1);
		jd_zhifu_layout3 = (RelativeLayout)findViewById(R.id.jd_zhifu_layout3);
		jd_zhifu_layout2 = (RelativeLayout)findViewById(R.id.jd_zhifu_layout2);
		jd_zhifu_layout4 = (RelativeLayout)findViewById(R.id.jd_zhifu_layout4);
		
		jd_more_package = (TextView)findViewById(R.id.jd_more_package);
		jd_more_zhifu_type = (TextView)findViewById(R.id.jd_more_zhifu_type);
		
		jd_check = (ImageView)findViewById(R.id.jd_check);
		jd_check2 = (ImageView)findViewById(R.id.jd_check2);
		jd_check3 = (ImageView)findViewById(R.id.jd_check3);
		
		jd_zhifu_check = (ImageView)findViewById(R.id.jd_zhifu_check);
		jd_zhifu_check2 = (ImageView)findViewById(R.id.jd_zhifu_check2);
		jd_zhifu_check3 = (ImageView)findViewById(R.id.jd_zhifu_check3);
		jd_zhifu_check4 = (ImageView)findViewById(R.id.jd_zhifu_check4);
		
		jd_buy = (Button)findViewById(R.id.jd_buy);
		
		jd_package_divider0 = findViewById(R.id.jd_package_divider0);
		jd_package_divider = findViewById(R.id.jd_package_divider);
		jd_zhifu_divider = findViewById(R.id.jd_zhifu_divider);
		jd_zhifu_divider2 = findViewById(R.id.jd_zhifu_divider2);
		goto_baoyue = (Button)findViewById(R.id.goto_baoyue);
		
		// Looper.myLooper() here is the main looper, because onCreate runs on the UI thread.
		handle = new PayHandler(Looper.myLooper(), this);
	}
	
	private void initData(){
		back.setOnClickListener(this);
		jd_layout.setOnClickListener(this);
		jd_layout2.setOnClickListener(this);
		jd_layout3.setOnClickListener(this);
		
		jd_more_package.setOnClickListener(this);
		jd_more_zhifu_type.setOnClickListener(this);
		
		jd_zhifu_layout1.setOnClickListener(this);
		jd_zhifu_layout2.setOnClickListener(this);
		jd_zhifu_layout3.setOnClickListener(this);
		jd_zhifu_layout4.setOnClickListener(this);
		jd_buy.setOnClickListener(this);
		goto_baoyue.setOnClickListener(this);
		
		title.setText("购买金豆");
		
	}
	public void refreshCoin(Integer coin) {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from BuyMonthActivity, so VIP info is
		// requested again each time this screen comes back to the front.
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.myLooper(), this)));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				// Same decision as the hardware back key in onKeyDown. When IsFirstJpay() is true,
				// the offer dialog appears and the screen stays open.
				if(AlipayUtil.IsFirstJpay()){
					Jpay();
    			}else{
    				finish();
    			}
				break;
			case R.id.goto_baoyue:
				Intent go_to_baoyue = new Intent(this, BuyMonthActivity.class);
				startActivity(go_to_baoyue);
				break;
			case R.id.jd_layout:
				refreshBuyType(200);
				break;
			case R.id.jd_layout2:
				refreshBuyType(201);
				break;
			case R.id.jd_layout3:
				refreshBuyType(202);
				break;
			// The expand links only reveal rows and then hide themselves. A GONE view cannot be
			// tapped, so each expansion happens once per screen instance.
			case R.id.jd_more_package:
				jd_more_package.setVisibility(View.GONE);
				jd_layout.setVisibility(View.VISIBLE);
				jd_layout2.setVisibility(View.VISIBLE);
				jd_layout3.setVisibility(View.VISIBLE);
				jd_package_divider0.setVisibility(View.VISIBLE);
				jd_package_divider.setVisibility(View.VISIBLE);
				break;
			case R.id.jd_zhifu_layout1:
				refreshjindou_zhifuType(PayType.ALIPAY);
				break;
			case R.id.jd_zhifu_layout2:
				refreshjindou_zhifuType(PayType.DEBIT);
				break;
			case R.id.jd_zhifu_layout3:
				refreshjindou_zhifuType(PayType.CREDIT);
				break;
			case R.id.jd_zhifu_layout4:
				refreshjindou_zhifuType(PayType.NONBANK);
				break;
			case R.id.jd_more_zhifu_type:
				jd_more_zhifu_type.setVisibility(View.GONE);
				jd_zhifu_layout2.setVisibility(View.VISIBLE);
				jd_zhifu_layout3.setVisibility(View.VISIBLE);
				jd_zhifu_layout4.setVisibility(View.VISIBLE);
				jd_zhifu_divider.setVisibility(View.VISIBLE);
				jd_zhifu_divider2.setVisibility(View.VISIBLE);
				break;
			case R.id.jd_buy:
				// The loading dialog is shown before the request thread starts. No code in this
				// class dismisses it.
				this.showLoadingDialog("请求中...");
				// A new PayHandler is built for each tap on the looper of the thread that runs
				// clicks. The values captured are the ones current at this moment, so a later
				// change of selection does not affect a request already started.
				ThreadUtil.execute(new PayRunnable(buy_type, payForType, new PayHandler(Looper.myLooper(), this), this));
				break;
		}
	}
	
	
	/**
	 * Exactly one of the three checkboxes shows checkbox_true. For example, tapping jd_layout2
	 * passes 201: jd_check2 turns true, jd_check and jd_check3 turn nor, buy_type becomes 201, and
	 * the next buy sends 201.
	 */
	private void refreshBuyType(int type){
		jd_check.setImageDrawable(type == 200?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		jd_check2.setImageDrawable(type == 201?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		jd_check3.setImageDrawable(type == 202?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		buy_type = type;
	}
	/**
	 * 金豆支付方式
	 * @param payType
	 */
	private void refreshjindou_zhifuType(PayType payType){
		// Same one-of-four pattern as refreshBuyType. For example, DEBIT checks jd_zhifu_check2,
		// clears the other three checkboxes and sets payForType to DEBIT.
		jd_zhifu_check.setImageDrawable(payType == PayType.ALIPAY?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		jd_zhifu_check2.setImageDrawable(payType == PayType.DEBIT?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		jd_zhifu_check3.setImageDrawable(payType == PayType.CREDIT?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		jd_zhifu_check4.setImageDrawable(payType == PayType.NONBANK?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		payForType = payType;
	}
	
	@Override
	public void receiveMessage(Object arg) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("BuyCoinActivity",requestCode+"/"+resultCode);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("BuyCoinActivity","restart");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("BuyCoinActivity","stop");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BuyCoinActivity","pause");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("BuyCoinActivity","destory");
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always returns true and consumes the event, even when it opens the dialog
        // instead of finishing. Every other key returns false without reaching the superclass.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	if(AlipayUtil.IsFirstJpay()){
    			Jpay();
    		}else{
    			finish();
    		}
            return true;
        }
        return false;
    }
	 private void Jpay(){
			 // The offer dialog's button pays with the fixed code 203 and PayType.JPAY, so
			 // buy_type and payForType play no part in this path.
			 showLoveTreeDialog(
					 "新人福利", 
					 "1金豆（2元/金豆）限量发放，获得后可选择一位心仪的异性永久免费聊天，该福利仅针对新用户，限时限量喔！", 
					 "抢领1金豆（2元）", 
				    new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
		    		    	// The inner listener needs BuyCoinActivity.this, because a plain this
		    		    	// would refer to the anonymous OnClickListener.
		    		    	ThreadUtil.execute(new PayRunnable(203, PayType.JPAY, new PayHandler(Looper.myLooper(), BuyCoinActivity.this), BuyCoinActivity.this));
				        }
				    });
		}

}
