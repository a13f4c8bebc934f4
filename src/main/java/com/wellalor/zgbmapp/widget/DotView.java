/*
 * Draws a single filled, anti-aliased circle and sizes itself to fit it exactly. The colour and
 * radius come from the DotView styleable attributes.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellalor.zgbmapp.R;

public class DotView extends View {
    private int mColor = 0xFF377BEE;

    private float mDotRadius = 10;

    private Paint mPaint = new Paint();

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotView, 0, 0);
        if (a != null) {
            // index 1: dot radius, index 0: dot color
            if (a.hasValue(1)) {
                mDotRadius = a.getDimension(1, mDotRadius);
            }
            // Runs whenever the TypedArray exists, so the 0xFF377BEE initializer is replaced by
            // either the attribute or R.color.orange.
            mColor = a.getColor(0, getResources().getColor(R.color.orange));
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        mPaint.setColor(mColor);
        // The centre sits at (r, r), so the circle fills the 2r square from onMeasure. For
        // example, r = 10 gives a 20×20 view.
        canvas.drawCircle(mDotRadius, mDotRadius, mDotRadius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored, and the cast truncates, so r = 7.5 gives a 15×15
        // view.
        int d = (int) (mDotRadius * 2);
        setMeasuredDimension(d, d);
    }
}
