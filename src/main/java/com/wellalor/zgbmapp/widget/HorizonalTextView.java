/*
 * A TextView that is made focusable in every constructor and always reports itself as focused,
 * whatever its real focus state.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 默认就获取焦点的 TextView
 */
public class HorizonalTextView extends TextView {
    public HorizonalTextView(Context context) {
        super(context);
        setFocusable(true);
    }

    public HorizonalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
    }

    public HorizonalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Always true, so TextView code that checks focus, such as marquee scrolling, acts as if
     * focused even while another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
