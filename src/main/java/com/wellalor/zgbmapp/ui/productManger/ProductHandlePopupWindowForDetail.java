package com.wellalor.zgbmapp.ui.productManger;

import android.app.Activity;

import com.wellalor.zgbmapp.R;

/**
 * 产品详情"处理"弹出框: copy, edit, share and delete, each click handed to the screen's listener.
 */
public class ProductHandlePopupWindowForDetail extends ProductHandlePopupWindow {

    public ProductHandlePopupWindowForDetail(Activity context) {
        super(context, R.layout.popup_product_handle_for_detail);
    }

    @Override
    protected int[] clickIds() {
        return new int[]{R.id.tvCopy, R.id.tvEdit, R.id.tvShare, R.id.tvDelete};
    }
}
