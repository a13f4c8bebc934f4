/*
 * Shows an AlertDialog with the privacy-agreement layout and two text buttons, disagree and view
 * agreement. Each button closes the dialog and then reports the choice to an optional ViewClick
 * listener. The listener is only read at click time, so setViewClick may be called before or after
 * the dialog is shown.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

public class AgreePrivacyDialog extends AlertDialog implements View.OnClickListener {


    private TextView tvSure;
    private ViewClick mViewClick;


    public AgreePrivacyDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_privacy);

        TextView tvDisagree = (TextView) findViewById(R.id.tvDisagree);
        TextView tvViewAgreement = (TextView) findViewById(R.id.tvViewAgreement);
        tvDisagree.setOnClickListener(this);
        tvViewAgreement.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before the callback runs. With no listener set, a click only
        // closes the dialog.
        switch (v.getId()) {
            case R.id.tvDisagree: {
                dismiss();
                if (null != mViewClick) mViewClick.disagree();
            }
            break;
            case R.id.tvViewAgreement: {
                dismiss();
                if (null != mViewClick) mViewClick.viewAgreement();
            }
            break;
        }
    }


    public interface ViewClick {
        void disagree();

        void viewAgreement();
    }

    public void setViewClick(ViewClick viewClick) {
        mViewClick = viewClick;
    }
}
