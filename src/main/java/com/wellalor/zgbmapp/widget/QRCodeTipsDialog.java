/*
 * Dialog that shows a tip text passed in at construction, with one button that closes it.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

public class QRCodeTipsDialog extends AlertDialog implements View.OnClickListener{
    private String mTips;
    private TextView tvSure;

    public QRCodeTipsDialog(Context context,String tips) {
        super(context);
        // Only stored here; the text reaches the layout in onCreate, once the content view exists.
        this.mTips=tips;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code_tips);
        // These lookups depend on setContentView above; before it, findViewById would return null.
        TextView tvTips = (TextView) findViewById(R.id.tvTips);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvTips.setText(mTips);

        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views are ignored; only tvSure is wired to this listener.
        if (v.getId()==R.id.tvSure){
            dismiss();
        }
    }
}
