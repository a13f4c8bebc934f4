package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 不能输入表情的输入框
 */
public class NoEmojiEditText extends AppCompatEditText {

    public NoEmojiEditText(Context context) {
        super(context);
        init();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Keeps the filters set in XML (such as maxLength) and puts the emoji filter before them, so
     * a length limit counts the kept characters.
     */
    private void init() {
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 1, filters.length);
        newFilters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!isEmojiChar(c)) {
                        kept.append(c);
                    }
                }
                // null keeps the input as typed.
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        setFilters(newFilters);
    }

    /**
     * Emoji are surrogate pairs, the dingbat and symbol blocks, the variation selector and the
     * zero-width joiner that glues them.
     */
    private static boolean isEmojiChar(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
    }
}
