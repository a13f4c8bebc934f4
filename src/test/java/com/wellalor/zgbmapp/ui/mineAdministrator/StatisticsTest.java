/*
 * Robolectric tests for the administrator statistics screens, each run while logged in as the
 * account set up before every test. Each test starts an activity and waits through
 * TestBackend.await until the asynchronous load has filled a chosen view. It then checks the shown
 * figures, and reads the Intent recorded by the activity's shadow to see which screen a click
 * opens. The helpers read TextView text by id and drive the branch picker dialog, which must
 * already be open when pickBranch is called. The antiepidemic test chains three screens, building
 * each from the Intent the one before it started.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.webkit.WebView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Runs before each test, so every screen in this class loads its data as this account.
     */
    @Before
    public void setUp() {
        TestBackend.login("admin01");
    }

    /**
     * Looks the id up across the whole activity; throws if the view is missing or is not a
     * TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Scoped to one parent view, so an id that several included layouts reuse (monthTv, yearTv) is
     * read from the layout meant.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks the option at index in the branch picker that is showing, and confirms. */
    private static int pickBranch(int index) {
        // Relies on the click just before the call having opened the dialog, so that it is the
        // latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Takes the first NumberPicker found depth-first under the dialog content.
        NumberPicker wheel = find(root, NumberPicker.class, null);
        wheel.setValue(index);
        // The confirm button is found by its label, not by id.
        find(root, TextView.class, "确认").performClick();
        // Returns the number of options, since the values run from 0 to the maximum; a maximum of
        // 2 gives 3, which lets a test check that the list did not grow.
        return wheel.getMaxValue() + 1;
    }

    /**
     * The cast is unchecked, but it only happens after type.isInstance has matched.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Depth-first, pre-order: the view itself wins before its children. A null text matches
        // any view of the type.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched in child order, and the first match anywhere in a subtree
                // is returned.
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // No match in this subtree; the caller goes on to the next sibling.
        return null;
    }

    @Test
    public void administratorShowsTheEpidemicCardWhenActive() {
        AdministratorActivity activity = Robolectric.setupActivity(AdministratorActivity.class);
        // Waits for the card to become visible. It then clicks the miss statistics card and checks
        // that its screen is started.
        TestBackend.await(() -> activity.findViewById(R.id.rlAntiepidemicStatistics).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.rlMissStatistics).performClick();
        assertEquals(MissStatisticsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monitorFiguresFollowTheBranchPicked() {
        MonitorStatisticsActivity activity = Robolectric.setupActivity(MonitorStatisticsActivity.class);
        // Seeing an org count of 3 marks the first load as finished; the figures checked next come
        // from that same load.
        TestBackend.await(() -> text(activity, R.id.inOrgSumTv).equals("3"));
        assertEquals("250", text(activity, R.id.ecodeCountTv));
        assertEquals("83.33", text(activity, R.id.dataCollectPercentTv));
        View registered = activity.findViewById(R.id.registeredLayout);
        // The registered, renewal and product collection blocks share monthTv and yearTv, so each
        // value is read inside its own layout.
        assertEquals("2", text(registered, R.id.monthTv));
        assertEquals("2", text(activity.findViewById(R.id.renewalFirmLayout), R.id.yearTv));
        assertEquals("4", text(activity.findViewById(R.id.productCollectionLayout), R.id.monthTv));

        activity.findViewById(R.id.rlSelectedBarcode).performClick();
        // Picks option 2 and checks that the picker offers exactly 3 options.
        assertEquals(3, pickBranch(2));
        // The reload for the picked branch is detected by the org count changing from 3 to 1.
        TestBackend.await(() -> text(activity, R.id.inOrgSumTv).equals("1"));
        assertEquals("上海分中心", text(activity, R.id.barcodeNameTv));
        assertEquals("100.00", text(activity, R.id.dataCollectPercentTv));
        assertEquals("1", text(activity.findViewById(R.id.productCollectionLayout), R.id.yearTv));

        // the reload after a pick does not add the branches to the picker again
        activity.findViewById(R.id.rlSelectedBarcode).performClick();
        // Once a reload has run, the picker must still hold 3 options; a second copy of the list
        // would raise the count above 3.
        assertEquals(3, pickBranch(0));
        // Picking option 0 brings the count back to 3, the value of the first load.
        TestBackend.await(() -> text(activity, R.id.inOrgSumTv).equals("3"));
    }

    @Test
    public void missStatisticsShowsEachShare() {
        MissStatisticsActivity activity = Robolectric.setupActivity(MissStatisticsActivity.class);
        // The text stays empty until the answer arrives, so any non-empty value means it has
        // loaded.
        TestBackend.await(() -> text(activity, R.id.correctCollectPercentTv).length() > 0);
        // The three shares add up to 100; only the first is shown without a percent sign.
        assertEquals("50.00", text(activity, R.id.correctCollectPercentTv));
        assertEquals("33.33%", text(activity, R.id.waitSumTv));
        assertEquals("16.67%", text(activity, R.id.delSumTv));
    }

    @Test
    public void antiepidemicTotalsLeadToFirmsAndProducts() {
        AntiepidemicActivity activity = Robolectric.setupActivity(AntiepidemicActivity.class);
        LinearLayout rows = activity.findViewById(R.id.llContainer);
        // Three rows, one per product type, mark the totals as loaded.
        TestBackend.await(() -> rows.getChildCount() == 3);
        assertEquals("4", text(activity, R.id.tvProductCount));
        assertEquals("3", text(activity, R.id.tvCompanyCount));
        assertEquals("口罩", text(rows.getChildAt(0), R.id.tvProductType));
        assertEquals("2", text(rows.getChildAt(0), R.id.tvRealCount));

        // The figures are checked right after the click, with no wait, so the today counts must
        // already be in place when the click returns.
        activity.findViewById(R.id.tvTabToday).performClick();
        assertEquals("2", text(activity, R.id.tvProductCount));
        assertEquals("1", text(rows.getChildAt(0), R.id.tvRealCount));
        // A type with nothing today shows 0.
        assertEquals("0", text(rows.getChildAt(1), R.id.tvRealCount));

        // Switches back to the total tab before the first row is clicked.
        activity.findViewById(R.id.tvTabTotal).performClick();
        rows.getChildAt(0).performClick();
        // Built from the Intent the row click started, so the extras the row passes are the ones
        // the firm screen loads with.
        AntiepidemicCompanyActivity firms = Robolectric.buildActivity(AntiepidemicCompanyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView firmList = firms.findViewById(R.id.rvCompany);
        // Waiting on the second row's name ensures at least two rows are bound before both are
        // checked.
        TestBackend.await(() -> text(firmList.getChildAt(1), R.id.tvCompanyName).length() > 0);
        assertEquals("北京康健医疗用品有限公司", text(firmList.getChildAt(0), R.id.tvCompanyName));
        assertEquals("北京安心防护科技有限公司", text(firmList.getChildAt(1), R.id.tvCompanyName));

        firmList.getChildAt(0).performClick();
        // Built from the Intent that the first firm's click started.
        AntiepidemicProductActivity products = Robolectric.buildActivity(AntiepidemicProductActivity.class,
                shadowOf(firms).getNextStartedActivity()).setup().get();
        RecyclerView productList = products.findViewById(R.id.rvProduct);
        // The product row is empty until the list is loaded.
        TestBackend.await(() -> text(productList.getChildAt(0), R.id.tvNo).length() > 0);
        assertEquals("6901234000017", text(productList.getChildAt(0), R.id.tvNo));
        assertEquals("医用外科口罩 50只装", text(productList.getChildAt(0), R.id.tvDesc));
    }

    @Test
    public void productListWithNothingShowsTheEmptyView() {
        // Builds by hand the extras the product screen reads, naming a firm for which the backend
        // returns no products.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AntiepidemicProductActivity.class)
                .putExtra("IntentProductType", "口罩").putExtra("IntentBranchCode", "")
                .putExtra("IntentType", "2").putExtra("IntentFirmId", "F2");
        AntiepidemicProductActivity products = Robolectric.buildActivity(AntiepidemicProductActivity.class, intent).setup().get();
        // An inflated ViewStub removes itself from its parent, so a null lookup means the empty
        // view was inflated.
        TestBackend.await(() -> products.findViewById(R.id.viewStubEmpty) == null);
    }

    @Test
    public void publicityGivesTheWebViewItsPage() throws Exception {
        PublicityActivity activity = Robolectric.setupActivity(PublicityActivity.class);
        WebView webView = activity.findViewById(R.id.webview);
        // The page URL is the network client's base URL plus a fixed path.
        assertEquals(com.zendatro.netlib.net.RetrofitClient.getBaseUrl() + "cms/#/chargesList", shadowOf(webView).getLastLoadedUrl());
        // Fetches over HTTP the URL the WebView was given, so the test backend must be serving
        // that base URL.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        // The "\\A" delimiter makes next() return the whole body as one token.
        try (Scanner body = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(body.next().contains("<td>EAN系统成员年费</td><td>800元</td>"));
        }
    }
}
