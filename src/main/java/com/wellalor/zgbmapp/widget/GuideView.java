/*
 * Overlays the current activity's content with a dim layer that has a hole over one target view,
 * plus an optional custom view placed above the hole. A Builder fills the fields. show() then
 * measures the target's centre against the content area, places the custom view and attaches
 * itself. onDraw paints the layer with the hole cut out using those stored centre coordinates, and
 * hide() detaches it.
 */
package com.wellalor.zgbmapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导
 * A dim layer over the whole page with a round hole over the target view, and a custom view placed
 * beside the hole. A tap anywhere goes to the OnClickCallback, or hides the guide when none is set.
 */
public class GuideView extends FrameLayout {
    /**
     * Must be set and laid out before show(); its size and position are read only there.
     */
    private View mTargetView;
    private View mCustomGuideView;
    /**
     * Radius of the hole in pixels; it also sets how far above the centre the custom view ends. It
     * defaults to 0.
     */
    private int mRadius;
    private Direction mDirection = Direction.TOP;
    private MyShape mShape = MyShape.CIRCULAR;
    /**
     * Colour of the layer around the hole; setBgColor replaces it.
     */
    private int mBgColor = 0xB3000000;
    private OnClickCallback mOnClickCallback;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Centre of the hole relative to the content area, written in show() and read in onDraw and
     * for placing the custom view.
     */
    private int mCenterX;
    private int mCenterY;

    /**
     * Private, so instances come only from Builder.
     */
    private GuideView(Context context) {
        super(context);
        // A FrameLayout does not call onDraw by default; without this line the layer and hole are
        // not painted.
        setWillNotDraw(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickCallback) {
                    mOnClickCallback.onClickedGuideView();
                } else {
                    hide();
                }
            }
        });
    }

    /**
     * Lays the guide over the activity's content; the hole goes where the target is now.
     */
    public void show() {
        // Returns if the guide is already shown, so repeated calls do not add it twice.
        if (getParent() != null) return;
        // The guide's context must be an Activity; the guide is added to its content view.
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        int[] targetLocation = new int[2];
        int[] contentLocation = new int[2];
        mTargetView.getLocationInWindow(targetLocation);
        content.getLocationInWindow(contentLocation);
        // Window coordinates are made relative to the content view, which this view fills.
        // Example: target at x 100, width 60, content at x 0 gives centre 130.
        mCenterX = targetLocation[0] - contentLocation[0] + mTargetView.getWidth() / 2;
        mCenterY = targetLocation[1] - contentLocation[1] + mTargetView.getHeight() / 2;

        if (mCustomGuideView != null) {
            // A view can have only one parent, and addView would throw otherwise. Removing it
            // first lets the same custom view be reused across shows.
            if (mCustomGuideView.getParent() != null) {
                ((ViewGroup) mCustomGuideView.getParent()).removeView(mCustomGuideView);
            }
            // Measured without limits to get its natural size before it is placed.
            mCustomGuideView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = mCustomGuideView.getMeasuredWidth();
            int height = mCustomGuideView.getMeasuredHeight();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Above the hole: centred on it (TOP) or starting at its right edge (RIGHT_TOP).
            params.leftMargin = Math.max(0, mDirection == Direction.RIGHT_TOP ? mCenterX + mRadius : mCenterX - width / 2);
            // The bottom edge sits at the top of the hole. Example: centre 300, radius 40, height
            // 100 gives 160, and it is raised to 0 if negative.
            params.topMargin = Math.max(0, mCenterY - mRadius - height);
            addView(mCustomGuideView, params);
        }
        // Added last, filling the content view, so it covers the page and takes all taps.
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Does nothing if the guide is not shown.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on each draw from the current size and centre.
        mPath.reset();
        // Even-odd filling leaves the shape inside the rectangle unpainted.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        // The rectangle covers the whole view; with the circle inside it, even-odd filling paints
        // only the area around the hole.
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // With any shape other than CIRCULAR no hole is added and the whole view is dimmed.
        if (mShape == MyShape.CIRCULAR) {
            mPath.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CW);
        }
        mPaint.setColor(mBgColor);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Where the custom view stands against the hole.
     */
    public enum Direction {
        TOP, RIGHT_TOP
    }

    public enum MyShape {
        CIRCULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    /**
     * Each setter writes straight into one GuideView created with the Builder and returns the
     * Builder for chaining.
     */
    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.mTargetView = targetView;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.mRadius = radius;
            return this;
        }

        public Builder setCustomGuideView(View customGuideView) {
            guideView.mCustomGuideView = customGuideView;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.mDirection = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.mShape = shape;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            guideView.mBgColor = bgColor;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback onClickCallback) {
            guideView.mOnClickCallback = onClickCallback;
            return this;
        }

        /**
         * Returns that same instance, so setters called after build still change the view.
         */
        public GuideView build() {
            return guideView;
        }
    }
}
