/*
 * ImageView that clips its drawing to a circle or a rounded rectangle, chosen by a styled
 * attribute. The clip path is rebuilt from the current size on every draw, and the normal image
 * drawing then runs inside that clip.
 */
package com.renravik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renravik.bluebase.R;

/**
 * 圆形或圆角图片
 */
public class RoundImageView extends ImageView {
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;
	private int type;
	private int borderRadius;
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		// A missing type attribute means a circle; the rounded-rectangle radius defaults to 10 dp
		// converted to pixels.
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
				(int) (10 * context.getResources().getDisplayMetrics().density));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		path.reset();
		if (type == TYPE_CIRCLE) {
			// The circle's radius is half the shorter side, so a 200x100 view shows a circle of
			// radius 50 in its centre.
			path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		} else {
			rect.set(0, 0, w, h);
			path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		}
		// save and restore confine the clip to the image drawing; without them it would stay on
		// the canvas for whatever is drawn afterwards.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
