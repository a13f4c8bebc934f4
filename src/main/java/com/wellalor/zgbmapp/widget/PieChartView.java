package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie of a few counts: one slice per value, each in its "#RRGGBB" colour, sized by its share of
 * the sum, starting at twelve o'clock and going clockwise.
 */
public class PieChartView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float[] mValues = new float[0];
    private int[] mColors = new int[0];

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The values and their colours, in the same order. */
    public void initSrc(float[] values, String[] colors) {
        mValues = values;
        mColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            mColors[i] = Color.parseColor(colors[i]);
        }
        invalidate();
    }

    /** The sweep of each slice in degrees (all 0 when the sum is 0). */
    private float[] getSweepAngles() {
        float sum = 0;
        for (float v : mValues) sum += v;
        float[] sweeps = new float[mValues.length];
        for (int i = 0; i < mValues.length; i++) {
            sweeps[i] = sum > 0 ? mValues[i] / sum * 360f : 0f;
        }
        return sweeps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        float start = -90f;
        float[] sweeps = getSweepAngles();
        for (int i = 0; i < sweeps.length; i++) {
            mPaint.setColor(mColors[i % mColors.length]);
            canvas.drawArc(mOval, start, sweeps[i], true, mPaint);
            start += sweeps[i];
        }
    }
}
