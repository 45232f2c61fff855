package com.zenvinor.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：每个 TitleValueColorEntity 一块，用它的颜色，角度与数值成正比；没有数据时画灰色圆。
 */
public class PieChart extends View {
	private List<TitleValueColorEntity> mData = new ArrayList<TitleValueColorEntity>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<TitleValueColorEntity> data) {
		mData = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		mOval.set(left, top, left + size, top + size);

		double sum = 0;
		for (TitleValueColorEntity e : mData) {
			sum += e.value;
		}
		if (sum <= 0) {
			mPaint.setColor(Color.LTGRAY);
			canvas.drawOval(mOval, mPaint);
			return;
		}
		float start = -90;
		for (TitleValueColorEntity e : mData) {
			float sweep = (float) (e.value / sum * 360);
			mPaint.setColor(e.color);
			canvas.drawArc(mOval, start, sweep, true, mPaint);
			start += sweep;
		}
	}
}
