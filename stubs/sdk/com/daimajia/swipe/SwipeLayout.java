// Stand-in for AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout): the last child is the surface,
// the first is the bottom view, laid out at the right edge behind it. Dragging the surface left
// reveals the bottom view; released past half its width it opens, otherwise it closes.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum Status {Middle, Open, Close}

    private final ViewDragHelper mDragHelper;
    private boolean mSwipeEnabled = true;
    private int mOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return mSwipeEnabled && child == surface() && bottomWidth() > 0;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return bottomWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-bottomWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mOffset = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward release velocity opens here, and a release with no velocity opens
                // past half the bottom view's width, whether the surface started open or closed.
                // The library ignores flings slower than the drag helper's minimum velocity. It
                // opens past a quarter of the width when the surface started closed, or past three
                // quarters when it started open.
                boolean open = xvel < 0 || (xvel == 0 && mOffset < -bottomWidth() / 2);
                mDragHelper.settleCapturedViewAt(open ? -bottomWidth() : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int bottomWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View under = getChildAt(0);
        int width = getWidth();
        under.layout(width - under.getMeasuredWidth(), under.getTop(), width, under.getBottom());
        mOffset = Math.max(-bottomWidth(), mOffset);
        surface().offsetLeftAndRight(mOffset - surface().getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        if (mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Status getOpenStatus() {
        if (mOffset == 0) {
            return Status.Close;
        }
        return mOffset == -bottomWidth() ? Status.Open : Status.Middle;
    }

    public void close() {
        if (getChildCount() > 0 && mDragHelper.smoothSlideViewTo(surface(), 0, surface().getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }
}
