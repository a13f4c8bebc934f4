/*
 * Popup that inflates the correction-level layout, 309dp wide and as tall as its content, and
 * shows it next to an anchor view.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.util.DisplayUtil;
import com.wellalor.zgbmapp.widget.CommonPopupWindow;

/*
 * 纠错级别弹出框
 */
public class CorrectionLevelPopupWindow extends CommonPopupWindow {
    public CorrectionLevelPopupWindow(Activity context) {
        super(context, R.layout.popup_correction_level, DisplayUtil.dp2px(context, 309), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showPopupWindow(View view) {
        // Passes an x offset of minus 10dp and a y offset of 1dp, each converted to pixels for
        // this screen's density.
        showBashOfAnchor(view, new LayoutGravity(132),
                0 - DisplayUtil.dp2px(context, 10), DisplayUtil.dp2px(context, 1));
    }

    @Override
    protected void initView() {
        getContentView();
    }

    @Override
    protected void initEvent() {

    }
}
