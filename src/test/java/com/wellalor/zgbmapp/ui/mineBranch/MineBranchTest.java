/*
 * Follows the path from About us to the branch map and then to one branch's details. Each later
 * screen is built from the Intent the screen before it started, so the extras passed along decide
 * what it loads. The map must show three child views before the second one is clicked. The detail
 * screen is then checked against that branch's name, phone and intro.
 */
package com.wellalor.zgbmapp.ui.mineBranch;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.mineAboutUs.MineAboutUsActivity;
import com.wellalor.zgbmapp.widget.FormItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineBranchTest {

    @Test
    public void aboutUsLeadsToAMarkerPerBranchAndItsDetails() {
        // Only starts the backend; these screens are opened without logging in.
        TestBackend.start();
        MineAboutUsActivity about = Robolectric.setupActivity(MineAboutUsActivity.class);
        assertEquals("Version  1.0", ((TextView) about.findViewById(R.id.tvVersionName)).getText().toString());
        about.findViewById(R.id.tvBranch).performClick();

        // Built from the Intent that the branch click recorded.
        MineBranchActivity map = Robolectric.buildActivity(MineBranchActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        ViewGroup mapView = map.findViewById(R.id.mapView);
        // The test expects three child views in the map view once the branches are loaded.
        TestBackend.await(() -> mapView.getChildCount() == 3);
        // Clicks the child at index 1; the details checked below must belong to that branch.
        mapView.getChildAt(1).performClick();

        Intent open = shadowOf(map).getNextStartedActivity();
        MineBranchDetailActivity detail = Robolectric.buildActivity(MineBranchDetailActivity.class, open).setup().get();
        FormItem name = detail.findViewById(R.id.formBranchName);
        // The form is empty until the detail load answers.
        TestBackend.await(() -> name.getContent().length() > 0);
        assertEquals("上海分中心", name.getContent());
        assertEquals("021-12345678", ((FormItem) detail.findViewById(R.id.formTelNum)).getContent());
        // The tabs and the line break are expected exactly as given, so the intro is shown without
        // trimming.
        assertEquals("\t\t\t\t负责上海地区的条码业务办理。\n\t\t\t\t请提前预约。", ((TextView) detail.findViewById(R.id.tvIntro)).getText().toString());
    }
}
