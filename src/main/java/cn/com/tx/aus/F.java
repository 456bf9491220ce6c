/*
 * Holds app-wide constants and mutable static state: handler codes, image and upload limits,
 * server and storage paths, socket settings, emoji collections, and the logged-in user and
 * Application object. Other classes read the fields directly instead of passing them around.
 * AusApplication.onCreate sets APPLICATION. BaseActivity fills user when it is null and moves
 * PRE_SYSTEM_STATE through the SystemState values as activities resume and stop.
 */
package cn.com.tx.aus;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F {
	// db
	public static final boolean DB_DEBUG = true;
	public static final String DB_NAME = "aus.db";
	public static final String LOCATIN_DB_SQL = "location.sql";

	public static final String JUMP_URL = "http://jq.sample-app.example/aus/app/jump";
	/**
	 * Integer codes numbered in sequence from 1 (LOGIN_HANDLER) to 18 (UPLOAD_FRIENDS); CHAT_FORM
	 * also has the value 1, so it must not be mixed with these in one switch.
	 */
	public static final int LOGIN_HANDLER = 1;
	public static final int CHAT_FORM = 1;
	public static final String CHAT_SOURCE = "android";
	public static final int CODE_DRAW = 2;
	public static final int LOAD_FRIEND_LIST = 3;
	public static final int LOAD_FRIEND_ONLINE_LIST = 4;
	public static final int AUTO_LOGIN_HANDLER = 5;
	public static final int SEARCH_FRIEND_HANDLER = 6;
	public static final int ADD_FRIEND_HANDLER = 7;
	public static final int RECENT_HANDLER = 8;
	public static final int REQUEST_HANDLER = 9;
	public static final int REQUEST_WORK_HANDLER = 10;
	public static final int SINGLE_HANDLER = 11;
	public static final int NOT_FRIEND_HANDLER = 12;
	public final static int NOT_FRIEND = 13;	
	public final static int UPLOAD_USER_ICON = 14;
	public static final int UPDATE_FRIEND = 15;
	public static final int UPDATE_VERSION = 16;
	public static final int UPLOAD_CHAT_VOICE = 17;
	public static final int UPLOAD_FRIENDS = 18;

	
	/**
	 * Request codes numbered 10 to 12, for a picture pick, a camera shot and a plain notify
	 * request.
	 */
	public static final int REQUEST_NOTIFY_CODE_PIC = 10;
	public static final int REQUEST_NOTIFY_CODE_CAMERA = 11;
	public static final int REQUEST_NOTIFY_CODE = 12;
	/**
	 * 10 * 60 * 1000 = 600000 ms, that is ten minutes.
	 */
	public static final long FRIEND_LIST_STATE_MIN_TIME = 10 * 60 * 1000;

	// 图片配置
	public static final int DEFAULT_PHOTO_QUALITY = 90;
	/**
	 * Uploads are compressed as JPEG at DEFAULT_PHOTO_QUALITY 90, while downloads are stored as
	 * PNG, for which Android's compress ignores the quality value.
	 */
	public static final Bitmap.CompressFormat DEFAULT_UPLOAD_PHOTO_FORMAT = Bitmap.CompressFormat.JPEG;
	public static final Bitmap.CompressFormat DEFAULT_DOWNLOAD_PHOTO_FORMAT = Bitmap.CompressFormat.PNG;
	public static final String GIRL_FACE = "http://img0.sample-app.example/res/img/picture/ap/small/png/11/141016/1413456121510.png";
	public static final String BOY_FACE = "http://img0.sample-app.example/res/img/picture/ap/small/png/68/141016/1413456120952.png";
    /**
     * Not final, so these three limits can be changed at runtime for every reader at once.
     */
    public static  int MAX_WIDTH = 200;
    public static  int MAX_HEIGHT = 300;
    public static  int MAX_SIZE_KB = 50;// 单位kb

	public static final String PROXY_SERVER_URL = "http://jq.sample-app.example/aus";
	public static final String UPLOAD_SERVER_URL = "http://aus.sample-app.example/aus";
	/**
	 * Resolved once when the class loads; AusApplication uses this folder as the image loader's
	 * disk cache.
	 */
	public static final String USER_PIC_LOCAL = Environment
			.getExternalStorageDirectory() + "/0/Downloader/pic6/";
	public static final String USER_APK_LOCAL = Environment
			.getExternalStorageDirectory() + "/0/Downloader/apk/";
	public static final String USER_VOICE_LOCAL = Environment
			.getExternalStorageDirectory() + "/0/Downloader/voice/";
	public static final float MEMORY_CACHE_SIZE = 0.0F;
	public static final int DISK_CACHE_SIZE = 0;

    public static final String INTENT_IS_AUTO_LOGIN = "intentIsAutoLogin";
    
    public static final float DEFAULT_IMG_K = 2f;
    /**
     * 480 / 360 = 1.333…, a height-to-width ratio.
     */
    public static final float DEFAULT_HEIGHT_DIVISION_WIDTH = (float)480/(float)360;
    public static final int DEFAULT_AVT = R.drawable.default_avatar;
    public static final int PHOTO_DEFAULT = R.drawable.photo_default;
    public static final int BIAOQING_DEL = R.drawable.del_btn_nor;
    
    public static final int DEFAULT_DOWNLOAD_MAP = R.drawable.download_image_icon;
    /**
     * 1024 * 160 = 163840 bytes (160 KB) for display, and 1024 * 200 = 204800 bytes (200 KB) for
     * upload.
     */
    public static final long MAX_PHOTO_SHOW_SIZE = 1024 * 160;// 图片显示大小限制
    public static final long MAX_PHOTO_UPLOAD_SIZE = 1024 * 200;// 图片最大上传限制


    /**
     * ORIGIN holds until the first resume, which sets TOP. BaseActivity.onStop sets BACK when
     * another package is on top. On resume, BACK and LOCK are both turned back into TOP and start
     * an auto-login.
     */
    public static enum SystemState{
    	ORIGIN, TOP,BACK,LOCK
    }

	public static final int[] SOCKET_RETRY = { 0, 3000, 3000, 3000 };
	public static String SOCKET_IP = "";
	public static int SOCKET_PORT = 0;
	/**
	 * Read and written only from BaseActivity lifecycle callbacks among the code here.
	 */
	public static SystemState PRE_SYSTEM_STATE = SystemState.ORIGIN;// 默认
	public static final String PACK_NAME = "jq";

	// cache
	public static final int THREAD_SIZE = 10;
	public static final int ASYNC_HANDLER_POOL_SIZE = 100;

    public static final int VEST = 4858000;

    public static final int HEART_PERIOD = 20;

    /**
     * Forum details load 30 items per page, with a preload count of 10.
     */
    public static final int FORUM_DETAIL_PER_PAGE = 30;
    public static final int FORUM_DETAIL_PRE_LOAD_COUNT = 10;

	/**
	 * Empty when the class loads: two lists plus lookup maps by integer id and by string value,
	 * all plain collections without synchronization.
	 */
	public static final List<XmlUtil.BiaoqingDo> txBiaoqings = new ArrayList<XmlUtil.BiaoqingDo>();
	public static final List<XmlUtil.BiaoqingDo> qqBiaoqings = new ArrayList<XmlUtil.BiaoqingDo>();
	public static final Map<Integer,XmlUtil.BiaoqingDo> biaoqingIdCache = new HashMap<Integer,XmlUtil.BiaoqingDo>();
	public static final Map<String,XmlUtil.BiaoqingDo> biaoqingValueCache = new HashMap<String,XmlUtil.BiaoqingDo>();
	/**
	 * Volatile, so a user written on one thread is seen by others; BaseActivity.onCreate loads it
	 * from UserDao when it is still null.
	 */
	public static volatile UserDo user = null;
	/**
	 * Null until AusApplication.onCreate stores the running Application here.
	 */
	public static Application APPLICATION = null;

	/**
	 * NIGHT_BEGIN is larger than NIGHT_END, so the span they bound crosses zero.
	 */
	public static final int NIGHT_BEGIN = 18;
	public static final int NIGHT_END = 6;
	public static final int DISCOVERY_SCREEN_RATIO = 480;
	/**
	 * Not final, with a default of 1000.
	 */
	public static int MAX_SYS_UID = 1000;

}
