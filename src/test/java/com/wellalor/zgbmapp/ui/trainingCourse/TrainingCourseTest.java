/*
 * Exercises the training-course screens under Robolectric against TestBackend. The index activity
 * is opened with IntentType "1" for all courses or "2" for the user's collected ones. Its first
 * page lists videos, and the second tab holds one document list per type. Tapping a video opens
 * the player. Tapping a document opens the detail screen, which downloads the PDF into the app
 * folder, passes its path to PdfReaderFragment and lets the user collect it. Other tests cover the
 * collected-only lists, loading a second page, a non-PDF document and a failed list. The helpers
 * wait on the footer text, because lists fill asynchronously.
 */
package com.wellalor.zgbmapp.ui.trainingCourse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.pdflib.PdfReaderFragment;
import com.zendatro.netlib.baseUI.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 1600dp-high screen lets each RecyclerView lay out more rows; Screen.text reads only attached
 * child views, so the footer must fit on screen for the waits to succeed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TrainingCourseTest {

    /**
     * IntentType is passed as a string, "1" or "2" in these tests.
     */
    private static TrainingCourseIndexActivity index(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingCourseIndexActivity.class).putExtra("IntentType", type);
        return Robolectric.buildActivity(TrainingCourseIndexActivity.class, intent).setup().get();
    }

    /** The list of the page's fragment, once its last page has come ("没有更多了" shown). */
    private static RecyclerView loaded(Fragment page) {
        // A list counts as fully loaded when its shown text ends with the no-more footer, meaning
        // the last page has arrived.
        RecyclerView list = page.getView().findViewById(R.id.rvTraingCourseDoc);
        TestBackend.await(() -> text(list).endsWith("没有更多了"));
        return list;
    }

    /** The document lists, one per type, after the 文献资料 tab is chosen. */
    private static java.util.List<Fragment> docLists(TrainingCourseIndexActivity index) {
        ((ViewGroup) index.findViewById(R.id.llTabItems)).getChildAt(1).performClick();
        Fragment docs = index.getSupportFragmentManager().getFragments().get(1);
        // The per-type sub-lists are created after the tab click, so the test waits until exactly
        // three child fragments exist before checking the sub-tab labels.
        TestBackend.await(() -> docs.getChildFragmentManager().getFragments().size() == 3);
        assertEquals("编码基础|标准解读|行业应用", text(docs.getView().findViewById(R.id.commonSubTabGroup)));
        return docs.getChildFragmentManager().getFragments();
    }

    @Test
    public void aVideoOpensInThePlayer() {
        TestBackend.login("ent001");
        TrainingCourseIndexActivity index = index("1");
        assertEquals("视频课程|文献资料", text(index.findViewById(R.id.commonTabGroup)));
        // Fragment 0 is the video page; its rows begin with the title, source and date of each
        // course.
        RecyclerView videos = loaded(index.getSupportFragmentManager().getFragments().get(0));
        assertTrue(text(videos).startsWith("条码基础知识讲解|编码中心|2023-02-10|二维码生成与应用"));

        // The start after the row click may come late, so peekNextStartedActivity waits without
        // consuming the intent, and the next line then takes it.
        videos.getChildAt(0).performClick();
        TestBackend.await(() -> shadowOf(index).peekNextStartedActivity() != null);
        VideoTestActivity player = Robolectric.buildActivity(VideoTestActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        // The player shows the title, an unplayable-video notice, the source and the date, in that
        // order.
        assertEquals("条码基础知识讲解|该视频暂时无法播放|编码中心|2023-02-10", text(player.findViewById(android.R.id.content)));
    }

    @Test
    public void aDocumentIsCollectedAndItsPdfHandedToTheReader() throws Exception {
        TestBackend.login("admin01");
        TrainingCourseIndexActivity index = index("1");
        RecyclerView basics = loaded(docLists(index).get(0));
        // The size is matched loosely, as digits with one decimal place followed by KB. The full
        // text is passed as the assertion message so a mismatch shows what was listed.
        assertTrue(text(basics), text(basics).matches("商品条码入门\\|\\d+\\.\\dKB\\|2023-03-01\\|厂商识别代码说明.*"));

        basics.getChildAt(0).performClick();
        Intent open = shadowOf(index).getNextStartedActivity();
        TrainingCourseDetailActivity detail = Robolectric.buildActivity(TrainingCourseDetailActivity.class, open).setup().get();
        // Both conditions are awaited together: the collect label has loaded as not-yet-collected,
        // and the reader fragment is attached, which happens only after the download.
        TestBackend.await(() -> text(detail.findViewById(R.id.tvRightText)).equals("收藏")
                && detail.getSupportFragmentManager().findFragmentById(R.id.framePdf) != null);
        // the reader gets the downloaded file (PdfRenderer itself needs the device's pdfium)
        File pdf = new File(BaseActivity.getAppFileFolderPath() + "商品条码入门.pdf");
        Fragment reader = detail.getSupportFragmentManager().findFragmentById(R.id.framePdf);
        assertTrue(reader instanceof PdfReaderFragment);
        assertEquals(pdf.getPath(), reader.getArguments().getString(PdfReaderFragment.INTENT_PDF_PATH));
        // The downloaded file must match the backend's course-C1.pdf byte for byte.
        assertArrayEquals(TestBackend.start().file("course-C1.pdf"), Files.readAllBytes(pdf.toPath()));

        // Tapping the right-hand button must flip the label to collected. A fresh detail screen
        // built from the same intent must also show collected, which proves the server stored the
        // state.
        detail.findViewById(R.id.llRight).performClick();
        TestBackend.await(() -> text(detail.findViewById(R.id.tvRightText)).equals("已收藏"));
        TrainingCourseDetailActivity again = Robolectric.buildActivity(TrainingCourseDetailActivity.class, open).setup().get();
        TestBackend.await(() -> text(again.findViewById(R.id.tvRightText)).equals("已收藏"));
    }

    @Test
    public void mineListsOnlyWhatTheUserCollected() {
        TestBackend.login("ent001");
        TrainingCourseIndexActivity index = index("2");
        // For ent001 the collected videos are a single course followed by the footer; the first
        // document type is empty, and the second starts with the GS1 general-spec course.
        assertEquals("二维码生成与应用|编码中心|2023-03-15|没有更多了", text(loaded(index.getSupportFragmentManager().getFragments().get(0))));
        java.util.List<Fragment> docs = docLists(index);
        assertEquals("没有更多了", text(loaded(docs.get(0))));
        assertTrue(text(loaded(docs.get(1))).startsWith("GS1通用规范解读|"));
    }

    @Test
    public void aLongDocumentListLoadsItsSecondPage() {
        TestBackend.login("admin01");
        // Adds 55 copies of row C4 with ids P1 to P55 and numbered names; the test then reads them
        // from the third document list.
        for (int i = 1; i <= 55; i++) {
            com.google.gson.JsonObject row = TestBackend.start().store.first("tr_courses", r -> r.get("id").getAsString().equals("C4")).deepCopy();
            row.addProperty("id", "P" + i);
            row.addProperty("name", "物流标签" + i);
            TestBackend.start().store.table("tr_courses").add(row);
        }
        Fragment logistics = docLists(index("1")).get(2);
        RecyclerView list = logistics.getView().findViewById(R.id.rvTraingCourseDoc);
        // 51 items are read as a first page of 50 rows plus the footer. Scrolling to position 50
        // requests the next page, after which 57 is C4 and its 55 copies (56 rows) plus the
        // footer.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 51);
        list.scrollToPosition(50);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 57);
        list.scrollToPosition(56);
        // The final row is the copy P55, carrying C4's size and date, followed by the no-more
        // footer.
        TestBackend.await(() -> text(list).endsWith("物流标签55|0.6KB|2023-06-08|没有更多了"));
    }

    @Test
    public void aDocumentThatIsNotAPdfIsNotDownloaded() {
        TestBackend.login("admin01");
        // The URL ends in .pdf, but the last constructor argument is "doc". The test expects the
        // non-PDF toast, no reader fragment and no downloaded file.
        com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseItemData doc = new com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseItemData(
                "", "C2", "说明", "2023-04-12", TestBackend.start().baseUrl() + "files/course-C2.pdf", "1KB", "0", "doc");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingCourseDetailActivity.class).putExtra("IntentCourseData", doc);
        TrainingCourseDetailActivity detail = Robolectric.buildActivity(TrainingCourseDetailActivity.class, intent).setup().get();
        assertEquals("非pdf格式，无法展示", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Even without a preview, the collect state still loads and shows not-yet-collected.
        TestBackend.await(() -> text(detail.findViewById(R.id.tvRightText)).equals("收藏"));
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.framePdf) == null);
        assertTrue(!new File(BaseActivity.getAppFileFolderPath() + "说明.pdf").exists());
    }

    /** A document list the server fails offers a retry in its footer. */
    @Test
    public void aFailedDocumentListOffersARetry() throws Exception {
        TestBackend.login("admin01");
        // With findCourseList failing, the first document list must end in its tap-to-retry
        // footer.
        try (AutoCloseable down = TestBackend.down("trainCourse/findCourseList")) {
            RecyclerView list = docLists(index("1")).get(0).getView().findViewById(R.id.rvTraingCourseDoc);
            TestBackend.await(() -> text(list).endsWith("加载失败，点击重试"));
        }
    }
}
