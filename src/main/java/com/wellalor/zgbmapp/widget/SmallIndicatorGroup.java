/*
 * Shows a row of small indicator dots in which only the selected dot is visible. init inflates the
 * layout and finds the row container, setSize appends dots, setSelected moves the visible dot, and
 * clear empties the row.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellalor.zgbmapp.R;

public class SmallIndicatorGroup extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Holds every dot; a dot's index is its child position here.
     */
    private LinearLayout llTabIndicators;
    /**
     * Index of the one visible dot; it starts at 0, so the first dot added is shown.
     */
    private int mSelectedIndex = 0;


    public SmallIndicatorGroup(Context context) {
        super(context);
        init();
    }

    public SmallIndicatorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        inflate(getContext(), R.layout.layout_small_indicator, this);
        llTabIndicators = findViewById(R.id.llTabIndicators);

    }

    /**
     * Appends rather than replaces: each new dot takes the current child count as its index, so
     * calling setSize(3) twice gives 6 dots.
     */
    public SmallIndicatorGroup setSize(int size) {
        for (int i = 0; i < size; i++) {
            llTabIndicators.addView(getIndicatorItemView(llTabIndicators.getChildCount()));
        }
        return this;
    }

    /**
     * Removes every dot and goes back to index 0, so the next setSize starts a new row.
     */
    public SmallIndicatorGroup clear() {
        llTabIndicators.removeAllViews();
        mSelectedIndex = 0;
        return this;
    }

    public SmallIndicatorGroup setSelected(int selectedIndex) {
        // With 3 dots, setSelected(3) throws.
        if (selectedIndex >= llTabIndicators.getChildCount()) {
            throw new IllegalArgumentException("out of index");
        }
        if (mSelectedIndex == selectedIndex) {
            return this;
        }
        View oldIndicator = llTabIndicators.getChildAt(mSelectedIndex);
        View newIndicator = llTabIndicators.getChildAt(selectedIndex);
        // Hiding only the old dot works because exactly one dot is kept visible.
        oldIndicator.setVisibility(INVISIBLE);
        newIndicator.setVisibility(VISIBLE);
        mSelectedIndex = selectedIndex;
        return this;
    }

    private View getIndicatorItemView(int index) {
        View view;
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_small_indicator, llTabIndicators, false);
        // A dot whose index equals mSelectedIndex is added visible.
        view.setVisibility(index == mSelectedIndex ? VISIBLE : INVISIBLE);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * These callbacks do nothing, so the selection changes only through setSelected.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
