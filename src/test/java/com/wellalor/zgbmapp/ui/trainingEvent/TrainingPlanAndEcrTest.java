/*
 * Robolectric tests that drive the training-plan screen and the ECR news screens against
 * TestBackend and check what the user sees. firstQuarter checks the quarter tabs and returns the
 * first quarter's branch grid once it is filled. The plan tests click a branch cell. One checks
 * that a PDF is saved to the app's file folder and handed to a viewer through the app's file
 * provider. The other checks that a branch with no plan for that quarter gets an error toast and
 * starts nothing. The news test opens the second item and checks the detail screen and its
 * copy-to-clipboard button.
 */
package com.wellalor.zgbmapp.ui.trainingEvent;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.zendatro.netlib.baseUI.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.find;
import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets each RecyclerView lay out all of its rows at once, because it only creates
 * child views for rows that fit. The exact child counts checked below depend on this.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TrainingPlanAndEcrTest {

    /**
     * Asserts the four quarter tabs, then takes the grid of the first fragment the activity added.
     * It waits until the adapter is set and six branch cells exist, so callers can search it
     * straight away.
     */
    private static RecyclerView firstQuarter(TrainingPlanActivity plans) {
        assertEquals("第一季度|第二季度|第三季度|第四季度", text(plans.findViewById(R.id.commonTabGroup)));
        // Index 0 is taken to be the first quarter's fragment, in the order the fragments were
        // added.
        Fragment q1 = plans.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = q1.getView().findViewById(R.id.rvTrainingPlan);
        TestBackend.await(() -> grid.getAdapter() != null && grid.getChildCount() == 6);
        return grid;
    }

    @Test
    public void aBranchPlanIsDownloadedAndHandedToAViewer() throws Exception {
        TestBackend.start();
        TrainingPlanActivity plans = Robolectric.setupActivity(TrainingPlanActivity.class);
        RecyclerView grid = firstQuarter(plans);
        assertTrue(text(grid).startsWith("北京分中心|天津分中心|上海分中心"));

        ((android.view.View) find(grid, "北京分中心").getParent()).performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with getNextStartedActivity.
        TestBackend.await(() -> shadowOf(plans).peekNextStartedActivity() != null);
        Intent view = shadowOf(plans).getNextStartedActivity();
        File saved = new File(BaseActivity.getAppFileFolderPath() + "plan-11-q1.pdf");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The PDF is shared by a content URI from the app's file provider, not by a raw file path.
        assertEquals("com.wellalor.zgbmapp.fileprovider", view.getData().getAuthority());
        // Compares the bytes the backend serves under this name with the saved file, byte for
        // byte.
        assertArrayEquals(TestBackend.start().file("plan-11-q1.pdf"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aBranchWithoutAPlanThatQuarterGetsNoDownload() {
        TrainingPlanActivity plans = Robolectric.setupActivity(TrainingPlanActivity.class);
        ((android.view.View) find(firstQuarter(plans), "天津分中心").getParent()).performClick();
        // The error shows as a toast instead of a viewer being started.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件下载链接有误", ShadowToast.getTextOfLatestToast());
        // Runs any work still queued on the main looper first, so a late startActivity would be
        // caught by the assertNull.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(plans).getNextStartedActivity());
    }

    @Test
    public void ecrNewsAreListedAndOpened() {
        TestBackend.start();
        EcrEventActivity ecr = Robolectric.setupActivity(EcrEventActivity.class);
        RecyclerView list = ecr.findViewById(R.id.rvTrainingEvent);
        // Four children means three news rows plus the "没有更多了" footer. The footer is the last
        // child once loading is complete.
        TestBackend.await(() -> list.getChildCount() == 4 && text(list.getChildAt(3)).equals("没有更多了"));
        assertTrue(text(list).startsWith("ECR中国年度大会召开|重要|ECR委员会|供应链协同最佳实践分享"));

        // Child 1 is the second news item, the one the detail screen below is expected to show.
        list.getChildAt(1).performClick();
        // The detail activity is built from the intent the list started, so it receives the same
        // extras as the real navigation.
        EcrEventDetailActivity detail = Robolectric.buildActivity(EcrEventDetailActivity.class,
                shadowOf(ecr).getNextStartedActivity()).setup().get();
        assertEquals("供应链协同最佳实践分享|一般|ECR委员会", text(detail.findViewById(R.id.tvEcrTitle)) + "|"
                + text(detail.findViewById(R.id.tvLevel)) + "|" + text(detail.findViewById(R.id.tvAuthor)));
        WebView content = detail.findViewById(R.id.noScrollWebViewContent);
        // The article body is loaded as HTML through loadDataWithBaseURL, so the shadow records
        // the data passed to it.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("供应链协同经验"));

        // The WeChat button copies the account name to the clipboard and confirms with a toast; it
        // does not leave the app.
        detail.findViewById(R.id.btOpenWx).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("中国ECR委员会", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
