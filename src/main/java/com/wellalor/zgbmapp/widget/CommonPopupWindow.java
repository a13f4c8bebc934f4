package com.wellalor.zgbmapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 通用弹出框
 * Inflates the given layout as its content, then lets the subclass bind it in initView and
 * initEvent. A touch outside closes it.
 */
public abstract class CommonPopupWindow extends PopupWindow {
    protected Context context;

    public CommonPopupWindow(Activity context, @LayoutRes int layoutRes, int width, int height) {
        super(LayoutInflater.from(context).inflate(layoutRes, null), width, height, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        initView();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    /**
     * Shows the window at the place the gravity gives against the anchor, moved by xOff and yOff.
     */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xOff, int yOff) {
        View contentView = getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = getWidth() > 0 ? getWidth() : contentView.getMeasuredWidth();
        int height = getHeight() > 0 ? getHeight() : contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + layoutGravity.getOffsetX(anchor.getWidth(), width);
        int y = location[1] + layoutGravity.getOffsetY(anchor.getHeight(), height);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x + xOff, y + yOff);
    }

    /**
     * Where the window stands against its anchor: one horizontal and one vertical flag, e.g.
     * TO_BOTTOM | ALIGN_RIGHT (132) hangs it below the anchor with their right edges together.
     * Without a horizontal (vertical) flag the left (top) edges line up.
     */
    public static class LayoutGravity {
        public static final int ALIGN_RIGHT = 0x4;
        public static final int ALIGN_BOTTOM = 0x8;
        public static final int TO_LEFT = 0x10;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_RIGHT = 0x40;
        public static final int TO_BOTTOM = 0x80;
        public static final int CENTER_HORI = 0x100;
        public static final int CENTER_VERT = 0x200;

        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        int getOffsetX(int anchorWidth, int width) {
            if ((layoutGravity & ALIGN_RIGHT) != 0) return anchorWidth - width;
            if ((layoutGravity & TO_LEFT) != 0) return -width;
            if ((layoutGravity & TO_RIGHT) != 0) return anchorWidth;
            if ((layoutGravity & CENTER_HORI) != 0) return (anchorWidth - width) / 2;
            return 0;
        }

        int getOffsetY(int anchorHeight, int height) {
            if ((layoutGravity & ALIGN_BOTTOM) != 0) return anchorHeight - height;
            if ((layoutGravity & TO_ABOVE) != 0) return -height;
            if ((layoutGravity & TO_BOTTOM) != 0) return anchorHeight;
            if ((layoutGravity & CENTER_VERT) != 0) return (anchorHeight - height) / 2;
            return 0;
        }
    }
}
