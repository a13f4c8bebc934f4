/*
 * Shows the about screen. init makes the branch entry open MineBranchActivity and fills the
 * version label from VersionUtil. createPresenter returns null, so this screen builds no
 * presenter.
 */
package com.wellalor.zgbmapp.ui.mineAboutUs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.ui.mineBranch.MineBranchActivity;
import com.zendatro.netlib.util.VersionUtil;
import com.zendatro.netlib.MvpActivity;
import com.zendatro.netlib.baseUI.BasePresenter;

public class MineAboutUsActivity extends MvpActivity {
    private TextView tvVersionName;

    @Override
    protected void init(Bundle savedInstanceState) {
        findViewById(R.id.tvBranch)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MineAboutUsActivity.this, MineBranchActivity.class));
                    }
                });

        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        // The label is "Version", then two spaces, then the version name; a version name of 1.2
        // shows as "Version  1.2".
        tvVersionName.setText("Version  " + VersionUtil.getVerName(getApplicationContext()));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getActivityViewId() {
        return R.layout.activity_mine_about_us;
    }
}
