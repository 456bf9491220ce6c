package cn.com.tx.aus.util;

import android.content.Context;

public class ScreenUtil {

	/**
	 * The display density rounded, at least 1.
	 */
	public static int getScreenDensity(Context context) {
		return Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
	}
}
