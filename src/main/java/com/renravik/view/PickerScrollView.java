/*
 * Vertical wheel picker that draws the selected item centred, with up to three neighbours on each
 * side that shrink and fade with their distance. Touch moves add to a drag offset, and whenever
 * that offset passes half a row the selection steps by one. On release the offset resets and the
 * listener receives the selected item.
 */
package com.renravik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动选择的滚动选择器，选中项居中放大显示
 */
public class PickerScrollView extends View {
	/**
	 * Rows drawn on each side of the centre; onMeasure asks for 2*3+1=7 row heights.
	 */
	private static final int SHOW_COUNT = 3;
	private List<Pickers> mDataList = new ArrayList<Pickers>();
	private int mCurrentSelected;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mMaxTextSize;
	private float mMinTextSize;
	/**
	 * Row pitch in pixels; the drag offset is kept within plus or minus half of it.
	 */
	private float mSpace;
	/**
	 * Current drag offset; positive while the finger moves down, which shows earlier items.
	 */
	private float mMoveLen = 0;
	private float mLastDownY;
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// scaledDensity follows the user's font scale, so the sizes and the row spacing all grow
		// with it.
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		mMaxTextSize = 22 * density;
		mMinTextSize = 14 * density;
		mSpace = 40 * density;
		mPaint.setTextAlign(Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * Keeps the caller's list rather than a copy, and resets the selection to 0 but leaves
	 * mMoveLen as it was.
	 */
	public void setData(List<Pickers> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		invalidate();
	}

	/**
	 * No range check is made: onDraw skips indices outside the list, and the listener call on
	 * release is guarded by the size check there.
	 */
	public void setSelected(int selected) {
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With scaledDensity 2, the wanted height is 40*2*7=560 px, which resolveSize then fits to
		// the parent's constraint.
		int height = resolveSize((int) (mSpace * (SHOW_COUNT * 2 + 1)), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = -SHOW_COUNT; i <= SHOW_COUNT; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float offset = i * mSpace + mMoveLen;
			// Example with mMoveLen 0: for i=1, offset is one row, so scale is 1-1/3≈0.67, giving
			// a text size of 14+8*0.67≈19.3 sp and alpha 120+135*0.67≈210; for i=±3, scale is 0,
			// giving 14 sp at alpha 120.
			float scale = Math.max(0, 1 - Math.abs(offset) / (mSpace * SHOW_COUNT));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			// setColor also sets alpha to the colour's own value, so setAlpha has to come after
			// it.
			mPaint.setColor(i == 0 ? Color.rgb(0x33, 0x99, 0xdd) : Color.GRAY);
			mPaint.setAlpha((int) (120 + 135 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of top plus bottom centres the glyphs vertically on the row's
			// offset from the view's midline.
			float baseline = getHeight() / 2f + offset - (fm.top + fm.bottom) / 2;
			canvas.drawText(mDataList.get(index).getShowConetnt(), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset builds up from each move's delta, and mLastDownY becomes the previous
			// move's Y.
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// With mSpace 40 and mMoveLen 25, which is past the half row of 20, the selection
			// moves up by one and the offset becomes -15; the loop handles fast drags that cross
			// several rows in a single event.
			while (mMoveLen > mSpace / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mSpace;
			}
			while (mMoveLen < -mSpace / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mSpace;
			}
			// At either end of the list the loops cannot step, so the offset is clamped to half a
			// row and the wheel stops there.
			mMoveLen = Math.max(-mSpace / 2, Math.min(mSpace / 2, mMoveLen));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			// Fires on every release or cancel, a plain tap included; the size check skips an
			// empty list or an out-of-range index.
			if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		// Returning true for every event, the down event included, is what makes this view receive
		// the move and up events that follow.
		return true;
	}
}
