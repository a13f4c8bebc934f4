/*
 * A labeled input row that wraps an EditText: the attribute constructor inflates the row, binds
 * its child views and styles them from XML attributes. Callers then shape input with key
 * listeners, filters or input types, read the trimmed text with getContent, and validate it with
 * checkRule, which runs the RuleWatcher objects in the order they were added.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表单项
 */
public class FormItem extends RelativeLayout {

    protected View viewBottomLine;
    protected ImageView ivSelectArrow;
    protected RelativeLayout rlFormItem;
    protected ImageView ivHelpNotice;
    protected TextView tvLabel;
    protected TextView tvRequired;
    protected EditText etContent;

    /**
     * checkRule walks this list in insertion order; a watcher added twice is stored and run twice.
     */
    protected List<RuleWatcher> mRuleWatcherList = new ArrayList<>();

    /**
     * This constructor inflates nothing, so the view fields stay null; the methods below need an
     * instance built through the attribute constructor.
     */
    public FormItem(Context context) {
        super(context);
    }

    public FormItem(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_form_item, this);
        rlFormItem = (RelativeLayout) findViewById(R.id.rlFormItem);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvRequired = (TextView) findViewById(R.id.tvRequired);
        ivSelectArrow = (ImageView) findViewById(R.id.ivSelectArrow);
        etContent = (EditText) findViewById(R.id.etContent);
        viewBottomLine = findViewById(R.id.viewBottomLine);
        ivHelpNotice = (ImageView) findViewById(R.id.ivHelpNotice);

        // Values are read by index from the FormItem styleable array, and every read must happen
        // before the recycle call at the end.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormItem);

        CharSequence label = typedArray.getText(5);
        tvLabel.setText(TextUtils.isEmpty(label) ? "" : label);

        boolean required = typedArray.getBoolean(4, false);
        // INVISIBLE keeps the marker's space in the layout even when the row is optional.
        tvRequired.setVisibility(required ? View.VISIBLE : View.INVISIBLE);

        String hintContent = typedArray.getString(0);
        // A hint of "姓名" becomes "姓名（必填）" when required and "姓名（选填）" otherwise; a missing or empty
        // hint stays empty with no suffix.
        etContent.setHint(TextUtils.isEmpty(hintContent) ? "" : required ? hintContent + "（必填）" : hintContent + "（选填）");
        boolean focusable = typedArray.getBoolean(2, true);
        etContent.setFocusable(focusable);
        etContent.setFocusableInTouchMode(focusable);
        boolean selectable = typedArray.getBoolean(3, false);
        int maxLines = typedArray.getInt(8, 1);
        if (maxLines > 1) {
            RelativeLayout.LayoutParams contentLayoutParams = (LayoutParams) etContent.getLayoutParams();
            // The field width becomes the screen width minus 120dp, and the row grows to 48dp per
            // line, so maxLines 3 gives a 144dp row.
            contentLayoutParams.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 120);
            etContent.setLayoutParams(contentLayoutParams);
            etContent.setSingleLine(false);

            ViewGroup.LayoutParams layoutParams = rlFormItem.getLayoutParams();
            layoutParams.height = DisplayUtil.dp2px(context, maxLines * 48);
            rlFormItem.setLayoutParams(layoutParams);
        }

        // The help icon stays hidden unless help text is set; the tap target is the whole
        // llRightClickContent area, which opens a dialog showing that text.
        ivHelpNotice.setVisibility(GONE);
        final String tipHelpText = typedArray.getString(10);
        if (tipHelpText != null && !TextUtils.isEmpty(tipHelpText)) {
            ivHelpNotice.setVisibility(VISIBLE);
            findViewById(R.id.llRightClickContent).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setMessage(tipHelpText).show();
                }
            });
        }
        // Without the select arrow the field keeps a 20.5dp end margin; with the arrow visible the
        // margin shrinks to 3.5dp.
        if (!selectable) {
            ivSelectArrow.setVisibility(GONE);
            // 设置TextView的内容右边界
            RelativeLayout.LayoutParams contentLayoutParams = (LayoutParams) etContent.getLayoutParams();
            contentLayoutParams.setMarginEnd(DisplayUtil.dp2px(context, 20.5f));
            etContent.setLayoutParams(contentLayoutParams);
        } else {
            // 设置TextView的内容右边界
            RelativeLayout.LayoutParams contentLayoutParams = (LayoutParams) etContent.getLayoutParams();
            contentLayoutParams.setMarginEnd(DisplayUtil.dp2px(context, 3.5f));
            etContent.setLayoutParams(contentLayoutParams);
        }
        boolean showBottomLine = typedArray.getBoolean(9, true);
        viewBottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        // A value of 0 means no color was given, so the label falls back to #333333; an explicit
        // fully transparent color is also 0 and gets the same fallback.
        int color = typedArray.getColor(6, 0);
        if (color == 0) {
            tvLabel.setTextColor(Color.parseColor("#333333"));
        } else {
            tvLabel.setTextColor(color);
        }
        typedArray.recycle();
    }

    /**
     * 设置输入类型(如输入数字和 '-')
     */
    public void setInputFillter(final String regular) {
        // Each character of regular is one accepted key, not a regex, so "0123456789-" allows only
        // digits and hyphens.
        etContent.setKeyListener(new DialerKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                char[] chars = regular.toCharArray();
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
    }

    public void setChineseInputFilter() {
        // setFilters replaces every filter already on the field.
        etContent.setFilters(new InputFilter[]{getChineseInputFilter()});
    }

    public void addTextChangeListener(TextWatcher textWatcher) {
        etContent.addTextChangedListener(textWatcher);
    }

    public InputFilter getChineseInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (TextUtils.isEmpty(source))
                    return "";
                for (int i = start; i < end; i++) {
                    // The whole source is rejected if any character is outside the range
                    // and is not "。" or "，".
                    if (stringFilterChinese(String.valueOf(source.charAt(i))) && source.charAt(i) != '。' && source.charAt(i) != '，') {
                        return "";
                    }
                    // String.contains tests whether the inserted text is a substring of the
                    // constant below, so a single listed character is rejected.
                    if (CHINESE_RADICAL_DIGISTS.contains(source)) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    protected static final String CHINESE_RADICAL_DIGISTS =
            "[\u72ad\u51f5\u5ddb\u5196\u6c35\u5ef4\u7e9f\u8ba0\u793b\u4ebb\u9485\u5b80\u4ea0\u5fc4\u8fb6\u5f0b\u9963\u5202\u961d\u51ab\u5369\u7592\u8279\u758b\u8c78\u5182\u5338\u624c\u4e2c\u5c6e\u8864\u52f9\u5f73\u5f61]";

    /**
     * 判断是否包含非汉字字符
     */
    public boolean stringFilterChinese(CharSequence input) {
        // True when any character lies outside U+4E00 to U+9FA5: "中a" gives true, while "中文" and
        // "" give false.
        final Pattern pattern = Pattern.compile("[^\u4E00-\u9FA5]");
        final Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    public void setInputType(int inputType) {
        this.etContent.setInputType(inputType);
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // Both the row and the edit field forward taps to one listener, passing this FormItem as
        // the view; a null listener fails only when a tap arrives.
        rlFormItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(FormItem.this);
            }
        });
        etContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(FormItem.this);
            }
        });
    }

    /**
     * 设置是否可编辑
     */
    public void setEditable(boolean editable) {
        etContent.setFocusable(editable);
        etContent.setFocusableInTouchMode(editable);
    }

    public void setContent(final String content) {
        etContent.setText(content);
    }

    public String getContent() {
        // "  12 " reads as "12", and blank input reads as "".
        return etContent.getText().toString().trim();
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        etContent.addTextChangedListener(textWatcher);
    }

    public void setLabel(final String label) {
        tvLabel.setText(label);
    }

    /**
     * 通过添加的规则来对填写的内容进行检查
     * 只返回一次检查结果(即第一个未通过的规则)
     */
    public Boolean checkRule() {
        // Stops at the first failing watcher and calls only its onCheckFail; an empty list gives
        // true.
        for (RuleWatcher ruleWatcher : mRuleWatcherList) {
            if (!ruleWatcher.onCheckRule(FormItem.this.getContent())) {
                ruleWatcher.onCheckFail();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns this for chaining; the call order fixes the check order.
     */
    public FormItem addRuleWatcher(RuleWatcher ruleWatcher) {
        this.mRuleWatcherList.add(ruleWatcher);
        return this;
    }

    /**
     * 单项表单校验
     */
    public interface RuleWatcher {
        boolean onCheckRule(String content);

        void onCheckFail();
    }
}
