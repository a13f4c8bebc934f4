/*
 * A FormItem subclass with no added behaviour; each constructor forwards its context and
 * attributes unchanged to FormItem.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActiveInputFormItem extends FormItem{

    public ActiveInputFormItem(Context context) {
        super(context);
    }

    public ActiveInputFormItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
