/*
 * Shows every view of an Adapter in one horizontal row inside a scroll view and rebuilds the row
 * whenever the adapter reports a data change. Item clicks are reported by position to an optional
 * listener.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal scrolling strip of an Adapter's views; it rebuilds them when the data changes.
 */
public class GalleryFlow extends HorizontalScrollView {

	public interface IOnItemClickListener {
		void onItemClick(int position);
	}

	private final LinearLayout row;
	private Adapter adapter;
	private IOnItemClickListener listener;
	/**
	 * Registered only with the current adapter; setAdapter moves it from the old adapter to the
	 * new one, so a replaced adapter no longer rebuilds the row.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public GalleryFlow(Context context) {
		this(context, null);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setOnItemClickListener(IOnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * All old views are removed and each item is built fresh with no convertView, so every data
	 * change recreates the whole row.
	 */
	private void fill() {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so each click handler keeps its own index.
			final int position = i;
			View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The listener is read at click time, so one set after fill still receives
					// clicks.
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			row.addView(item);
		}
	}
}
