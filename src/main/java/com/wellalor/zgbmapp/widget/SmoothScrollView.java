package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the long form pages; the pages scroll it back with scrollTo.
 */
public class SmoothScrollView extends ScrollView {

    public SmoothScrollView(Context context) {
        super(context);
    }

    public SmoothScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
