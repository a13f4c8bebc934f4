/*
 * Builds a scrolling strip of tabs, each with a label and an indicator bar. The selected tab takes
 * a custom colour or the default orange, and the others turn grey. On each change the old
 * indicator fades out while the new one fades in, the strip scrolls to the tab, a bound ViewPager
 * is moved, and a single listener is told. Colours are applied when tab views are built, so
 * setColorString must come before setTabList to affect the initial styling.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

import java.util.ArrayList;
import java.util.List;

public class CommonTabGroup extends LinearLayout implements ViewPager.OnPageChangeListener, Animation.AnimationListener {
    private static final String TAG = "CommonTabGroup";
    private List<String> mTabDatas = new ArrayList<>();
    private List<View> mTabViews = new ArrayList<>();
    private LinearLayout llTabItems;
    private HorizontalScrollView scrollView;
    /**
     * Starts at 0, so the first tab is built highlighted. setTabList does not reset it, so a new
     * list highlights whatever index was last selected.
     */
    private int mCurrentSelecteIndex = 0;
    private Context mContext;
    /**
     * 自定义颜色
     */
    private String mColorString;
    private ViewPager mViewPager;
    private OnTabSelectedListener mOnTabSelectedListener;
    private boolean isPlayAnim;

    public int getSelectedIndex() {
        return mCurrentSelecteIndex;
    }

    /**
     * Replaces the pager's page-change listener. Unlike the sub-tab group, it does not move the
     * pager.
     */
    public CommonTabGroup setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        mViewPager.setOnPageChangeListener(this);
        return this;
    }

    public CommonTabGroup setColorString(String colorStr) {
        mColorString = colorStr;
        return this;
    }

    public CommonTabGroup(Context context) {
        super(context);
        mContext = context;
    }

    public CommonTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(getContext(), R.layout.layout_tab_group, this);
        llTabItems = (LinearLayout) findViewById(R.id.llTabItems);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
    }


    /**
     * Clears every child of the tab container and rebuilds one view per name, each with its list
     * index captured for clicks.
     */
    public CommonTabGroup setTabList(List<String> tabList) {
        mTabDatas.clear();
        mTabDatas.addAll(tabList);
        mTabViews.clear();
        llTabItems.removeAllViews();
        for (int i = 0; i < tabList.size(); i++) {
            View view = getTabView(mContext, mTabDatas.get(i), i);
            mTabViews.add(view);
            llTabItems.addView(view);
        }
        return this;
    }

    private View getTabView(Context mContext, String name, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_single_tab, llTabItems, false);
        TextView tVTab = (TextView) view.findViewById(R.id.tvTab);
        tVTab.setText(name);
        // Nested ternary: the selected tab gets mColorString if set, otherwise "#F26364", and
        // every other tab gets "#999999".
        tVTab.setTextColor(Color.parseColor(position == mCurrentSelecteIndex ? TextUtils.isEmpty(mColorString) ? "#F26364" : mColorString : "#999999"));
        View viewIndicator = view.findViewById(R.id.viewIndicator);
        // Without a custom colour, the indicator keeps the background from its layout.
        if (!TextUtils.isEmpty(mColorString)) {
            viewIndicator.setBackgroundColor(Color.parseColor(mColorString));
        }
        viewIndicator.setVisibility(position == mCurrentSelecteIndex ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isPlayAnim) return;
                setTabSelected(position);
            }
        });
        return view;
    }


    private CommonTabGroup setTabSelected(final int position) {
        // Returning early on a repeat selection skips the pager move, the listener, and the
        // animation. It also stops the loop through onPageSelected.
        if (mCurrentSelecteIndex == position) return this;
        TextView tVTabOld = (TextView) mTabViews.get(mCurrentSelecteIndex).findViewById(R.id.tvTab);
        tVTabOld.setTextColor(Color.parseColor("#999999"));
        View indicatorOld = mTabViews.get(mCurrentSelecteIndex).findViewById(R.id.viewIndicator);

        TextView tVTabNew = (TextView) mTabViews.get(position).findViewById(R.id.tvTab);
        tVTabNew.setTextColor(Color.parseColor(TextUtils.isEmpty(mColorString) ? "#F26364" : mColorString));
        View indicatorNew = mTabViews.get(position).findViewById(R.id.viewIndicator);

        // The index is updated before moving the pager. If the pager then calls onPageSelected,
        // setTabSelected sees the same index and returns at once.
        mCurrentSelecteIndex = position;
        if (null != mViewPager) {
            mViewPager.setCurrentItem(position);
        }
        if (null != mOnTabSelectedListener) {
            mOnTabSelectedListener.onTabSelect(position);
        }

        startAnim(indicatorOld, indicatorNew);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(mTabViews.get(position).getLeft(), 0);
            }
        }, 200);
        return this;
    }


    /**
     * Holds one listener only; a new registration replaces the old. It is called after the pager
     * has been moved.
     */
    public void registerTabSelectListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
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

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isPlayAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Both fades take 200 ms, the same as the scroll delay. The final visibilities are set right
     * after the animations start, so the new state holds once they finish.
     */
    private void startAnim(View indicatorOld, View indicatorNew) {
        AlphaAnimation oldAnim = new AlphaAnimation(1, 0);
        oldAnim.setDuration(200);
        oldAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorOld.startAnimation(oldAnim);

        AlphaAnimation newAnim = new AlphaAnimation(0, 1);
        newAnim.setDuration(200);
        newAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorNew.startAnimation(newAnim);

        indicatorOld.setVisibility(View.INVISIBLE);
        indicatorNew.setVisibility(View.VISIBLE);
    }

    public interface OnTabSelectedListener {
        void onTabSelect(int position);
    }
}
