// Stand-in for Android-PickerView (com.bigkoo.pickerview): the setters both builders share.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class PickerBuilder<B extends PickerBuilder<B>> {

    protected final PickerOptions mOptions;

    PickerBuilder(Context context) {
        mOptions = new PickerOptions(context);
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setSubmitText(String text) { mOptions.textSubmit = text; return self(); }

    public B setCancelText(String text) { mOptions.textCancel = text; return self(); }

    public B setTitleText(String text) { mOptions.textTitle = text; return self(); }

    public B setSubmitColor(int color) { mOptions.colorSubmit = color; return self(); }

    public B setCancelColor(int color) { mOptions.colorCancel = color; return self(); }

    public B setTitleColor(int color) { mOptions.colorTitle = color; return self(); }

    public B setTitleBgColor(int color) { mOptions.bgColorTitle = color; return self(); }

    public B setDividerColor(int color) { mOptions.dividerColor = color; return self(); }

    public B setTextColorCenter(int color) { mOptions.textColorCenter = color; return self(); }

    public B setSubCalSize(int sp) { mOptions.textSizeSubmitCancel = sp; return self(); }

    public B setTitleSize(int sp) { mOptions.textSizeTitle = sp; return self(); }

    public B setContentTextSize(int sp) { mOptions.textSizeContent = sp; return self(); }

    public B setOutSideCancelable(boolean cancelable) { mOptions.cancelable = cancelable; return self(); }

    public B isDialog(boolean isDialog) { mOptions.isDialog = isDialog; return self(); }

    // The wheels here draw every row in one colour and spacing, with the unit beside them, and have
    // no linked wheels to restore: these settings change nothing.

    public B setTextColorOut(int color) { return self(); }

    public B setLineSpacingMultiplier(float multiplier) { return self(); }

    public B isCenterLabel(boolean centerLabel) { return self(); }

    public B isRestoreItem(boolean restore) { return self(); }
}
