package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The love tree list; used as a plain ListView.
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
