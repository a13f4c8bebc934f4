package com.wellalor.zgbmapp.ui.productManger;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.util.DisplayUtil;
import com.wellalor.zgbmapp.widget.CommonPopupWindow;

/**
 * 添加结果"更多"弹出框: back to the list, add another, share, each click handed to the screen's listener.
 */
public class ProductHandlePopupWindow extends CommonPopupWindow {
    private View.OnClickListener clickListener;

    public ProductHandlePopupWindow(Activity context) {
        this(context, R.layout.popup_product_handle);
    }

    protected ProductHandlePopupWindow(Activity context, @LayoutRes int layoutRes) {
        super(context, layoutRes, DisplayUtil.dp2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The entries whose clicks go to the listener; read while the window is built. */
    protected int[] clickIds() {
        return new int[]{R.id.tvReturnList, R.id.tvAdd, R.id.tvShare};
    }

    public void showPopupWindow(View view) {
        // Below the anchor, right edges aligned, like the other popups of the app.
        showBashOfAnchor(view, new LayoutGravity(132), 0, DisplayUtil.dp2px(context, 1));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
        View view = getContentView();
        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
        for (int id : clickIds()) {
            view.findViewById(id).setOnClickListener(forward);
        }
    }
}
