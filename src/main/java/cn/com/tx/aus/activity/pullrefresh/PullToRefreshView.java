/*
 * Wraps one inflated child, puts a hidden header tip above it and a hidden footer tip below it,
 * and watches every touch that passes through to it. A press records where the finger went down
 * and whether the child could still scroll up or down. A release far enough from that point, in a
 * direction the child could not scroll, shows the matching tip and calls its listener. The tip
 * stays shown until the caller invokes onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package cn.com.tx.aus.activity.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a list or grid child. A drag down that starts with the child at its top fires the header
 * refresh, a drag up that starts at its bottom the footer refresh; the header/footer text shows
 * until the matching ...RefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	/**
	 * Created in the constructor but only added to the layout in onFinishInflate, so they end up
	 * around the XML child.
	 */
	private final TextView header, footer;
	private View content;
	private float downY;
	/**
	 * Captured on ACTION_DOWN, so the decision at ACTION_UP uses the child's scroll state from
	 * when the gesture began, not after the list has moved.
	 */
	private boolean atTop, atBottom;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = tip("正在刷新...");
		footer = tip("正在加载...");
	}

	private TextView tip(String text) {
		TextView tip = new TextView(getContext());
		tip.setText(text);
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(0, 20, 0, 20);
		tip.setVisibility(GONE);
		return tip;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first XML child is treated as the scrolling content; it is read before the
		// header is inserted at index 0.
		content = getChildAt(0);
		if (content != null) {
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			// Height 0 with weight 1 lets the content take the space the tips leave, so a shown
			// tip shrinks the content instead of pushing it off screen.
			lp.height = 0;
			lp.weight = 1;
		}
		addView(header, 0);
		addView(footer);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			atTop = !canScroll(-1);
			atBottom = !canScroll(1);
			break;
		case MotionEvent.ACTION_UP:
			float dy = e.getY() - downY;
			// Three times the touch slop: with a slop of 8 px, a release 30 px below the press
			// starts a header refresh, while 20 px does nothing.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
			if (dy > slop && atTop) {
				headerRefreshing();
			} else if (dy < -slop && atBottom) {
				footerRefreshing();
			}
			break;
		}
		// The event is always passed on, so the child keeps scrolling normally and the refresh
		// check never consumes touches.
		return super.dispatchTouchEvent(e);
	}

	private boolean canScroll(int direction) {
		// With no child, both directions report not scrollable, so atTop and atBottom both become
		// true.
		return content != null && content.canScrollVertically(direction);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * Public, so a refresh can also be started without a drag; the listener runs before this
	 * method returns.
	 */
	public void headerRefreshing() {
		header.setVisibility(VISIBLE);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	public void footerRefreshing() {
		footer.setVisibility(VISIBLE);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footer.setVisibility(GONE);
	}
}
