/*
 * Clips the ImageView's drawing to the path returned by clip(), which subclasses override; the
 * default path is a rounded rectangle over the whole view.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (roundness in dp).
 */
public class RoundedCornerImageView extends ImageView {

	/**
	 * In pixels; 0 until setRoundness is called, which gives square corners.
	 */
	private float radius;

	public RoundedCornerImageView(Context context) {
		super(context);
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundness(float roundness) {
		// Converts dp to px: roundness 10 on a density of 2 gives a 20 px radius.
		radius = roundness * getResources().getDisplayMetrics().density;
		invalidate();
	}

	protected Path clip() {
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		return path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore keep the clip from affecting anything drawn on the canvas after this
		// view.
		canvas.save();
		canvas.clipPath(clip());
		super.onDraw(canvas);
		canvas.restore();
	}
}
