/*
 * A tap-only field that shows a single text value, with its gravity, text and trimmed read-back
 * set by the caller.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

/**
 * 不需要输入，但是需要点击的输入框
 */
public class InputWithSelectView extends RelativeLayout {

    protected TextView tvContent;

    public InputWithSelectView(Context context) {
        super(context);
        init();
    }

    public InputWithSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.layout_input_with_select, this);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    public void setContent(final String value) {
        tvContent.setText(value);
    }

    public String getContent() {
        // Surrounding whitespace is removed, so " A " reads as "A".
        return tvContent.getText().toString().trim();
    }
}
