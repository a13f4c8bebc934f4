/*
 * Robolectric test of the enterprise notice screen. A pager holds a registered-firms tab and a
 * cancelled-firms tab, each a fragment with its own list filled from TestBackend. The test reads
 * rows of each tab by position once they have loaded.
 */
package com.wellalor.zgbmapp.ui.enterpriseNotice;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseNoticeIndexActivityTest {

    /**
     * instantiateItem returns the fragment the adapter holds for that page, so the text comes from
     * that tab's live list.
     */
    private static String row(ViewPager pager, int page, int position) {
        RecyclerView list = ((EnterpriseNoticeListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, page)).getView().findViewById(R.id.rvNoticeList);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvNoticeContent)).getText().toString();
    }

    @Test
    public void showsRegisteredAndCancelledFirmsOnTheirTabs() {
        TestBackend.start();
        EnterpriseNoticeIndexActivity activity = Robolectric.setupActivity(EnterpriseNoticeIndexActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewPagerNotice);
        // Waiting for the sixth row to have text means at least six rows are laid out before any
        // of them is read.
        TestBackend.await(() -> row(pager, 0, 5).length() > 0);
        assertEquals("示例企业1有限公司注册成功", row(pager, 0, 0));
        assertEquals("示例企业7有限公司注册成功", row(pager, 0, 5));

        // The second tab's rows are awaited again after the pager moves to it.
        pager.setCurrentItem(1);
        TestBackend.await(() -> row(pager, 1, 1).length() > 0);
        assertEquals("示例注销企业4有限公司注销成功", row(pager, 1, 0));
        assertEquals("示例注销企业8有限公司注销成功", row(pager, 1, 1));
    }
}
