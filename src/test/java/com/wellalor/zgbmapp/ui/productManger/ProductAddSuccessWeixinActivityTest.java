/*
 * Drives the WeChat-sharing screen against the test backend. A first instance opens the service
 * with a button tap. A second instance, built afterwards, must read the opened state back from the
 * backend: it hides the opening card, shows the opened notice and answers a repeat tap with a
 * toast instead of opening again.
 */
package com.wellalor.zgbmapp.ui.productManger;

import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The WeChat-sharing service: opened once, shown open afterwards, refused a second time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductAddSuccessWeixinActivityTest {

    @Test
    public void opensTheServiceAndShowsItOpenOnReturn() {
        ProductSeed.enterprise();
        ProductAddSuccessWeixinActivity a = Robolectric.buildActivity(ProductAddSuccessWeixinActivity.class).setup().get();
        a.findViewById(R.id.btOpenWeChatShare).performClick();
        // The success toast arrives asynchronously, so the test waits for it before building the
        // second screen, which must find the service already stored as open.
        TestBackend.await(() -> "微信共享开通成功".equals(ShadowToast.getTextOfLatestToast()));

        ProductAddSuccessWeixinActivity again = Robolectric.buildActivity(ProductAddSuccessWeixinActivity.class).setup().get();
        TestBackend.await(() -> again.findViewById(R.id.cardViewForOpen).getVisibility() == View.GONE);
        assertEquals("微信共享已开通", ((TextView) again.findViewById(R.id.tvNotice)).getText().toString());
        again.findViewById(R.id.btOpenWeChatShare).performClick();
        TestBackend.await(() -> "微信共享已开通".equals(ShadowToast.getTextOfLatestToast()));
    }
}
