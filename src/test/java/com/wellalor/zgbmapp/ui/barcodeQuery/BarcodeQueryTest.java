/*
 * Robolectric tests for the consultation screens: the list of my questions, a question thread with
 * follow-ups, similar-question hints while typing, the type picker, and the submit form. A login
 * runs before each test so the screens load the firm user's data from TestBackend. Screens hand
 * data to each other through intent extras: the consult type as JSON, the title, and the item. A
 * result from the type picker is delivered back by hand. The submit test finishes by reading the
 * stored record from the backend to check what was sent.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListResponse;
import com.wellalor.zgbmapp.ui.commonProblem.CommonProblemDetailActivity;
import com.wellalor.zgbmapp.widget.FormItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class BarcodeQueryTest {

    /**
     * Runs before every test, so each one starts logged in as the same firm user.
     */
    @Before
    public void logIn() {
        TestBackend.login("ent001");
    }

    private static String html(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void myQuestionsListThenShowTheOneJustAsked() {
        BarcodeQueryIndexActivity index = Robolectric.setupActivity(BarcodeQueryIndexActivity.class);
        RecyclerView list = index.findViewById(R.id.rvBarcodeQueryList);
        // Both seeded questions must be laid out before the ask date is checked.
        TestBackend.await(() -> Screens.shows(list, "新产品如何分配商品条码？") && Screens.shows(list, "条码续展需要提交哪些材料？"));
        assertTrue(Screens.shows(list, "提问时间：2024-06-01"));

        // The JSON type extra has the same form the detection screen sends, so the new question
        // keeps that type name.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), BarcodeQuerySubmitActivity.class)
                .putExtra("IntentConsultType", "{\"typeId\":\"rfidjiance\",\"typeName\":\"RFID检测\"}"); // as the detection screen asks
        BarcodeQuerySubmitActivity submit = Robolectric.buildActivity(BarcodeQuerySubmitActivity.class, ask).setup().get();
        ((FormItem) submit.findViewById(R.id.nameFormItem)).setContent("注册需要多少费用？");
        ((FormItem) submit.findViewById(R.id.contactWayFormItem)).setContent("010-12345678");
        ((FormItem) submit.findViewById(R.id.resultPersonFormItem)).setContent("赵六");
        ((FormItem) submit.findViewById(R.id.contentFormItem)).setContent("首次注册的费用标准是什么？");
        submit.findViewById(R.id.btnSubmit).performClick();
        // The list activity is still alive, so it picks up the new question once the submit
        // completes. The new question is at row 0, ahead of the seeded ones.
        TestBackend.await(() -> Screens.shows(list, "注册需要多少费用？"));
        assertEquals("注册需要多少费用？", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("未回答", ((TextView) list.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("RFID检测", ((TextView) list.getChildAt(0).findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void threadShowsTheAnswerAndTakesAFollowUpQuestion() {
        GetBarcodeQueryListResponse.ConsultData item = new GetBarcodeQueryListResponse.ConsultData();
        item.setId("c1");
        // The item carries only the id and type id. The thread content is loaded by the screen.
        item.setTypeId("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeQueryDetailActivity.class).putExtra("item_key", item);
        BarcodeQueryDetailActivity activity = Robolectric.buildActivity(BarcodeQueryDetailActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webViewMain);
        TestBackend.await(() -> html(webView).contains("续展只需在线提交"));
        // The follow-up bar is visible for this thread.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAskBottom).getVisibility());

        activity.findViewById(R.id.btAsk).performClick();
        // An empty follow-up is refused with a toast before anything is sent.
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etAskContent)).setText("续展费用是多少？");
        activity.findViewById(R.id.btAsk).performClick();
        // The follow-up shows up in the reloaded thread HTML, and the input is cleared for the
        // next question.
        TestBackend.await(() -> html(webView).contains("续展费用是多少？"));
        assertEquals("", ((EditText) activity.findViewById(R.id.etAskContent)).getText().toString());
    }

    @Test
    public void typingShowsSimilarQuestionsWithTheWordMarked() {
        BarcodeQueryHintActivity activity = Robolectric.setupActivity(BarcodeQueryHintActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvQueryHint);
        ((FormItem) activity.findViewById(R.id.titleFormItem)).setContent("校验码");
        // Waits for both hint rows to exist in the adapter and to be laid out.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        TextView hint = list.getChildAt(0).findViewById(R.id.tvQueryHint);
        assertEquals("商品条码的校验码如何计算？", hint.getText().toString());
        Spanned text = (Spanned) hint.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The span marks 校验码. In 商品条码的校验码如何计算？ it starts at index 5, after the five characters
        // before it, and ends at 8, an exclusive end three characters later.
        assertEquals(5, text.getSpanStart(span));
        assertEquals(8, text.getSpanEnd(span));

        // Tapping the matching question opens its common-problem detail page.
        list.getChildAt(0).performClick();
        assertEquals(CommonProblemDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        Intent submit = shadowOf(activity).getNextStartedActivity();
        // The second row starts the submit screen with the typed words as its title.
        assertEquals("校验码", submit.getStringExtra(BarcodeQuerySubmitActivity.Companion.getINTENT_TITLE()));
    }

    @Test
    public void submitChecksEachFieldAndStoresTheQuestion() {
        // The title comes in through the IntentTitle extra, so the form starts with only the
        // question name filled in.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BarcodeQuerySubmitActivity.class).putExtra("IntentTitle", "如何打印条码？");
        BarcodeQuerySubmitActivity activity = Robolectric.buildActivity(BarcodeQuerySubmitActivity.class, start).setup().get();
        activity.findViewById(R.id.btnSubmit).performClick();
        // The type is checked first, before contact, name and content.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        // the type comes from the picker, which lists the server's types for an enterprise user
        activity.findViewById(R.id.formItemType).findViewById(R.id.rlFormItem).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        BarcodeQueryTypeActivity types = Robolectric.buildActivity(BarcodeQueryTypeActivity.class, pick).setup().get();
        RecyclerView typeList = types.findViewById(R.id.rvQueryType);
        // The picker loads four types from the backend.
        TestBackend.await(() -> typeList.getChildCount() == 4);
        typeList.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        // Robolectric does not route results between activities built separately, so the picker's
        // result intent is passed to the form by hand.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("条码使用", ((FormItem) activity.findViewById(R.id.formItemType)).getContent());

        ((FormItem) activity.findViewById(R.id.contactWayFormItem)).setContent("13800000002");
        activity.findViewById(R.id.btnSubmit).performClick();
        // With a phone number but no contact name, the next check fails on the name.
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((FormItem) activity.findViewById(R.id.resultPersonFormItem)).setContent("王五");
        ((FormItem) activity.findViewById(R.id.contentFormItem)).setContent("标签打印机应如何设置？");
        activity.findViewById(R.id.btnSubmit).performClick();
        // A successful submit closes the form and then shows the success toast.
        TestBackend.await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Reads back the saved consultation, found by the title passed in at start.
        JsonObject saved = TestBackend.start().store.first("consultations", r -> Store.s(r, "name").equals("如何打印条码？"));
        assertNotNull(saved);
        assertEquals("13800000002", Store.s(saved, "contactWay"));
        // Type id 3 belongs to the third type in the picker, the one shown as 条码使用.
        assertEquals("3", Store.s(saved, "typeId"));
        assertTrue(Store.s(saved, "resultPersonId").equals("6901234"));
    }
}
