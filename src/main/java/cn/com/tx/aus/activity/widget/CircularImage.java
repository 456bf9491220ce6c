/*
 * Supplies a circle path to the rounded-corner view's onDraw clip, so the image is cut to a
 * circle.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An ImageView whose picture is clipped to a circle.
 */
public class CircularImage extends RoundedCornerImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Path clip() {
		Path path = new Path();
		// The radius is half the shorter side, around the center: a 100×60 view gives a circle of
		// radius 30 at (50, 30).
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		return path;
	}
}
