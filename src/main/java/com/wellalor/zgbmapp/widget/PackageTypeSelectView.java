/*
 * Turns the inherited input-with-select row into a picker for package types "0" to "9". init
 * builds the list and a wheel dialog over it. Tapping the view hides the soft keyboard and shows
 * the dialog. A confirmed choice goes first to the registered listener and then into tvContent.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class PackageTypeSelectView extends InputWithSelectView {
    /**
     * Built once in init and reused for every tap; it owns the same packageTypeList that the
     * select callback indexes into.
     */
    private OptionsPickerView<String> mPackageTypeSelectDailog;
    private OnPackageTypeChangeListener mOnPackageTypeChangeListener;

    public PackageTypeSelectView(Context context) {
        super(context);
    }

    public PackageTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Only one listener is kept; a new registration replaces the old one, and null stops
     * notifications.
     */
    public void registerPackageTypeChangeListener(OnPackageTypeChangeListener onPackageTypeChangeListener) {
        this.mOnPackageTypeChangeListener = onPackageTypeChangeListener;
    }


    @Override
    public void init() {
        // tvContent comes from the parent, so super.init() must run before it is used below.
        super.init();
        final List<String> packageTypeList = new ArrayList<>();
        // Builds the strings "0" to "9", giving ten choices whose wheel index equals their numeric
        // value.
        for (int i = 0; i < 10; i++) {
            packageTypeList.add(String.valueOf(i));
        }
        // Starts on "0", the first list entry, so the shown text matches the picker's default
        // position before any choice.
        tvContent.setText("0");
        tvContent.setGravity(Gravity.CENTER);
        mPackageTypeSelectDailog = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index in the single wheel, for example 3 gives "3"; the listener
                // hears the value before the label text changes.
                if (mOnPackageTypeChangeListener != null) {
                    mOnPackageTypeChangeListener.onPackageTypeChange(packageTypeList.get(options1));
                }
                tvContent.setText(packageTypeList.get(options1));
            }
        })
                .setSubmitText("确认")//确定按钮文字
                .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                .setSubCalSize(14)//确定和取消按钮大小
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setTitleText("选择包装类型")//标题
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(16)
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))//滚轮的字体的颜色，最外边两个的shade颜色（整体渐变而已）
                .setTextColorCenter(Color.parseColor("#333333"))//字体主要颜色
                .isRestoreItem(false)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // A single list sets up one wheel, so options2 and options3 in the callback are not used.
        mPackageTypeSelectDailog.setPicker(packageTypeList);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not stay over the picker dialog.
                dismissKeybroad(v);
                mPackageTypeSelectDailog.show();
            }
        });
    }

    private void dismissKeybroad(View view) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions, using the window of the tapped view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called with the chosen string, such as "7", each time the user confirms a choice.
     */
    public interface OnPackageTypeChangeListener {
        void onPackageTypeChange(String selectedPackageType);
    }


}
