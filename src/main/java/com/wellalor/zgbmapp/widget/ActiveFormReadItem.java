/*
 * A FormReadItem subclass that adds no behaviour; both constructors hand their arguments unchanged
 * to FormReadItem.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActiveFormReadItem extends FormReadItem{

    public ActiveFormReadItem(Context context) {
        super(context);
    }

    public ActiveFormReadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
