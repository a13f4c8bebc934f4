/*
 * Checks the training-event screens under Robolectric against TestBackend, with ent001 logged in
 * before each test. The centre list shows current events with no tab row, and its right-hand
 * button opens the plan screen. With IntentMine, two tabs split signed-up and expired events, each
 * fed by a fragment whose ArgumentStatus picks the list. An event's detail renders its content in
 * a WebView and lists attachments in a picker, and the picked attachment opens as an image. An
 * event with no attachments shows a toast instead. listText waits until a list ends in its footer
 * before reading it.
 */
package com.wellalor.zgbmapp.ui.trainingEvent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.other.BigImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.pick;
import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TrainingEventTest {

    /**
     * Runs before every test, so each screen opens as the ent001 user.
     */
    @Before
    public void login() {
        TestBackend.login("ent001");
    }

    /**
     * rows is the expected number of data rows; the child at that index must be the no-more footer
     * alone, which also proves the list holds exactly that many rows before it.
     */
    private static String listText(RecyclerView list, int rows) {
        TestBackend.await(() -> list.getAdapter() != null && list.getChildCount() > rows
                && text(list.getChildAt(rows)).equals("没有更多了"));
        return text(list);
    }

    @Test
    public void centreEventsListTheCurrentOnesAndOpenTheirPlan() {
        TrainingEventActivity activity = Robolectric.setupActivity(TrainingEventActivity.class);
        // Three current events are expected, the first beginning with its category, title,
        // organiser and time span.
        String shown = listText(activity.findViewById(R.id.rvTrainingEvent), 3);
        assertTrue(shown, shown.startsWith("编码基础|商品条码基础知识培训|主办方：王老师|活动时间：2099-03-10 09:00 —— 2099-03-11 17:00"));
        assertTrue(shown, shown.contains("GS1标准在零售业的应用") && shown.contains("二维码与追溯系统研讨会"));
        assertEquals(View.GONE, activity.findViewById(R.id.commonTabGroup).getVisibility());

        activity.findViewById(R.id.llRight).performClick();
        assertEquals(TrainingPlanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myEventsSplitSignedUpAndExpired() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingEventActivity.class)
                .putExtra("IntentMine", true);
        // IntentMine true turns on the tab row with its signed-up and expired tabs.
        TrainingEventActivity activity = Robolectric.buildActivity(TrainingEventActivity.class, intent).setup().get();
        assertEquals("已报名|已过期", text(activity.findViewById(R.id.commonTabGroup)));
        RecyclerView[] lists = new RecyclerView[2];
        // Fragments whose ArgumentStatus is "1" fill slot 1 (expired), and every other fragment
        // fills slot 0 (signed-up).
        activity.getSupportFragmentManager().getFragments().forEach(f -> lists["1".equals(f.getArguments().getString("ArgumentStatus")) ? 1 : 0] = f.getView().findViewById(R.id.rvTrainingEvent));
        assertTrue(listText(lists[0], 1).contains("GS1标准在零售业的应用"));
        assertTrue(listText(lists[1], 1).contains("条码质量检测实务培训"));
    }

    @Test
    public void eventDetailShowsTheEventAndItsAttachmentsAsImages() {
        TrainingEventActivity list = Robolectric.setupActivity(TrainingEventActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvTrainingEvent);
        listText(rv, 3);
        rv.getChildAt(0).performClick();
        CenterEventDetailActivity detail = Robolectric.buildActivity(CenterEventDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("商品条码基础知识培训", text(detail.findViewById(R.id.tvName)));
        assertEquals("王老师|010-84295678", text(detail.findViewById(R.id.tvFbrName)) + "|" + text(detail.findViewById(R.id.tvFbrTel)));
        assertEquals("报名", text(detail.findViewById(R.id.tvSignUp)));
        // The event body is passed to loadDataWithBaseURL, so the shadow's record of the last call
        // is read for the expected text.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.noScrollWebViewContent)).getLastLoadDataWithBaseURL().data.contains("编码规则"));

        // The attachment picker opens asynchronously; pick(1) selects the second entry, which must
        // start BigImageActivity with the event-file-2.png URL.
        detail.findViewById(R.id.tvCheckFiles).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择查看附件"));
        pick(1);
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("Image").endsWith("/files/event-file-2.png"));
    }

    @Test
    public void anEventWithoutAttachmentsSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterEventDetailActivity.class)
                .putExtra("IntentDetailData", TestBackend.start().store
                        .first("tr_events", e -> e.get("id").getAsString().equals("103")).toString());
        CenterEventDetailActivity detail = Robolectric.buildActivity(CenterEventDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.tvCheckFiles).performClick();
        // Waits for any toast, then checks that it is the no-attachments message.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前活动暂无附件", ShadowToast.getTextOfLatestToast());
    }
}
