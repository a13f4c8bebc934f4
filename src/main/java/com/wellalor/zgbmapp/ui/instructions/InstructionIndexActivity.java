/*
 * A three-tab instruction screen that swaps one inflated layout in and out of a container. init
 * wires the back button, sets the tab colour and titles, and puts the unregistered layout at child
 * index 1 of the container as the default. The tab listener then replaces whatever sits at index 1
 * with the layout for the chosen tab. mCurrentPosition records the tab now shown, so selecting the
 * same tab again does nothing.
 */
package com.wellalor.zgbmapp.ui.instructions;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.widget.CommonTabGroup;
import com.zendatro.netlib.MvpActivity;
import com.zendatro.netlib.baseUI.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class InstructionIndexActivity extends MvpActivity {

    private CommonTabGroup commonTabGroup;
    private LinearLayout llContainer;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getActivityViewId() {
        return R.layout.activity_instruction;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        commonTabGroup = (CommonTabGroup) findViewById(R.id.slidingTabLayout);
        llContainer = (LinearLayout) findViewById(R.id.llContainer);

        this.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commonTabGroup.setColorString("#3f7afd");

        List<String> titles = new ArrayList<>();
        titles.add("游客");
        titles.add("非系统成员");
        titles.add("系统成员");

        commonTabGroup.setTabList(titles);

        View unregisterView =  View.inflate(mActivity,R.layout.fragment_instruction_unregister,null);
        // Index 1 needs the container to already hold a child at index 0 from the activity layout;
        // the listener later swaps out this same slot.
        llContainer.addView(unregisterView,1);

        commonTabGroup.registerTabSelectListener(new CommonTabGroup.OnTabSelectedListener() {
            @Override
            public void onTabSelect(int position) {
                // mCurrentPosition starts at 0, which matches the default layout, so tapping the
                // first tab at the start does not inflate it again.
                if (mCurrentPosition == position){
                    return;
                }
                switch (position){
                    case 0:
                        // Removing index 1 before adding keeps exactly one instruction layout in
                        // the container; without it, each tab switch would stack another layout.
                        llContainer.removeViewAt(1);
                        View unregisterView = View.inflate(mActivity,R.layout.fragment_instruction_unregister,null);
                        llContainer.addView(unregisterView,1);
                        break;
                    case 1:
                        llContainer.removeViewAt(1);
                        View normalView =  View.inflate(mActivity,R.layout.fragment_instruction_normal,null);
                        llContainer.addView(normalView,1);
                        break;
                    case 2:
                        llContainer.removeViewAt(1);
                        View enterpriseView = View.inflate(mActivity,R.layout.fragment_instruction_enterprise,null);
                        llContainer.addView(enterpriseView,1);
                        break;
                    default:
                        break;
                }
                // This is also updated for positions outside 0 to 2, which leave the container
                // unchanged.
                mCurrentPosition = position;
            }
        });
    }

    /**
     * Index of the tab whose layout sits at container index 1; the default of 0 matches the layout
     * added in init.
     */
    private int mCurrentPosition;
}
