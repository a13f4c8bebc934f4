package com.wellalor.zgbmapp.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellalor.zgbmapp.R;

/**
 * Bottom sheet of share targets: WeChat (llWX), QQ (llQQ), an optional save entry (llSave) and
 * close. Taps on the targets go to the listener given with setOnClickListener; close dismisses
 * the dialog and is passed on too.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mOnClickListener;

    public ShareDialog(Context context) {
        super(context, R.style.ShareDialog);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.llWX).setOnClickListener(this);
        findViewById(R.id.llQQ).setOnClickListener(this);
        findViewById(R.id.llSave).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public ShareDialog showSave(boolean show) {
        findViewById(R.id.llSave).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ShareDialog setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        }
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }
}
