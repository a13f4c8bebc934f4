package com.wellalor.zgbmapp.ui.productManger;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.TestBackend;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Server;
import backend.Store;

/** The product area's tables back to their seed, the enterprise user logged in; lists, rows and pickers as a user sees them. */
public final class ProductSeed {

    private ProductSeed() {
    }

    public static Server enterprise() {
        Server s = TestBackend.start();
        try {
            Store seed = Store.load(new File("stubs/server/seed"));
            for (String t : new String[]{"pm_quota", "pm_prefixes", "pm_products", "pm_corrects", "pm_wechatShare"}) {
                List<JsonObject> rows = s.store.table(t);
                rows.clear();
                rows.addAll(seed.table(t));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        TestBackend.login("ent001");
        return s;
    }

    /** Lays the list out on a phone-sized area and returns the text of view id in each shown row. */
    public static List<String> texts(RecyclerView rv, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    /** Taps the shown row whose view id has this text. */
    public static void tap(RecyclerView rv, int id, String text) {
        tap(rv, id, text, 0);
    }

    /** Taps the view target (0: the row itself) in the shown row whose view id has this text. */
    public static void tap(RecyclerView rv, int id, String text, int target) {
        texts(rv, id);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView tv = row.findViewById(id);
            if (tv != null && tv.getText().toString().equals(text)) {
                (target == 0 ? row : row.findViewById(target)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv, id));
    }

    /** Submits the picker dialog now showing, its wheels set to value (left as they are when negative). */
    public static void pick(int value) {
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof NumberPicker && value >= 0) ((NumberPicker) v).setValue(value);
        }
        for (View v : all) {
            if (v instanceof TextView && "确认".contentEquals(((TextView) v).getText())) v.performClick();
        }
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
