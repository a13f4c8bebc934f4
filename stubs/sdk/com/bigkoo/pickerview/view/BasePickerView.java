// Stand-in for Android-PickerView (com.bigkoo.pickerview): the picker dialog, a title bar with
// cancel and submit over the wheels the subclass makes. Submit hands the choice to the subclass.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final PickerOptions mOptions;
    private Dialog mDialog;
    private TextView mTitleView;

    BasePickerView(PickerOptions options) {
        mOptions = options;
    }

    /** The wheels; built anew each time the picker shows. */
    abstract View createWheels(Context context);

    /** Hands the current choice to the listener. */
    abstract void submit(View v);

    public void show() {
        Context context = mOptions.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mOptions.bgColorTitle);
        TextView cancel = text(context, mOptions.textCancel, mOptions.colorCancel, mOptions.textSizeSubmitCancel);
        mTitleView = text(context, mOptions.textTitle, mOptions.colorTitle, mOptions.textSizeTitle);
        mTitleView.setGravity(Gravity.CENTER);
        TextView submit = text(context, mOptions.textSubmit, mOptions.colorSubmit, mOptions.textSizeSubmitCancel);
        bar.addView(cancel);
        bar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(mOptions.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        View wheels = createWheels(context);
        int pad = dp(context, 16);
        wheels.setPadding(pad, pad, pad, pad);
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
                dismiss();
            }
        });

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(mOptions.cancelable);
        Window window = mDialog.getWindow();
        if (window != null && !mOptions.isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void setTitleText(String text) {
        mOptions.textTitle = text;
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker gains text colour and size setters only at API 29, so on older devices this
        // stub draws rows in the platform's own colour and size, whereas the library's wheels
        // always apply textColorCenter and textSizeContent.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(mOptions.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    mOptions.textSizeContent, context.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    static TextView text(Context context, String text, int color, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = dp(context, 14);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
