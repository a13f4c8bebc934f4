/*
 * Popup, 309dp wide and as tall as its content, that shows a block of text next to an anchor view.
 * initView finds the text view and setContent fills it. showPopupWindow places the popup with a
 * minus 10dp x offset and a 1dp y offset.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.util.DisplayUtil;
import com.wellalor.zgbmapp.widget.CommonPopupWindow;

/**
 * 扫码结果原始字节弹出框
 */
public class RawBytesPopupWindow extends CommonPopupWindow {
    private TextView tvContent;

    public RawBytesPopupWindow(Activity context) {
        super(context, R.layout.popup_raw_bytes, DisplayUtil.dp2px(context, 309), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showPopupWindow(View view) {
        showBashOfAnchor(view, new LayoutGravity(132),
                0 - DisplayUtil.dp2px(context, 10), DisplayUtil.dp2px(context, 1));
    }

    @Override
    protected void initView() {
        View view = getContentView();
        tvContent = (TextView) view.findViewById(R.id.tvContent);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * tvContent is assigned only in initView, so this call must come after initView has run.
     */
    public void setContent(String result) {
        tvContent.setText(result);
    }
}
