/*
 * An ItemTouchHelper subclass that adds nothing; all drag and swipe handling comes from the
 * supplied Callback.
 */
package com.wellalor.zgbmapp.widget;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Describe: 带有拖动效果的ItemTouchHelper
 */

public class DragItemTouchHelper extends ItemTouchHelper {
    public DragItemTouchHelper(Callback callback) {
        super(callback);
    }

}
