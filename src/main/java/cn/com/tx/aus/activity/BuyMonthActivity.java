/*
 * Runs the monthly-package purchase screen. Two package tiles and four payment tiles each update
 * checkbox images and store the choice in buy_type or payForType. The buy button passes those
 * fields to a PayRunnable on a background thread, with a PayHandler bound to the main looper.
 * Several info views open the same JiaoyouDialog tips, and every resume starts a VipInfoRunnable.
 * The back view and the hardware back key use AlipayUtil.IsFirstJpay() to choose between the
 * new-user offer dialog and finishing.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.activity.widget.dialog.JiaoyouDialog;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.alipay.AlipayUtil;

public class BuyMonthActivity extends BaseActivity implements View.OnClickListener{

	View back;
	TextView title;
	private RelativeLayout by_layout,by_layout2; //各种包月套餐
	private RelativeLayout by_zhifu_layout1,by_zhifu_layout2,by_zhifu_layout3,by_zhifu_layout4; //各种支付方式
	private Button by_buy;
	private View by_zhifu_divider;
	private View by_zhifu_divider2;
	private TextView by_more_package, by_mor_buy_type, by_fw_tv2, baoyue_shuoming;
	private ImageView see_jiaoyou_image;
	private LinearLayout see_jiaoyou_lin;
	
	private ImageView by_check,by_check2;
	private ImageView by_zhifu_check,by_zhifu_check2,by_zhifu_check3,by_zhifu_check4;
	
	Button buy1, buy3;
	
	/**
	 * These defaults are ALIPAY and 101, which matches by_layout, the first package tile. They
	 * change only through refreshZhifuType and refreshBuyType.
	 */
	PayType payForType = PayType.ALIPAY;
	private int buy_type = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy_month);
		// initView fills the view fields and initData then attaches listeners to them, so this
		// order must stay as it is.
		initView();
		initData();
	}
	
	
	private void initView(){
		title = (TextView)findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		
		by_layout = (RelativeLayout)findViewById(R.id.by_layout);
		by_layout2 = (RelativeLayout)findViewById(R.id.by_layout2);
		
		by_zhifu_layout1 = (RelativeLayout)findViewById(R.id.by_zhifu_layout1);
		by_zhifu_layout2 = (RelativeLayout)findViewById(R.id.by_zhifu_layout2);
		by_zhifu_layout3 = (RelativeLayout)findViewById(R.id.by_zhifu_layout3);
		by_zhifu_layout4 = (RelativeLayout)findViewById(R.id.by_zhifu_layout4);
		
		by_more_package = (TextView)findViewById(R.id.by_more_package);
		by_mor_buy_type = (TextView)findViewById(R.id.by_mor_buy_type);
		by_fw_tv2 = (TextView)findViewById(R.id.by_fw_tv2);
		baoyue_shuoming = (TextView)findViewById(R.id.baoyue_shuoming);
		
		by_check = (ImageView)findViewById(R.id.by_check);
		by_check2 = (ImageView)findViewById(R.id.by_check2);
		
		by_zhifu_check = (ImageView)findViewById(R.id.by_zhifu_check);
		by_zhifu_check2 = (ImageView)findViewById(R.id.by_zhifu_check2);
		by_zhifu_check3 = (ImageView)findViewById(R.id.by_zhifu_check3);
		by_zhifu_check4 = (ImageView)findViewById(R.id.by_zhifu_check4);
		
		by_buy = (Button)findViewById(R.id.by_buy);
		
		by_zhifu_divider = findViewById(R.id.by_zhifu_divider);
		by_zhifu_divider2 = findViewById(R.id.by_zhifu_divider2);
		
		see_jiaoyou_image = (ImageView)findViewById(R.id.see_jiaoyou_image);
		
		see_jiaoyou_lin = (LinearLayout)findViewById(R.id.see_jiaoyou_lin);
	}
	
	private void initData(){
		back.setOnClickListener(this);
		by_layout.setOnClickListener(this);
		by_layout2.setOnClickListener(this);
		by_more_package.setOnClickListener(this);
		by_mor_buy_type.setOnClickListener(this);
		by_zhifu_layout1.setOnClickListener(this);
		by_zhifu_layout3.setOnClickListener(this);
		by_zhifu_layout2.setOnClickListener(this);
		by_zhifu_layout4.setOnClickListener(this);
		by_buy.setOnClickListener(this);
		see_jiaoyou_image.setOnClickListener(this);
		see_jiaoyou_lin.setOnClickListener(this);
		by_fw_tv2.setOnClickListener(this);
		baoyue_shuoming.setOnClickListener(this);
		
		title.setText("购买包月消息");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, including the return to this screen after BuyCoinActivity or a
		// dialog, so VIP info is fetched again each time.
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.myLooper(), this)));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				// Mirrors onKeyDown. If IsFirstJpay() is true the offer dialog shows and the
				// activity stays open; otherwise the activity finishes.
				if(AlipayUtil.IsFirstJpay()){
					Jpay();
    			}else{
    				finish();
    			}
				break;
			// These four ids fall through to a single branch, and each tap builds a new
			// JiaoyouDialog to show its tips.
			case R.id.by_fw_tv2:
			case R.id.see_jiaoyou_lin:
			case R.id.see_jiaoyou_image:
			case R.id.baoyue_shuoming:
				new JiaoyouDialog(this).showTips();
				break;
			// The tiles map in reverse numeric order: the first tile, by_layout, sends 101 and the
			// second, by_layout2, sends 100.
			case R.id.by_layout:
				refreshBuyType(101);
				break;
			case R.id.by_layout2:
				refreshBuyType(100);
				break;
			// Only by_layout2 is revealed here, because this screen has just two packages and no
			// package divider to show.
			case R.id.by_more_package:
				by_more_package.setVisibility(View.GONE);
				by_layout2.setVisibility(View.VISIBLE);
				break;
			case R.id.by_zhifu_layout1:
				refreshZhifuType(PayType.ALIPAY);
				break;
			case R.id.by_zhifu_layout2:
				refreshZhifuType(PayType.DEBIT);
				break;
			case R.id.by_zhifu_layout3:
				refreshZhifuType(PayType.CREDIT);
				break;
			case R.id.by_zhifu_layout4:
				refreshZhifuType(PayType.NONBANK);
				break;
			// Reveals the three hidden payment rows and both dividers, then hides the link so it
			// cannot be tapped again.
			case R.id.by_mor_buy_type:
				by_mor_buy_type.setVisibility(View.GONE);
				by_zhifu_layout3.setVisibility(View.VISIBLE);
				by_zhifu_layout2.setVisibility(View.VISIBLE);
				by_zhifu_layout4.setVisibility(View.VISIBLE);
				by_zhifu_divider.setVisibility(View.VISIBLE);
				by_zhifu_divider2.setVisibility(View.VISIBLE);
				break;
			case R.id.by_buy:
				// The loading dialog opens before the request thread starts, and no code in this
				// class closes it.
				this.showLoadingDialog("请求中...");
				// Each tap creates its own PayHandler on the main looper and passes the buy_type
				// and payForType current at that moment.
				ThreadUtil.execute(new PayRunnable(buy_type, payForType, new PayHandler(Looper.myLooper(), this), this));
				break;
		}
	}
	
	/**
	 * Exactly one of the two checkboxes ends up checked. For example, refreshBuyType(100) sets
	 * by_check2 to checkbox_true, sets by_check to checkbox_nor and stores 100 in buy_type.
	 */
	private void refreshBuyType(int type){
		by_check.setImageDrawable(type == 101?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		by_check2.setImageDrawable(type == 100?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		
		buy_type = type;
	}
	private void refreshZhifuType(PayType payType){
		// For example, CREDIT checks by_zhifu_check3, clears the other three checkboxes and stores
		// CREDIT in payForType for the next buy.
		by_zhifu_check.setImageDrawable(payType == PayType.ALIPAY?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		by_zhifu_check2.setImageDrawable(payType == PayType.DEBIT?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		by_zhifu_check3.setImageDrawable(payType == PayType.CREDIT?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		by_zhifu_check4.setImageDrawable(payType == PayType.NONBANK?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		payForType = payType;
	}
	
	@Override
	public void receiveMessage(Object arg) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("BuyMonthActivity",requestCode+"/"+resultCode);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("BuyMonthActivity","restart");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("BuyMonthActivity","stop");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BuyMonthActivity","pause");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("BuyMonthActivity","destory");
	}
	private void Jpay(){
		 // The dialog's button ignores the current selection and always sends package code 203
		 // with PayType.JPAY. The inner listener refers to BuyMonthActivity.this because a plain
		 // this would be the listener itself.
		 showLoveTreeDialog(
				 "新人福利", 
				 "1金豆（2元/金豆）限量发放，获得后可选择一位心仪的异性永久免费聊天，该福利仅针对新用户，限时限量喔！", 
				 "抢领1金豆（2元）", 
				    new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
		    		    	ThreadUtil.execute(new PayRunnable(203, PayType.JPAY, new PayHandler(Looper.myLooper(), BuyMonthActivity.this), BuyMonthActivity.this));
				        }
				    });
		}
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The back key returns true on both paths, so the system never handles it here. Any
	        // other key returns false and never reaches the superclass.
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

}
