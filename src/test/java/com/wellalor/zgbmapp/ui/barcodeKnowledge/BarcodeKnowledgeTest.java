/*
 * Robolectric tests for the barcode knowledge base grid and the tool grid. Each test drives real
 * activities against TestBackend. The tile and tool helpers set up a fresh grid activity, click
 * each laid-out row whose text matches the label, and return what that click started. Each test
 * then builds the next screen from that intent and waits on TestBackend for the loaded content.
 * Login state decides what is reachable: tests either log in or start the backend and clear the
 * stored login data, and that choice decides whether the ask button shows and whether tool tiles
 * lead to their screens or to login.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;
import com.wellalor.zgbmapp.ui.barcodeCheck.BarcodeCheckActivity;
import com.wellalor.zgbmapp.ui.loginAndRegister.LoginActivity;
import com.wellalor.zgbmapp.ui.queryGLN.QueryGLNActivity;
import com.wellalor.zgbmapp.ui.barcodeDetection.BarcodeDetectionIndexActivity;
import com.wellalor.zgbmapp.ui.barcodeQuery.BarcodeQuerySubmitActivity;
import com.wellalor.zgbmapp.util.BusinessConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeKnowledgeTest {

    /**
     * Returns an empty string until the WebView has loaded data, so a polling predicate can call
     * equals or contains on it before the page arrives.
     */
    private static String html(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the tile with this label on the knowledge base grid; returns the screen it starts. */
    private static Intent tile(String label) {
        // A fresh grid is set up on every call, so the started-activity queue holds only this
        // tap's intent.
        BarcodeKnowlegeBaseActivity base = Robolectric.setupActivity(BarcodeKnowlegeBaseActivity.class);
        RecyclerView tiles = base.findViewById(R.id.rvBarcodeKnowledge);
        // Every laid-out row that shows the label is clicked, not just the first one. A label with
        // no matching row clicks nothing.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (Screens.shows(tiles.getChildAt(i), label)) {
                tiles.getChildAt(i).performClick();
            }
        }
        // Pops the intent that the click queued, or null if no click started anything.
        return shadowOf(base).getNextStartedActivity();
    }

    @Test
    public void aKnowledgeTypeListsItsTitlesAndOpensOne() {
        TestBackend.start();
        // The intent from the tile carries whatever the list screen needs to know which knowledge
        // type to load.
        Intent intent = tile("商品条码");
        BarcodeKnowledgeListActivity list = Robolectric.buildActivity(BarcodeKnowledgeListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvKnowledgeList);
        // The rows arrive asynchronously, so the test waits until both the overview row and the
        // Q&A row are laid out before it reads them.
        TestBackend.await(() -> rv.getChildCount() == 2);
        assertEquals("商品条码|商品条码概述|商品条码常见问答", text(list.findViewById(android.R.id.content)));

        // Row 1 is the second title, the Q&A entry, so the detail screen must show that title and
        // load its HTML body into the WebView.
        rv.getChildAt(1).performClick();
        BarcodeKnowledgeDetailActivity detail = Robolectric.buildActivity(BarcodeKnowledgeDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("商品条码常见问答", text(detail.findViewById(R.id.tvTitle)));
        TestBackend.await(() -> html(detail.findViewById(R.id.webViewKnowledgeDetail)).equals("<p>关于商品条码的常见问题解答。</p>"));
    }

    private static BarcodeDetectionIndexActivity detection(String label) {
        // Builds the detection index from the tile's intent, not from a bare intent, so the screen
        // knows which detection type was tapped.
        BarcodeDetectionIndexActivity index = Robolectric.buildActivity(BarcodeDetectionIndexActivity.class, tile(label)).setup().get();
        // The tab fragments are attached asynchronously. Callers read fragment 0, so at least one
        // must exist first.
        TestBackend.await(() -> index.getSupportFragmentManager().getFragments().size() > 0);
        return index;
    }

    @Test
    public void detectionTabsShowTheirPagesAndAskWithTheFixedType() {
        TestBackend.login("13800000001");
        BarcodeDetectionIndexActivity index = detection("射频检测");
        assertEquals("射频检测", text(index.findViewById(R.id.pageTitle)));
        assertEquals("射频硬件产品检测|射频软件产品检测|质检中心介绍", text(index.findViewById(R.id.commonTabGroup)));
        Fragment first = index.getSupportFragmentManager().getFragments().get(0);
        // The first tab's page loads into its own WebView. The test polls until the expected text
        // appears.
        TestBackend.await(() -> html(first.getView().findViewById(R.id.webViewBarcodeDetection)).contains("RFID标签和读写器"));

        first.getView().findViewById(R.id.ivToQuery).performClick();
        Intent ask = shadowOf(index).getNextStartedActivity();
        assertEquals(BarcodeQuerySubmitActivity.class.getName(), ask.getComponent().getClassName());
        // The ask screen gets a consult type as a JSON extra that is fixed for this detection
        // type, rather than chosen by the user.
        assertEquals("{\"typeId\":\"rfidjiance\",\"typeName\":\"RFID检测\"}", ask.getStringExtra("IntentConsultType"));
    }

    @Test
    public void guestsCannotAsk() {
        TestBackend.start();
        // Clearing the stored login after the backend starts leaves the app with no user, so the
        // screen opens as a guest.
        BusinessConst.clearUserLoginData(RuntimeEnvironment.getApplication());
        BarcodeDetectionIndexActivity index = detection("条码检测");
        View first = index.getSupportFragmentManager().getFragments().get(0).getView();
        // For a guest the ask icon is GONE, not merely disabled, so there is no tap to test.
        assertEquals(View.GONE, first.findViewById(R.id.ivToQuery).getVisibility());
        assertTrue(text(index.findViewById(R.id.commonTabGroup)).startsWith("检测服务介绍|送检须知"));
    }

    /** Taps the tool tile with this label; returns the name of the screen it starts. */
    private static String tool(String label) {
        // Works like tile() but on the tool grid, which reuses the same RecyclerView id.
        ToolBaseActivity tools = Robolectric.setupActivity(ToolBaseActivity.class);
        RecyclerView tiles = tools.findViewById(R.id.rvBarcodeKnowledge);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (Screens.shows(tiles.getChildAt(i), label)) {
                tiles.getChildAt(i).performClick();
            }
        }
        // Only the target class name is compared, because the tests care about which screen opens
        // and not about its extras.
        return shadowOf(tools).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void toolTilesOpenTheirScreensAndSendGuestsToLogIn() {
        TestBackend.login("13800000001");
        assertEquals(QueryGLNActivity.class.getName(), tool("GLN查询"));
        assertEquals(BarcodeCheckActivity.class.getName(), tool("厂商识别代码查询"));
        // The same tile is tapped again after logout, so the only change between the two GLN
        // checks is the login state, and it now routes to the login screen.
        BusinessConst.clearUserLoginData(RuntimeEnvironment.getApplication());
        assertEquals(LoginActivity.class.getName(), tool("GLN查询"));
    }
}
