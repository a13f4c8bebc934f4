package com.wellalor.zgbmapp.ui.categroySearch;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.CommonPageTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class CategorySearchTest {

    private static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tvCategroy)).getText().toString();
    }

    @Test
    public void unspscBrowsesDownToTheLeavesAndSearches() {
        TestBackend.start();
        UNCategorySearchActivity top = Robolectric.setupActivity(UNCategorySearchActivity.class);
        RecyclerView list = top.findViewById(R.id.rvUnCategory);
        TestBackend.await(() -> list.getChildCount() == 4);
        assertEquals("50000000 食品、饮料和烟草产品", row(list, 2));

        list.getChildAt(2).performClick();
        Intent open = shadowOf(top).getNextStartedActivity();
        UNCategorySearchActivity child = Robolectric.buildActivity(UNCategorySearchActivity.class, open).setup().get();
        RecyclerView children = child.findViewById(R.id.rvUnCategory);
        TestBackend.await(() -> children.getChildCount() == 2);
        assertEquals("食品、饮料和烟草产品", ((CommonPageTitle) child.findViewById(R.id.pageTitle)).getTvTitle());
        assertEquals("二级", ((TextView) children.getChildAt(0).findViewById(R.id.tvCategoryLevel)).getText().toString());
        assertEquals("50200000 饮料", row(children, 0));

        ((EditText) top.findViewById(R.id.etSearch)).setText("水");
        top.findViewById(R.id.tvSearch).performClick();
        TestBackend.await(() -> list.getChildCount() == 1 && row(list, 0).startsWith("50202301"));
        assertEquals("50202301 瓶装水", row(list, 0));
        list.getChildAt(0).performClick(); // a tier-4 class has no children to open
        assertNull(shadowOf(top).getNextStartedActivity());
    }
}
