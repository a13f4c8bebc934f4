/*
 * Exercises the business entrance screen for the firm logged in as ent083, whose rows in the
 * backend store carry userId 83. setUp clears that firm's stored tile list and orders and binds
 * its phone, so every test starts from the same state. One test edits the two tile lists in edit
 * mode, checks the seven-tile limit in both directions, and checks the order that gets saved. The
 * other tests tap a tile and follow the gate: the phone-bind check, then a dialog for an underway
 * order that can be resumed, deleted or only viewed. Helpers seed an order and reach row views
 * through their view holders.
 */
package com.wellalor.zgbmapp.ui.businessEnterance;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store;

import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BusinessEnteranceTest {

    /**
     * The running backend's store, set in setUp. Tests write orders into it directly and read back
     * what the screen saved.
     */
    private Store store;

    @Before
    public void setUp() {
        TestBackend.login("ent083");
        store = TestBackend.start().store;
        // the firm starts with the default tiles, no order and its phone bound
        store.table("businessLists").removeIf(r -> Store.s(r, "userId").equals("83"));
        // Orders seeded by underwayOrder carry userId 83, so this also clears orders left by an
        // earlier test in the same store.
        store.table("orders").removeIf(r -> Store.s(r, "userId").equals("83"));
        store.first("users", u -> Store.s(u, "userId").equals("83")).addProperty("phone", "13800000083");
    }

    /** The firm's tiles: seven common ones at most and at least; moved, dragged and stored in that order. */
    @Test
    public void editsAndStoresTheTiles() {
        BusinessEnteranceActivity screen = Robolectric.setupActivity(BusinessEnteranceActivity.class);
        RecyclerView common = screen.findViewById(R.id.recyclerViewExist);
        RecyclerView seldom = screen.findViewById(R.id.recyclerViewAll);
        // Both lists hold seven tiles. The item(seldom, 0) check waits until rows are bound,
        // because operate and item only see laid-out holders.
        TestBackend.await(() -> common.getAdapter().getItemCount() == 7 && seldom.getAdapter().getItemCount() == 7 && item(seldom, 0) != null);
        // 增号 is not offered among the seven others
        TextView edit = screen.findViewById(R.id.tvRightText);
        // The first tap enters edit mode and relabels the button 完成; the next tap tries to save.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());

        // With seven common tiles already, adding one is refused with the maximum toast and
        // nothing moves.
        operate(seldom, 0);
        assertEquals("最多选中7个常用业务", ShadowToast.getTextOfLatestToast());
        operate(common, 0); // 条码申请 out
        TestBackend.await(() -> common.getAdapter().getItemCount() == 6);
        // Saving with six tiles is refused, so the screen stays in edit mode; that is why the tap
        // at the end saves rather than re-entering edit mode.
        edit.performClick();
        assertEquals("最少选中7个常用业务", ShadowToast.getTextOfLatestToast());
        operate(seldom, 0); // 缺失产品 in, last
        TestBackend.await(() -> common.getAdapter().getItemCount() == 7);
        ((BusinessExistAdapter) common.getAdapter()).onItemMove(common.findViewHolderForAdapterPosition(6), 6, 1);
        // Waits for the relayout after the move, so that item(common, i) returns holders in the
        // new order.
        TestBackend.await(() -> !common.isLayoutRequested());
        JsonArray shown = new JsonArray();
        // shown collects the seven labels in screen order; the server must store exactly this
        // array.
        for (int i = 0; i < 7; i++) shown.add(((TextView) item(common, i).findViewById(R.id.itemName)).getText().toString());
        assertEquals("缺失产品", shown.get(1).getAsString());
        edit.performClick();
        TestBackend.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("编辑", edit.getText().toString());

        JsonObject saved = store.first("businessLists", r -> Store.s(r, "userId").equals("83"));
        // JsonArray equality compares element by element and in order, so this also checks that
        // the drag was saved.
        assertEquals(shown, saved.getAsJsonArray("common"));
        assertFalse(saved.getAsJsonArray("common").toString().contains("条码申请"));
    }

    /** A business tile goes through the pending-order gate: no order opens the form, an order shows and can be resumed or deleted. */
    @Test
    public void gatesBusinessTilesOnTheUnderwayOrder() {
        BusinessEnteranceActivity screen = Robolectric.setupActivity(BusinessEnteranceActivity.class);
        RecyclerView common = screen.findViewById(R.id.recyclerViewExist);
        TestBackend.await(() -> item(common, 2) != null);
        item(common, 2).performClick(); // 条码变更
        // With no underway order, the tile opens the change form directly and passes no IntentSn.
        assertNull(awaitStarted(screen, "BusinessChangeActivity").getStringExtra("IntentSn"));

        // The test relies on the gate asking the server on each tap, so an order added to the
        // store now is seen by the next click.
        JsonObject order = underwayOrder("上传资料成功");
        item(common, 1).performClick(); // 条码续展
        Dialog dialog = awaitGate();
        // The dialog shows the seeded sn and operType, and a null backReason hides the reason row.
        assertEquals("档 案 号：" + Store.s(order, "sn"), ((TextView) dialog.findViewById(R.id.snTv)).getText().toString());
        assertEquals("业务种类：变更", ((TextView) dialog.findViewById(R.id.operTypeTv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.backReasonTv).getVisibility());
        // Confirm resumes the order: the change form opens with the order's sn.
        dialog.findViewById(R.id.tvConfirm).performClick();
        Intent resumed = awaitStarted(screen, "BusinessChangeActivity");
        assertEquals(Store.s(order, "sn"), resumed.getStringExtra("IntentSn"));

        item(common, 1).performClick();
        // Cancel deletes the order. The await compares by identity that the seeded object has left
        // the orders table.
        awaitGate().findViewById(R.id.tvCancel).performClick();
        TestBackend.await(() -> store.first("orders", o -> o == order) == null);
    }

    /** An order that is being checked can only be looked at; an enterprise without a bound phone is sent to bind it. */
    @Test
    public void showsAnOrderInCheckAndSendsAnUnboundFirmToBindItsPhone() {
        // A status of 待审核 with an empty backReason makes the dialog hide its confirm button,
        // leaving only the detail view.
        underwayOrder("待审核").addProperty("backReason", "");
        BusinessEnteranceActivity screen = Robolectric.setupActivity(BusinessEnteranceActivity.class);
        RecyclerView common = screen.findViewById(R.id.recyclerViewExist);
        TestBackend.await(() -> item(common, 2) != null);
        item(common, 2).performClick();
        Dialog dialog = awaitGate();
        assertEquals(View.GONE, dialog.findViewById(R.id.tvConfirm).getVisibility());
        dialog.findViewById(R.id.tvCheckDetail).performClick();
        awaitStarted(screen, "BusinessChangeCheckActivity");

        // Clearing the stored phone makes the bind check send the firm to BindAccountActivity
        // instead of showing the gate.
        store.first("users", u -> Store.s(u, "userId").equals("83")).addProperty("phone", "");
        item(common, 2).performClick();
        awaitStarted(screen, "BindAccountActivity");
    }

    /** A refused phone-binding check ends the wait with the server's message; a shown gate closes when its screen is recreated without it. */
    @Test
    public void endsTheWaitOnARefusedBindCheckAndClosesTheGateOnRecreation() {
        String bind = "codeManagement/isBindMobilePhone";
        // own keeps the normal handler so the finally block can put it back; otherwise the later
        // part of this test would still get the failure.
        Server.Handler own = TestBackend.route(bind);
        TestBackend.start().on(bind, true, c -> Server.fail("账号状态异常"));
        ActivityController<BusinessEnteranceActivity> controller = Robolectric.buildActivity(BusinessEnteranceActivity.class).setup();
        RecyclerView common = controller.get().findViewById(R.id.recyclerViewExist);
        TestBackend.await(() -> item(common, 2) != null);
        try {
            item(common, 2).performClick();
            // The latest dialog right after the click is the waiting dialog; it must be closed
            // once the failure toast arrives.
            Dialog waiting = ShadowDialog.getLatestDialog();
            TestBackend.await(() -> "账号状态异常".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(waiting.isShowing());
        } finally {
            TestBackend.start().on(bind, true, own);
        }

        underwayOrder("待审核");
        item(common, 2).performClick();
        awaitGate();
        controller.recreate();
        // After recreate, controller.get() returns the rebuilt activity, so the fragment lookup
        // checks the new screen.
        TestBackend.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    /** The gate's dialog once it shows an order (the progress dialog comes first). */
    private static Dialog awaitGate() {
        // The latest dialog must be showing and must contain snTv. The progress dialog lacks snTv,
        // so it does not satisfy the wait.
        TestBackend.await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.snTv) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a 变更 order for user 83 with a fresh sn of "BG" plus nextId and a null backReason, and
     * adds it to the orders table. It returns the same object, so callers can change it or look it
     * up by identity.
     */
    private JsonObject underwayOrder(String status) {
        JsonObject order = new JsonObject();
        order.addProperty("sn", "BG" + store.nextId());
        order.addProperty("userId", 83);
        order.addProperty("operType", "变更");
        order.addProperty("status", status);
        order.addProperty("date", "2026-12-01");
        order.addProperty("paid", false);
        order.add("backReason", JsonNull.INSTANCE);
        order.addProperty("branchCode", "4401");
        JsonObject detail = new JsonObject();
        detail.addProperty("firmName", "广州示例文具有限公司");
        order.add("detail", detail);
        store.table("orders").add(order);
        return order;
    }

    /** Taps a tile's move button once the list is laid out again (edit mode rebinds it). */
    private static void operate(RecyclerView list, int position) {
        TestBackend.await(() -> item(list, position) != null);
        item(list, position).findViewById(R.id.ivOperate).performClick();
    }

    /**
     * Returns null while the position has no view holder, for example before layout; callers poll
     * on this.
     */
    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
