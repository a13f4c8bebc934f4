/*
 * Robolectric tests of the common-question screens against TestBackend. The index builds one tab
 * per question type, and each tab lists its questions. Search highlights the typed words in the
 * matching questions and opens their answers. A search reply still in flight when the field is
 * emptied must not refill the list. Detail screens are rebuilt from the Intent that the clicked
 * row started, so each flow is checked from list to answer.
 */
package com.wellalor.zgbmapp.ui.commonProblem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;
import com.wellalor.zgbmapp.util.BusinessConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class CommonProblemTest {

    @Test
    public void tabsComeFromTheTypesAndEachListsItsQuestions() {
        TestBackend.start();
        // The logged-out state is forced here, because the ask button is expected to be hidden.
        BusinessConst.clearUserLoginData(RuntimeEnvironment.getApplication());
        CommonProblemIndexActivity index = Robolectric.setupActivity(CommonProblemIndexActivity.class);
        // Tabs come from the server's question types, so the test waits until the tab group shows
        // one of them before it reads the fragments.
        TestBackend.await(() -> Screens.shows(index.findViewById(R.id.commonTabGroup), "其他问题"));
        assertEquals(View.GONE, index.findViewById(R.id.ivRight).getVisibility()); // no asking without a login

        List<Fragment> tabs = index.getSupportFragmentManager().getFragments();
        // There is one fragment per tab, and index 2 is the list of the third type.
        assertEquals(4, tabs.size());
        RecyclerView usage = tabs.get(2).getView().findViewById(R.id.rvCommonProblemList);
        TestBackend.await(() -> Screens.shows(usage, "商品条码的校验码如何计算？"));
        assertEquals(3, usage.getAdapter().getItemCount()); // two questions and the no-more footer

        // Clicking the second row should start the detail screen for that row's question, which is
        // rebuilt from the recorded Intent.
        usage.getChildAt(1).performClick();
        Intent open = shadowOf(index).getNextStartedActivity();
        CommonProblemDetailActivity detail = Robolectric.buildActivity(CommonProblemDetailActivity.class, open).setup().get();
        assertEquals("规格不同的包装能否共用一个条码？", ((TextView) detail.findViewById(R.id.tvQuestionContent)).getText().toString());
    }

    @Test
    public void searchMarksTheMatchAndOpensTheAnswer() {
        TestBackend.login("13800000001");
        CommonProblemSearchActivity search = Robolectric.setupActivity(CommonProblemSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rvSearch);
        ((EditText) search.findViewById(R.id.etSearch)).setText("有效期");
        // Both counts are awaited, because the adapter can hold two items before RecyclerView has
        // laid out the two child views that getChildAt reads.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        TextView hint = list.getChildAt(0).findViewById(R.id.tvQueryHint);
        Spanned text = (Spanned) hint.getText();
        // The first foreground-colour span marks the match, and its start and end must cut out
        // exactly the query text.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("厂商识别代码有效期是多久？", text.toString());
        assertEquals("有效期", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        CommonProblemDetailActivity detail = Robolectric.buildActivity(CommonProblemDetailActivity.class, open).setup().get();
        // The detail screen prefixes the question title with four tab characters.
        assertEquals("\t\t\t\t厂商识别代码有效期是多久？", ((TextView) detail.findViewById(R.id.tvQuestionName)).getText().toString());
        assertEquals("厂商识别代码有效期为两年，到期前三个月内可在线办理续展。",
                ((TextView) detail.findViewById(R.id.tvQuestionReplyContent)).getText().toString());
    }

    /** A reply still pending when the field is cleared is dropped, so it does not refill the list. */
    @Test
    public void clearingTheFieldDropsTheSearchStillPending() throws Exception {
        TestBackend.login("13800000001");
        CommonProblemSearchActivity search = Robolectric.setupActivity(CommonProblemSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rvSearch);
        // holdNext keeps the next findQuestionList reply back until the returned latch is counted
        // down.
        CountDownLatch pending = TestBackend.holdNext("barConsult/findQuestionList");
        ((EditText) search.findViewById(R.id.etSearch)).setText("有效期");
        TestBackend.await(() -> pending.getCount() == 1);
        ((EditText) search.findViewById(R.id.etSearch)).setText("");
        TestBackend.await(() -> true);
        // The count after clearing is recorded rather than assumed, so the final check only asks
        // that releasing the held reply changes nothing.
        int cleared = list.getAdapter().getItemCount();
        pending.countDown();
        // The sleep gives the released reply time to come back before the last await lets any
        // delivery run.
        Thread.sleep(300);
        TestBackend.await(() -> true);
        assertEquals(cleared, list.getAdapter().getItemCount());
    }
}
