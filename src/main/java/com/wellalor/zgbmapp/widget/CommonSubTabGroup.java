/*
 * Builds a horizontally scrolling row of text tabs from a list of names. The selected tab is shown
 * larger and orange, and the others smaller and grey. The strip scrolls so the selected tab starts
 * at the left edge. Selection is kept in step with an optional ViewPager both ways: tapping a tab
 * moves the pager, and a page change re-highlights the tab. setTabList and setViewPager may be
 * called in either order, because both leave the pager on page 0 when tabs exist.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSubTabGroup extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private List<String> mTabDatas = new ArrayList<>();
    private List<View> mTabViews = new ArrayList<>();
    private HorizontalScrollView scrollView;
    private LinearLayout llContainer;
    private ViewPager mViewPager;
    private Context mContext;
    private int mCurrentSelecteIndex;


    public CommonSubTabGroup(Context context) {
        super(context);
    }

    /**
     * Inflates the tab layout and caches its container and scroll view, which setTabList and
     * setTabSelected both need. Only this constructor sets them and mContext.
     */
    public CommonSubTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(getContext(), R.layout.layout_sub_tab_group, this);
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
    }


    /**
     * Removes the previous tab views from the container, inflates one view per name, and then
     * selects the first tab. Each click listener captures its list index.
     */
    public CommonSubTabGroup setTabList(List<String> tabList) {
        mTabDatas.clear();
        mTabDatas.addAll(tabList);
        for (View old : mTabViews) {
            llContainer.removeView(old);
        }
        mTabViews.clear();
        for (int i = 0; i < tabList.size(); i++) {
            View view = getTabView(mContext, mTabDatas.get(i), i);
            mTabViews.add(view);
            llContainer.addView(view);
        }
        setTabSelected(0);
        return this;
    }

    private View getTabView(Context mContext, String name, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_sub_tab, llContainer, false);
        TextView tVTab = (TextView) view;
        tVTab.setText(name);
        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setTabSelected(position);
            }
        });
        return view;
    }


    /**
     * Restyles every tab on each call instead of tracking the previous one. For example, with
     * three tabs and position 1, tab 1 becomes 14sp orange and tabs 0 and 2 become 12sp grey. When
     * this is reached through onPageSelected, the pager is already on that page.
     */
    private CommonSubTabGroup setTabSelected(final int position) {
        mCurrentSelecteIndex = position;
        for (int i = 0; i < mTabDatas.size(); i++) {
            TextView tVTab = (TextView) mTabViews.get(i);
            tVTab.setTextColor(Color.parseColor(i == position ? "#F26334" : "#999999"));
            tVTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? 14 : 12);
        }
        if (null != mViewPager) {
            mViewPager.setCurrentItem(position, false);
        }
        // getLeft is only meaningful after layout, for example right after setTabList adds new
        // views, so the scroll is posted 200 ms later rather than run at once.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(mTabViews.get(position).getLeft(), 0);
            }
        }, 200);

        return this;
    }


    /**
     * Makes this view the pager's page-change listener, replacing any earlier one. The pager is
     * moved to page 0 only if tabs were already set.
     */
    public CommonSubTabGroup setViewPager(ViewPager vp) {
        this.mViewPager = vp;
        mViewPager.setOnPageChangeListener(this);
        if (mTabDatas.size() > 0) {
            mViewPager.setCurrentItem(0);
        }
        return this;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPageSelected(int position) {
        setTabSelected(position);
    }
}
