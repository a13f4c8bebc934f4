/*
 * Text field with a clear icon drawn at the end. The icon is added while the field has text and
 * removed when it is empty, updated from onTextChanged. A tap on the end padding while text is
 * present clears the field, calls the CleanClick and consumes the touch.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wellalor.zgbmapp.R;

/**
 * 带清除按钮的搜索框
 * The clear icon shows at the end while there is text; tapping it empties the box and tells the
 * CleanClick.
 */
public class SearchEditText extends AppCompatEditText {
    /**
     * Null until init runs, which is after the super constructor has already called onTextChanged.
     */
    private Drawable mClearDrawable;
    private CleanClick mCleanClick;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Loaded once and shared by every icon update.
        mClearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_search_clear);
        // The icon is as tall and wide as the text size in pixels, so it scales with the font.
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Relative drawables are ordered start, top, end, bottom; only the end slot is changed,
        // and drawables set in XML stay.
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Shows the icon when length is above 0, otherwise clears the end slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor too, before the icon exists.
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon's width, so this tests for a finger lifted over
        // the icon area.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // The text change runs onTextChanged, which removes the icon.
            setText("");
            if (null != mCleanClick) {
                mCleanClick.edittextClean();
            }
            // The tap is consumed, so the field does not also take focus or move the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setCleanClick(CleanClick cleanClick) {
        mCleanClick = cleanClick;
    }

    public interface CleanClick {
        void edittextClean();
    }
}
