/*
 * Inflates an image row and sizes its content box to half the screen width, less gaps, at a fixed
 * aspect ratio.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.util.DisplayUtil;

public class ImageFormItem extends LinearLayout {

    private LinearLayout llContent;

    public ImageFormItem(Context context) {
        super(context);
        initView();
    }

    public ImageFormItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_image_form_item, this);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        // If the screen is 1080px and dp2px gives 51px for 17dp, the width is (1080 - 153) / 2 =
        // 463 and the height is (int) (463 * 0.73) = 337.
        int width = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 17) * 3) / 2;
        LayoutParams layoutParams = (LayoutParams) llContent.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.73);
        llContent.setLayoutParams(layoutParams);
    }
}
