/*
 * Robolectric tests for the value-added service list fragment, hosted alone in a plain
 * FragmentActivity and logged in as a TestBackend user. services() hosts the fragment, stores it
 * in the shared field and returns its list once loaded. The tests reach the host activity through
 * that field to follow each started screen. One flow opens a free service through the agreement
 * screen and sees it become openable. Another takes a paid service through the invoice form to the
 * pay screen. The last checks that a user without an enterprise card gets a warning dialog.
 */
package com.wellalor.zgbmapp.ui.valueAddedService;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.BarcodeMerchantBridgeActivity;
import com.wellalor.zgbmapp.ui.homePage.EnterpriseWarnDialog;
import com.wellalor.zgbmapp.widget.FormItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen makes the list lay out every row as a child view, so lookups by child index and
 * the row-count waits see the whole list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ValueAddedServiceTest {

    /**
     * Set by services() in each test, since JUnit makes a new instance for every test method.
     */
    private ValueAddedServiceFragment fragment;

    /** The fragment hosted alone (HomeActivity's tab 2), its list loaded. */
    private RecyclerView services(String login) {
        // The login happens before the fragment is created, so its first list request is made as
        // this user.
        TestBackend.login(login);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new ValueAddedServiceFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the following
        // lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // No pager hosts the fragment here, so nothing else would call setUserVisibleHint; the
        // test sets it itself.
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.getView().findViewById(R.id.rvValueAddedService);
        // Six children covers the "我的" header, the user's service, the "增值服务" header and at least
        // three services.
        TestBackend.await(() -> list.getChildCount() >= 6);
        return list;
    }

    /**
     * Scans rows from last to first and returns the first whose name view matches. Header rows
     * have no name view and are skipped. If a service appears in both sections, the lower row (the
     * all-services one) wins. An absent name throws rather than returning null.
     */
    private static View service(RecyclerView list, String name) {
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvServiceName);
            if (t != null && t.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new IllegalStateException("no service " + name);
    }

    private static String status(RecyclerView list, String name) {
        return ((TextView) service(list, name).findViewById(R.id.tvStatus)).getText().toString();
    }

    /**
     * Takes (and so consumes) the next intent started from the given activity and asserts its
     * target class. It then builds and sets up that activity with the same intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void listsMineAndAllServicesAndOpensAFreeOneAfterTheAgreement() {
        RecyclerView list = services("ent001");
        // Children 0 and 2 are plain TextView section headers; child 1 is the user's one service
        // row.
        assertEquals("我的", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("条码商桥", ((TextView) list.getChildAt(1).findViewById(R.id.tvServiceName)).getText().toString());
        assertEquals("增值服务", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("打开", status(list, "条码商桥"));
        assertEquals("¥1200", ((TextView) service(list, "条码微站").findViewById(R.id.tvServicePrice)).getText().toString());

        // Clicking the status of a service already opened starts its screen at once, with no
        // request to wait for.
        service(list, "条码商桥").findViewById(R.id.tvStatus).performClick();
        assertEquals(BarcodeMerchantBridgeActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        assertEquals("开通", status(list, "条码追溯"));
        // An unopened free service makes a request before the agreement screen starts, hence the
        // await.
        service(list, "条码追溯").performClick();
        TestBackend.await(() -> shadowOf(fragment.getActivity()).peekNextStartedActivity() != null);
        ValueAddedServiceReadAgreementActivity agreement = next(fragment.getActivity(), ValueAddedServiceReadAgreementActivity.class);
        TextView right = agreement.findViewById(R.id.tvRightText);
        assertEquals("开通", right.getText().toString());
        agreement.findViewById(R.id.tvUnaccept).performClick();
        // Declining clears the confirm text, and accepting brings it back. The llRight click that
        // follows submits the opening.
        assertEquals("", right.getText().toString());
        agreement.findViewById(R.id.tvAccept).performClick();
        agreement.findViewById(R.id.llRight).performClick();
        TestBackend.await(() -> "开通成功".equals(ShadowToast.getTextOfLatestToast()));

        fragment.refreshValueAddServiceList();
        // The reloaded list must grow to at least eight rows and show the service as "打开" before
        // it is clicked again.
        TestBackend.await(() -> list.getChildCount() >= 8 && status(list, "条码追溯").equals("打开"));
        service(list, "条码追溯").performClick();
        // With no open link configured for the service, clicking it only shows this toast.
        assertEquals("未配置打开链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidServiceTakesTheInvoiceFormThenAlipayWhichLeavesItUnpaid() throws Exception {
        RecyclerView list = services("ent001");
        service(list, "条码微站").findViewById(R.id.tvStatus).performClick();
        TestBackend.await(() -> shadowOf(fragment.getActivity()).peekNextStartedActivity() != null);
        ValueAddedServiceReadAgreementActivity agreement = next(fragment.getActivity(), ValueAddedServiceReadAgreementActivity.class);
        // A paid service shows "下一步" where a free one shows "开通", leading to the invoice form
        // instead of opening directly.
        assertEquals("下一步", ((TextView) agreement.findViewById(R.id.tvRightText)).getText().toString());
        agreement.findViewById(R.id.llRight).performClick();

        OpenServiceActivity form = next(agreement, OpenServiceActivity.class);
        form.findViewById(R.id.btSubmit).performClick();
        // Submitting the empty form fails on the tax number first, before any other field is
        // checked.
        assertEquals("请输入税号", ShadowToast.getTextOfLatestToast());
        ((FormItem) form.findViewById(R.id.formItemShuihao)).setContent("91110101MA00EXAM0A");
        ((FormItem) form.findViewById(R.id.formItemShoupiaotel)).setContent("13800000002");
        ((FormItem) form.findViewById(R.id.formItemShoupiaomail)).setContent("food@firm.example");
        Thread.sleep(1100); // the submit button lets one tap a second through
        form.findViewById(R.id.btSubmit).performClick();
        TestBackend.await(() -> shadowOf(form).peekNextStartedActivity() != null);

        ServicePayActivity pay = next(form, ServicePayActivity.class);
        // The pay screen shows the price with a space, "¥ 1200", unlike the list's "¥1200".
        assertEquals("¥ 1200", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        pay.findViewById(R.id.btPaySubmit).performClick();
        // The flow ends at this toast; no payment completes, so the service stays unpaid.
        TestBackend.await(() -> "请安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aUserWithoutAnEnterpriseCardIsWarned() {
        // A login by phone number has no enterprise card, so the service shows "开通". Clicking it
        // raises the warning dialog instead of the agreement.
        RecyclerView list = services("13800000001");
        assertEquals("开通", status(list, "条码商桥"));
        service(list, "条码商桥").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnterpriseWarnDialog);
    }
}
