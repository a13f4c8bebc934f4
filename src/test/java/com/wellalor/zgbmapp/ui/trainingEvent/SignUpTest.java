/*
 * Tests event sign-ups under Robolectric against TestBackend. The list and form activities receive
 * the event as a JSON string read from the store's tr_events table, and the list also receives an
 * out-of-date flag. A new sign-up is filled in through text fields and picker dialogs, stored in
 * tr_signUps, and listed. Existing rows, inserted straight into the store, are checked, edited,
 * deleted and cancelled. Expired events open read-only. The form's checks are exercised one by one
 * in the order it reports them. The helpers wait on backend-driven results: a row count or a
 * toast.
 */
package com.wellalor.zgbmapp.ui.trainingEvent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.pick;
import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Activities here take the event as the JSON text of its tr_events row.
     */
    private static String event(String id) {
        return TestBackend.start().store.first("tr_events", e -> Store.s(e, "id").equals(id)).toString();
    }

    private static CenterEventSignListActivity signList(String eventId, boolean outOfDate, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterEventSignListActivity.class)
                .putExtra("IntentDetailData", event(eventId)).putExtra("IntentOutDate", outOfDate);
        CenterEventSignListActivity list = Robolectric.buildActivity(CenterEventSignListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvSignList);
        // Both counts are awaited: the adapter count proves the data arrived, and the child count
        // proves the rows are laid out, so getChildAt can be used later.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return list;
    }

    private static CenterEventSignActivity open(Intent intent) {
        return Robolectric.buildActivity(CenterEventSignActivity.class, intent).setup().get();
    }

    /**
     * Each form item is a container holding its own etContent field; the field is looked up under
     * the item, because every item shares that id.
     */
    private static void type(View activity, int formItem, String value) {
        ((EditText) activity.findViewById(formItem).findViewById(R.id.etContent)).setText(value);
    }

    /**
     * Submission goes through the backend, so the test polls until the latest toast equals the
     * expected text. An older toast from an earlier submit would not match and is waited past.
     */
    private static void submitAndAwait(CenterEventSignActivity form, String toast) {
        form.findViewById(R.id.btSumitSignInfo).performClick();
        TestBackend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewSignUpIsStoredAndListed() {
        TestBackend.login("branch01");
        CenterEventSignListActivity list = signList("101", false, 0);
        list.findViewById(R.id.llRight).performClick();
        CenterEventSignActivity form = open(shadowOf(list).getNextStartedActivity());
        View root = form.getWindow().getDecorView();
        type(root, R.id.formItemName, "陈晨");
        type(root, R.id.formItemPost, "采购经理");
        type(root, R.id.formItemTel, "13900000004");
        type(root, R.id.formItemEmail, "chen@example.com");
        // Choosing female is expected to be stored as sex "0", as the regex below checks.
        form.findViewById(R.id.rbFemale).performClick();
        // Tapping the lodging field opens a one-wheel picker; pick(1) sets it to 1, stored as
        // ifLodge "1".
        form.findViewById(R.id.formItemLodge).findViewById(R.id.etContent).performClick();
        pick(1);
        form.findViewById(R.id.formStartStay).findViewById(R.id.etContent).performClick();
        // The stay picker has five wheels: year, month, day, hour and minute. This call gives
        // 2099-03-09 14:00, and the stored time adds seconds.
        pick(2099, 3, 9, 14, 0);
        form.findViewById(R.id.formLeaveStay).findViewById(R.id.etContent).performClick();
        pick(2099, 3, 11, 12, 0);
        submitAndAwait(form, "报名成功");
        // A successful sign-up leads to TrainingEventActivity.
        assertEquals(TrainingEventActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        JsonObject stored = TestBackend.start().store.first("tr_signUps", r -> Store.s(r, "name").equals("陈晨"));
        // The fields are joined with '|' and matched against one regex. The seconds may be any two
        // digits, and createUser is expected to be 4 for the branch01 login.
        String fields = String.join("|", Store.s(stored, "sex"), Store.s(stored, "ifLodge"),
                Store.s(stored, "startTime"), Store.s(stored, "endTime"), Store.s(stored, "createUser"));
        assertTrue(fields, fields.matches("0\\|1\\|2099-03-09 14:00:\\d\\d\\|2099-03-11 12:00:\\d\\d\\|4"));
        // The list row also shows a delete label, which is stripped before comparing name, post
        // and email.
        assertEquals("陈晨|采购经理|chen@example.com", text(signList("101", false, 1).findViewById(R.id.rvSignList)).replace("删除|", ""));
    }

    private static String content(CenterEventSignActivity form, int formItem) {
        return ((EditText) form.findViewById(formItem).findViewById(R.id.etContent)).getText().toString();
    }

    /**
     * Inserts a sign-up row straight into the store with fixed contact fields, so a test can start
     * with rows that were not made through the form.
     */
    private static void store(String id, String event, String user, String name) {
        JsonObject row = new JsonObject();
        for (String[] kv : new String[][]{{"id", id}, {"conferenceId", event}, {"createUser", user}, {"name", name}, {"post", "职员"},
                {"tel", "13700000000"}, {"email", "a@example.com"}, {"sex", "1"}, {"ifLodge", "0"}}) row.addProperty(kv[0], kv[1]);
        TestBackend.start().store.table("tr_signUps").add(row);
    }

    @Test
    public void aSignUpIsCheckedEditedDeletedAndCancelled() {
        TestBackend.login("admin01");
        store("8001", "102", "3", "吴一");
        store("8002", "102", "3", "郑二");
        CenterEventSignListActivity list = signList("102", false, 2);
        RecyclerView rv = list.findViewById(R.id.rvSignList);
        // Row 0 opens 吴一's sign-up in check mode: the submit button reads cancel, and the
        // right-hand edit button is visible.
        rv.getChildAt(0).performClick();
        CenterEventSignActivity check = open(shadowOf(list).getNextStartedActivity());
        assertEquals("吴一|取消报名", content(check, R.id.formItemName) + "|" + text(check.findViewById(R.id.btSumitSignInfo)));
        assertEquals(View.VISIBLE, check.findViewById(R.id.llRight).getVisibility());

        check.findViewById(R.id.llRight).performClick();
        CenterEventSignActivity edit = open(shadowOf(check).getNextStartedActivity());
        type(edit.getWindow().getDecorView(), R.id.formItemPost, "总监");
        submitAndAwait(edit, "修改报名信息成功");
        // The list is reopened so it loads again from the server and shows the edited post 总监.
        rv = signList("102", false, 2).findViewById(R.id.rvSignList);
        assertTrue(text(rv).contains("吴一|总监"));

        // Deleting row 1 (郑二) needs confirmation; the latest dialog is an AppCompat AlertDialog
        // whose positive button is clicked.
        rv.getChildAt(1).findViewById(R.id.tvDeleteSign).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lambda needs an effectively final variable, and rv was reassigned above.
        RecyclerView shown = rv;
        TestBackend.await(() -> shown.getAdapter().getItemCount() == 1);

        // A copy of the check screen's intent reopens 吴一 in check mode, where submitting cancels
        // the sign-up.
        CenterEventSignActivity cancel = open(new Intent(check.getIntent()));
        submitAndAwait(cancel, "取消报名成功");
        // Both rows had createUser 3: one was deleted and one was cancelled, so none remain.
        assertTrue(TestBackend.start().store.where("tr_signUps", r -> Store.s(r, "createUser").equals("3")).isEmpty());
    }

    @Test
    public void anExpiredEventsSignUpsAreReadOnly() {
        TestBackend.login("ent001");
        // With IntentOutDate true, the list hides the add button and each row's delete label.
        CenterEventSignListActivity list = signList("104", true, 1);
        RecyclerView rv = list.findViewById(R.id.rvSignList);
        assertEquals(View.GONE, list.findViewById(R.id.llRight).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.tvDeleteSign).getVisibility());
        rv.getChildAt(0).performClick();
        CenterEventSignActivity form = open(shadowOf(list).getNextStartedActivity());
        // The read-only form still fills its fields, and lodging is shown as text rather than a
        // flag.
        assertEquals("刘芳|不住", content(form, R.id.formItemName) + "|" + content(form, R.id.formItemLodge));
        // The submit, edit and stay-start rows are all hidden.
        for (int id : new int[]{R.id.btSumitSignInfo, R.id.llRight, R.id.formStartStay}) assertEquals(View.GONE, form.findViewById(id).getVisibility());
    }

    @Test
    public void theFormChecksItsFieldsAndTheStayDates() {
        TestBackend.login("branch01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterEventSignActivity.class).putExtra("IntentEventDETAIL", event("101"));
        CenterEventSignActivity form = open(intent);
        View root = form.getWindow().getDecorView();
        // The checks fire one per submit, in this order: name, phone present, email present, phone
        // format, then lodging. A phone number with letters passes the presence check and is
        // rejected only once the email is filled.
        submitAndAwait(form, "请输入姓名");
        type(root, R.id.formItemName, "冯三");
        submitAndAwait(form, "请输入手机号");
        type(root, R.id.formItemTel, "1390000abcd");
        submitAndAwait(form, "请输入邮箱");
        type(root, R.id.formItemEmail, "feng@example.com");
        submitAndAwait(form, "请输入正确格式的手机号");
        type(root, R.id.formItemTel, "13900000005");
        submitAndAwait(form, "请选择住宿安排");

        // The leave time is set first (2099-03-11 12:00). A start of 2099-03-12 09:00 is then
        // later than it, so the picker raises the start-after-end toast and leaves the start field
        // empty.
        form.findViewById(R.id.formLeaveStay).findViewById(R.id.etContent).performClick();
        pick(2099, 3, 11, 12, 0);
        form.findViewById(R.id.formStartStay).findViewById(R.id.etContent).performClick();
        pick(2099, 3, 12, 9, 0);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", content(form, R.id.formStartStay));

        // without lodging the stay rows are hidden and not asked for
        intent.putExtra("IntentEventDETAIL", event("103"));
        // The same intent object, with its event extra replaced, builds a new form.
        form = open(intent);
        assertEquals(View.GONE, form.findViewById(R.id.formItemLodge).getVisibility());
        // The view ids are kept as strings in the pairs and parsed back to ints for type.
        for (String[] kv : new String[][]{{"" + R.id.formItemName, "冯三"}, {"" + R.id.formItemTel, "13900000005"}, {"" + R.id.formItemEmail, "f@example.com"}}) {
            type(form.getWindow().getDecorView(), Integer.parseInt(kv[0]), kv[1]);
        }
        submitAndAwait(form, "报名成功");
    }
}
