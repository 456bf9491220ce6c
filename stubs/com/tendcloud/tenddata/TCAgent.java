// Stands in for the TalkingData analytics SDK, which can't be had: the calls the app makes do nothing.
package com.tendcloud.tenddata;

import android.app.Activity;

public class TCAgent {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

}
