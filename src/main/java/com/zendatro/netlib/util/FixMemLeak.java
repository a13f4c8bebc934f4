/*
 * Clears view references held in private fields of the input method manager by reflection, so
 * those views can be released. fixLeak always nulls one field and keeps the looked-up Field in
 * static state for later calls. fixInputMethod looks up three fields on each call and nulls only
 * those whose view was created with the given context. Both methods catch every Throwable and
 * print it instead of passing it on.
 */
package com.zendatro.netlib.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class FixMemLeak {

    private static final String TAG = "FixMemLeak";

    /**
     * Once a lookup succeeds, the Field stays cached for every later call on any manager instance.
     */
    private static Field field = null;

    private static boolean hasField = true;

    // clears InputMethodManager's mLastSrvView reference by reflection
    public static void fixLeak(Context context) {

        Log.d(TAG, "----fixLeak---");

        if (!hasField)
            return;

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        String[] views = new String[]{"mLastSrvView"};

        for (String mHField : views) {

            try {

                // A failed lookup throws and is caught below, so the lookup is tried again on the
                // next call.
                if (field == null)
                    field = imm.getClass().getDeclaredField(mHField);

                if (field == null)
                    hasField = false;

                if (field != null) {

                    field.setAccessible(true);

                    field.set(imm, null);

                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    // clears InputMethodManager's view references that belong to destContext
    public static void fixInputMethod(Context destContext) {

        Log.d(TAG, "---fixInput-----");

        if (destContext == null)
            return;

        InputMethodManager imm = null;

        try {

            imm = (InputMethodManager) destContext.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (imm == null)
            return;

        String[] viewNames = new String[]{"mCurRootView", "mServedView",
                "mNextServedView"};

        for (String mCurRootViewName : viewNames) {

            try {

                Field mCurRootViewField = imm.getClass().getDeclaredField(
                        mCurRootViewName);

                if (mCurRootViewField != null) {

                    // The fields are not public, so get and set would throw without this.
                    if (!mCurRootViewField.isAccessible())
                        mCurRootViewField.setAccessible(true);

                    Object obj_get = mCurRootViewField.get(imm);

                    if (obj_get != null && obj_get instanceof View) {

                        View v_get = (View) obj_get;

                        // This compares identity, so a view whose context only wraps destContext
                        // does not match and is kept.
                        if (v_get.getContext() == destContext) {
                            mCurRootViewField.set(imm, null);
                        } else {

                            // This ends the whole loop, not just this name: if mCurRootView holds
                            // another context's view, mServedView and mNextServedView are never
                            // checked.
                            break;

                        }
                    }
                }
            } catch (Throwable t) {
                // A field name that does not exist on this platform ends up here, and the loop
                // goes on to the next name.
                t.printStackTrace();
            }
        }
    }

}
