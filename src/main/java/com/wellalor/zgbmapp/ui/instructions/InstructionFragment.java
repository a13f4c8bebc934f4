/*
 * A fragment whose layout is picked from an integer type stored in its arguments by the
 * getInstance factory: 0, 1 and 2 select the unregistered, normal and enterprise instruction
 * layouts.
 */
package com.wellalor.zgbmapp.ui.instructions;

import android.os.Bundle;

import com.wellalor.zgbmapp.R;
import com.zendatro.netlib.MvpFragment;
import com.zendatro.netlib.baseUI.BasePresenter;

public class InstructionFragment extends MvpFragment {

    public static final String ARGUMENT_TYPE = "ArgumentType";

    /**
     * 创建实例,并通过参数传入说明类型
     */
    public static InstructionFragment getInstance(int num){
        InstructionFragment fragment = new InstructionFragment();
        Bundle bundle = new Bundle();
        // The type goes into the arguments bundle, so it can be read back after the system
        // recreates the fragment.
        bundle.putInt(ARGUMENT_TYPE,num);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mType;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getFragmentViewId() {
        // The fragment must be built through getInstance, because getArguments() is null when no
        // bundle was set; any type outside 0 to 2 returns -1.
        mType = getArguments().getInt(ARGUMENT_TYPE);
        return mType == 0 ?
                R.layout.fragment_instruction_unregister : mType == 1 ? R.layout.fragment_instruction_normal : mType == 2 ? R.layout.fragment_instruction_enterprise : -1;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    public void fetchData() {

    }
}
