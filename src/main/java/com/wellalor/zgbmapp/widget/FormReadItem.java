/*
 * A read-only labeled row that shows a label, an optional required marker, a content text and a
 * bottom line, all set from XML attributes when the row is built. Afterwards the content is
 * changed and read only through setContent and getContent.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

/**
 * 只读表单项
 */

public class FormReadItem extends RelativeLayout {

    protected View viewBottomLine;
    protected TextView tvLabel;
    protected TextView tvRequired;
    protected TextView tvContent;

    public FormReadItem(Context context) {
        this(context, null);
    }

    /**
     * This constructor inflates the layout and sets the view fields; the other delegates to it.
     */
    public FormReadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_form_read_item, this);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvRequired = (TextView) findViewById(R.id.tvRequired);
        tvContent = (TextView) findViewById(R.id.tvContent);
        viewBottomLine = findViewById(R.id.viewBottomLine);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormReadItem);

        CharSequence label = typedArray.getText(2);
        tvLabel.setText(TextUtils.isEmpty(label) ? "" : label);

        boolean required = typedArray.getBoolean(1, false);
        // GONE, unlike FormItem's INVISIBLE, so an optional row gives up the marker's space.
        tvRequired.setVisibility(required ? View.VISIBLE : View.GONE);
        CharSequence content = typedArray.getText(0);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);
        boolean showBottomLine = typedArray.getBoolean(4, true);
        viewBottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        // 0 means no color was set, so the label falls back to #333333.
        int color = typedArray.getColor(3, 0);
        if (color == 0) {
            tvLabel.setTextColor(Color.parseColor("#333333"));
        } else {
            tvLabel.setTextColor(color);
        }
        typedArray.recycle();
    }

    public void setContent(final String content) {
        tvContent.setText(content);
    }

    public String getContent() {
        // Returns the text untrimmed, unlike FormItem.getContent.
        return tvContent.getText().toString();
    }
}
