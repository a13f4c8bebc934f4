/*
 * Checks the payment screen: it shows the order number and price from its intent, reports when
 * WeChat is missing, and after a WeChat pay response shows a success dialog and finishes with
 * RESULT_OK. The test registers itself on the default EventBus only for the response part, so its
 * two subscriber methods append what the flow posts to one list. The assertions rely on the order
 * of that list. The order being paid is a copy of a seeded order, stored under a new number with
 * the status in which it may be paid.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.home.entity.PayRecordEvent;
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent;
import com.wellalor.zgbmapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessPayTest {

    /**
     * Holds the record event's order number first and then the refresh event itself; sharing one
     * list shows the order in which they were posted.
     */
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /**
     * Receives events only between the register and unregister calls in the test.
     */
    @Subscribe
    public void onRecord(PayRecordEvent event) {
        posted.add(event.getSn());
    }

    @Subscribe
    public void onRefresh(RefreshOrderEvent event) {
        posted.add(event);
    }

    /** The order to pay, the WeChat order the backend makes for it, then WeChat's answer. */
    @Test
    public void paysAnOrderThroughWeChat() {
        // A freshly inserted order gives each run its own order number.
        String sn = uploadedOrder();
        Intent intent = new Intent().putExtra("IntentSn", sn)
                .putExtra("IntentPrice", "300");
        ActivityController<BusinessPayActivity> screen = Robolectric.buildActivity(BusinessPayActivity.class, intent).setup();
        BusinessPayActivity pay = screen.get();
        assertEquals("订单号：" + sn, ((TextView) pay.findViewById(R.id.tvSn)).getText().toString());
        assertEquals("¥ 300", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());

        // the stand-in device has no WeChat
        pay.findViewById(R.id.btPaySubmit).performClick();
        // The toast is awaited, not read at once, in case it shows only after the click returns.
        TestBackend.await(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // WeChat answers that the order is paid (the stand-in set to paid, here only)
        EventBus.getDefault().register(this);
        try {
            // The entry screen is only created, enough for onResp to run; the anonymous response
            // leaves errCode at its int default of 0 and gives the pay command as its type.
            Activity wechat = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
            ((WXPayEntryActivity) wechat).onResp(new BaseResp() {
                @Override
                public int getType() {
                    return ConstantsAPI.COMMAND_PAY_BY_WX;
                }
            });
            // The success alert shows only after the response has been handled, so it is awaited
            // before its text is checked.
            TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // The record event arrives first and carries this order's number.
            assertEquals(sn, posted.get(0));
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertTrue(message.getText().toString().contains("分支机构：中国物品编码中心上海分中心"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog's positive button closes the pay screen.
            TestBackend.await(pay::isFinishing);
            // The refresh event is posted second, after the record event.
            assertTrue(posted.get(1) instanceof RefreshOrderEvent);
            assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        } finally {
            // Unregistering in finally stops later tests' events from reaching this instance, even
            // when an assertion fails.
            EventBus.getDefault().unregister(this);
            screen.destroy();
        }
    }

    /** A change order of the test firm whose documents are in: the state in which it may be paid. */
    private static String uploadedOrder() {
        Store store = TestBackend.start().store;
        // deepCopy keeps the seeded order unchanged, since the copy is edited and added as a new
        // row.
        JsonObject order = store.first("orders", o -> "ZC2025050100091".equals(Store.s(o, "sn"))).deepCopy();
        // The next store id gives a number that no other order holds.
        String sn = "BG" + store.nextId();
        order.addProperty("sn", sn);
        order.addProperty("operType", "变更");
        order.addProperty("status", "上传资料成功");
        // An unpaid change order whose documents are in is the state the pay screen expects.
        order.addProperty("paid", false);
        store.table("orders").add(order);
        return sn;
    }
}
