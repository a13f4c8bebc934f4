package com.wellalor.zgbmapp.ui.productManger;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.util.DisplayUtil;
import com.wellalor.zgbmapp.widget.CommonPopupWindow;

/**
 * 产品详情"处理"弹出框: copy, edit, share and delete, each click handed to the screen's listener.
 */
public class ProductHandlePopupWindowForDetail extends CommonPopupWindow {
    private View.OnClickListener clickListener;

    public ProductHandlePopupWindowForDetail(Activity context) {
        super(context, R.layout.popup_product_handle_for_detail, DisplayUtil.dp2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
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
        view.findViewById(R.id.tvCopy).setOnClickListener(forward);
        view.findViewById(R.id.tvEdit).setOnClickListener(forward);
        view.findViewById(R.id.tvShare).setOnClickListener(forward);
        view.findViewById(R.id.tvDelete).setOnClickListener(forward);
    }
}
