package com.wellalor.zgbmapp.util;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * Where a view sits in its scroll content: its top in px summed up through its parents to the
 * enclosing ScrollView (or to the root when there is none).
 */
public class TestUtil {

    public static int getMarginTopValue(View view) {
        int top = view.getTop();
        ViewParent parent = view.getParent();
        while (parent instanceof View && !(parent instanceof ScrollView)) {
            View parentView = (View) parent;
            if (parentView.getParent() instanceof ScrollView) {
                break;
            }
            top += parentView.getTop();
            parent = parentView.getParent();
        }
        return top;
    }
}
