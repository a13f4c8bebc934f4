/*
 * Watches the height of the window's visible frame on every global layout of the decor view and
 * reports a keyboard showing or hiding with the size of the change. setListener builds an
 * instance, which registers its layout listener in the constructor, and attaches the callback. The
 * instance is not handed back to the caller, so only the view tree observer holds it.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示与隐藏监听：比较窗口可见区域的高度变化。
 */
public class SoftKeyBoardListener {
    /**
     * 可见高度变化超过该值（px）才算键盘弹出或收起
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline and fires nothing, so a keyboard that
                // is already open at that moment becomes part of the baseline.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // With no callback set, or no change in height, the baseline stays as it is.
                if (onSoftKeyBoardChangeListener == null || rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a baseline of 1800 and a keyboard that shrinks the frame to 1000,
                // 800 > 200, so keyBoardShow(800) runs and 1000 becomes the baseline. A change of
                // 200 px or less fires nothing and leaves the baseline unchanged.
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
