/*
 * Base class for the app's screens. It keeps a static registry of live activities and of extra
 * listeners, fans server messages out to both, and tracks whether the app is in the foreground.
 * When control is true, onCreate loads F.user if absent and registers the activity and the shared
 * screen, network and storage receivers; onDestroy removes the activity again. onStop marks the
 * app BACK and stops the socket once another package is on top, and onResume turns BACK or LOCK
 * into TOP and starts an auto-login. It also shares loading, toast, confirm and love-tree dialogs,
 * each kept in one field and reused.
 */
package cn.com.tx.aus.activity;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.activity.widget.dialog.LoveTreeDialog;
import cn.com.tx.aus.activity.widget.dialog.TxMainDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.receiver.NetworkChangeReceive;
import cn.com.tx.aus.receiver.ScreenActionReceiver;
import cn.com.tx.aus.receiver.SdReceiver;
import cn.com.tx.aus.runnable.AutoLoginRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends ActivityGroup implements IBroadCast {

    public static final String CONTROL = "b_ctl";
    /**
     * Compared with the package of the top task in isTop.
     */
    private static final String packageName = "cn.com.jq.aus";
    

	//记录存活的所有的activity
    private static final List<BaseActivity> activityCache = new ArrayList<BaseActivity>();
    /**
     * Listeners that are not activities, added through registerReceiver.
     */
    private static final List<IBroadCast> receiverCache = new ArrayList<IBroadCast>();


    /**
     * A subclass that sets this to false before onCreate runs stays out of the registry, the
     * receivers and the foreground tracking.
     */
    protected boolean control = true;

	
	private ConfirmDialog confirmDialog;
	private LoveTreeDialog loveTreeDialog;
	private TxMainDialog toastDialog;
	private Dialog loadingDialog;
	/**
	 * Static, so one instance of each receiver is shared by all activities and is registered again
	 * with each new one.
	 */
	protected static ScreenActionReceiver screenActionReceiver = new ScreenActionReceiver();
	protected static  NetworkChangeReceive networkChangeReceive = new NetworkChangeReceive();
	protected static  SdReceiver sdReceiver = new SdReceiver();

	/**
	 * Filled lazily by isCurrentActivity and shared by all instances.
	 */
	private static ActivityManager activityManager = null;
	/**
     * (显示)loading提示框
     *
     * @param content
     */
    public void showLoadingDialog(String content) {
        // Any loading dialog already showing is dismissed first, so each activity has at most one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtil.newLoadingDialog(this, content);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key closes only the dialog; returning true consumes it so the activity
                // does not also finish.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    return true;
                }
                return false;
            }
        });
        loadingDialog.show();
    }

    /**
     * Works like showLoadingDialog but builds the dialog with DialogUtil.newClipLoading.
     */
    public void showClipLoadingDialog(String content) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtil.newClipLoading(this, content);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    return true;
                }
                return false;
            }
        });
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }
	
	/**
	 * Reads transType as a byte: 3 is a chat, converted through Protocol.getChatFromTrans, and 5
	 * is parsed as TransMessageReceive. Any other value, or one getByteValue returns as null, is
	 * dropped. Activities get the message first, then registered receivers, each in its own try
	 * block so one failing listener does not stop the rest.
	 */
	public static void sendBroadcast(JSONObject jsonObj){
		Log.d(BaseActivity.class.getSimpleName(), "receive msg:"+jsonObj.toJSONString());
		Byte msgType = StringUtil.getByteValue(jsonObj.getString("transType"));
		if(msgType!=null){
			Object serverMessage = null;
			if(msgType.equals((byte) 3)){
				TransChatDo message = JsonUtil.Json2T(jsonObj.toString(), TransChatDo.class);
				serverMessage = Protocol.getChatFromTrans(message);
			}else if(msgType.equals((byte) 5)){
				serverMessage = JsonUtil.Json2T(jsonObj.toString(), TransMessageReceive.class);
			}

			if(serverMessage!=null){
				for(BaseActivity activity:activityCache){
					try{
						activity.receiveMessage(serverMessage);
					}catch(Throwable t){
						t.printStackTrace();
					}
				}
				
				for(IBroadCast receiver:receiverCache){
					try{
						receiver.receiveMessage(serverMessage);
					}catch(Throwable t){
						t.printStackTrace();
					}
				}
				return;
			}			
		}		
	}

    /**
     * There is no duplicate check, so registering twice delivers each message twice;
     * List.remove(Object) then removes only the first match.
     */
    public static void registerReceiver(IBroadCast receiver){
    	receiverCache.add(receiver);
    }
    
    public static void unregisterReceiver(IBroadCast receiver){
    	receiverCache.remove(receiver);
    }

    /**
     * Returns the first live activity whose class is clazz or a subclass of it, or null; the cast
     * holds because isAssignableFrom was checked first.
     */
    public static <T> T getActivity(Class<T> clazz){
    	BaseActivity activity = null;
    	for(Iterator<BaseActivity> itor=activityCache.iterator();itor.hasNext();){
    		activity = itor.next();
    		if(clazz.isAssignableFrom(activity.getClass())){
    			return (T)activity;
    		}
    	}
    	
    	return null;
    }
    
	/**
	 * Finishes every registered activity and empties the registry through the iterator, which
	 * avoids a ConcurrentModificationException; the later onDestroy remove then finds nothing.
	 */
	public static void clearAll(){
		if(activityCache!=null&&activityCache.size()>0){
			Log.d("baseActivity", "before clear alive:"+activityCache.size());
			BaseActivity activity = null;
			for(Iterator<BaseActivity> itor = activityCache.iterator();itor.hasNext();){
				activity = itor.next();
				activity.finish();
				itor.remove();
			}
			Log.d("baseActivity", "after clear alive:"+activityCache.size());
		}
	}

	
	/**
	 * Same as clearAll but keeps the activity identical to except, compared by reference.
	 */
	public static void clearAllExcept(BaseActivity except){
		if(activityCache!=null&&activityCache.size()>0){
			Log.d("baseActivity", "before clear alive:"+activityCache.size());
			BaseActivity activity = null;
			for(Iterator<BaseActivity> itor = activityCache.iterator();itor.hasNext();){
				activity = itor.next();
				if(activity!=except){
					activity.finish();
					itor.remove();
				}
			}
			Log.d("baseActivity", "after clear alive:"+activityCache.size());
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if(control){
    		Log.d("baseActivity", "add activity"+this);
    		// The user is read from UserDao only once per process, by whichever tracked activity
    		// is created first.
    		if(F.user==null){
    			F.user = new UserDao(this).getUser();
    		}
    		activityCache.add(this);
    		screenActionReceiver.registerScreenActionReceiver(this);
    		networkChangeReceive.registerReceiver(this);
    		sdReceiver.registerWatchingExternalStorage(this);
    	}
    	
    }
    
	@Override
	protected void onStart() {
        Log.d("baseActivity", this+" start");
		super.onStart();
    }

	@Override
	protected void onResume() {
		super.onResume();
        Log.d("baseActivity", this + " resume");
        if(control){
        	// The first resume only moves ORIGIN to TOP. Returning from BACK or LOCK sets TOP
        	// before the auto-login starts on ThreadUtil, so a later resume does not start a
        	// second one.
        	if(F.PRE_SYSTEM_STATE == F.SystemState.ORIGIN){
                F.PRE_SYSTEM_STATE = F.SystemState.TOP;
        	}
        	
        	if(F.PRE_SYSTEM_STATE==F.SystemState.BACK||F.PRE_SYSTEM_STATE==F.SystemState.LOCK){
        		Log.d("baseActivity", "to do autoLogin");
        		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
                 //放入后线程
                 ThreadUtil.execute(new AutoLoginRunnable(F.user,null,null));
        	}
        }
        // JPush and TCAgent get resume and pause from every activity, whatever control is.
        JPushInterface.onResume(this);
		TCAgent.onResume(this);
    }
    
	@Override
	protected void onPause() {
        super.onPause();
        Log.d("baseActivity", this +" pause");
        JPushInterface.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        if(control){
        	// Moving between this app's own activities leaves its package on top, so only a real
        	// switch away sets BACK and stops the socket.
        	boolean isTop = isTop();
            Log.d("baseActivity", this+" stop");
            Log.d(this+"", "stop isTop"+isTop);
            if(!isTop){
            	Log.d(this+"", "to back");
            	F.PRE_SYSTEM_STATE=F.SystemState.BACK;
            	SocketManager.getInstance().tryStop();

            }	
        }
        super.onStop();

    }	
    
	@Override
	protected void onDestroy() {
		Log.d("baseActivity", this+"destory remove this from broadcast");
		if(control){
			// Mirrors the add in onCreate, which also happens only under control.
			activityCache.remove(this);
		}
		super.onDestroy();
	}
	
    /**
     *@description 判断应用是否在前台
     */

    private boolean isTop() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) lists at most one task, the most recent; its top activity decides the
        // result.
        ComponentName cName = am.getRunningTasks(1).get(0).topActivity;
        return cName.getPackageName().equals(packageName);
    }


    /**
     * Compares this class name with the class of the top activity; the ActivityManager is cached
     * in the static field on the first call.
     */
    public boolean isCurrentActivity() {
        if (activityManager == null) {
            activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return this.getClass().getName().equals(activityManager.getRunningTasks(1).get(0).topActivity.getClassName());
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(this.getClass().getName(), "keydown:" + keyCode);
		// Back closes the loading dialog and finishes; menu opens the options menu. Other keys
		// return false without calling super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismissLoadingDialog();
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			openOptionsMenu();
			return true;
		}
		return false;
	}

	/**
	 * Returning true lets the options menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	public void showToast(String content){
		// Defaults isAutoOver to false.
		showToast(content,false);
	}
	
	public void showToast(String content,boolean isAutoOver){
		if(toastDialog==null){
			toastDialog = new TxMainDialog(this);
		}
		toastDialog.showTips(content, isAutoOver);
	}
	
	/**
	 * The given activity is used only when no toast dialog exists yet; otherwise the existing one
	 * is reused and the argument is ignored.
	 */
	public void showToast(String content,BaseActivity activity){
		if(toastDialog==null){
			toastDialog = new TxMainDialog(activity,true);
		}
		toastDialog.showTips(content, false);
	}	
	
	/**
	 * Created once and reused, with the cancel button always shown.
	 */
	public void showConfirmDialog(String tip,String content,String ok ,String cancle,View.OnClickListener onclick){
		if(confirmDialog==null){
			confirmDialog = new ConfirmDialog(this);
		}
		confirmDialog.showTips(tip, content, true, ok, cancle, onclick);
	}
	
	public void showConfirmDialog(String tip, String content, String ok, String cancle, boolean iscancle, View.OnClickListener onclick) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        // The dialog is reused, so this flag stays set for later calls through the other
        // overloads.
        confirmDialog.IsCancle(iscancle);
        confirmDialog.showTips(tip, content, true, ok, cancle, onclick);
    }
	
	public void showConfirmDialog(String tip, String content,  String ok, boolean showCancle, String cancle, View.OnClickListener onclick) {
		if(confirmDialog==null){
			confirmDialog = new ConfirmDialog(this);
		}
		
		// showCancle decides whether the cancel button appears.
		confirmDialog.showTips(tip, content,showCancle, ok, cancle, onclick);
	}
	
	public void showLoveTreeDialog(String tip, String content, String button, View.OnClickListener onclick){
		if(loveTreeDialog==null){
			loveTreeDialog = new LoveTreeDialog(this);
		}
		loveTreeDialog.setTip(tip);
		loveTreeDialog.setContent(content);
		loveTreeDialog.setButtonName(button);
		// Closes any showing instance before the new listener is set and the dialog is shown
		// again.
		loveTreeDialog.cancel();
		loveTreeDialog.setOnclickListener(onclick);
		loveTreeDialog.showTips();
	}
	
	public void dismissLoveTreeDialog(){
		if(loveTreeDialog!=null){
			loveTreeDialog.dismiss();
			// Nulling the field makes the next showLoveTreeDialog build a fresh dialog.
			loveTreeDialog=null;
		}
	}
	
	/**
	 * Affects only the confirm dialog, not the loading, toast or love-tree dialogs.
	 */
	public void dismissDialog(){
		if(confirmDialog!=null){
			confirmDialog.dismiss();
			confirmDialog=null;
		}
	}
}
