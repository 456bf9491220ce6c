package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain panel container (the love tree screen only declares one).
 */
public class PagedView extends FrameLayout {

	public PagedView(Context context) {
		super(context);
	}

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
