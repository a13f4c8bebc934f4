/*
 * Shows a two-choice dialog for whether a product is public and reports the tapped choice's label
 * through a listener. The layout is set in onCreate, and both choices share one click handler.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

/**
 * 选择产品是否公开
 * Each answer closes the dialog and hands its text ("是" or "否") to the listener.
 */
public class CommonIsPublicDialog extends AlertDialog implements View.OnClickListener {
    private OnCheckClickListener mOnCheckClickListener;

    /**
     * The listener may be null; the dialog then only closes.
     */
    public CommonIsPublicDialog(Context context, OnCheckClickListener onCheckClickListener) {
        super(context);
        mOnCheckClickListener = onCheckClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_is_public);
        // Both choices use this dialog as their click handler, so onClick serves both.
        findViewById(R.id.tvPublicYes).setOnClickListener(this);
        findViewById(R.id.tvPublicNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog before calling back, so the listener can open another dialog.
        dismiss();
        if (null != mOnCheckClickListener) {
            // The label text in the layout is the value passed on, so changing a label changes
            // what callers receive.
            mOnCheckClickListener.onCheck(((TextView) v).getText().toString());
        }
    }

    public interface OnCheckClickListener {
        void onCheck(String result);
    }
}
