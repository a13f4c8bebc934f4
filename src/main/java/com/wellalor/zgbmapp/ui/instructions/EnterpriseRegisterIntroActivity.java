/*
 * Gives its base activity only a layout id, with no presenter and an empty init, so the screen
 * adds no behaviour of its own.
 */
package com.wellalor.zgbmapp.ui.instructions;

import android.os.Bundle;

import com.wellalor.zgbmapp.R;
import com.zendatro.netlib.MvpActivity;
import com.zendatro.netlib.baseUI.BasePresenter;

public class EnterpriseRegisterIntroActivity extends MvpActivity {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getActivityViewId() {
        return R.layout.activity_enterprise_register_intro;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }
}
