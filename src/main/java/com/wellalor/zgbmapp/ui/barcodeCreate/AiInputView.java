/*
 * Builds one editable row for a barcode element: an AI code selector, a value field, an optional
 * check-code text, a package-type selector and an add or delete icon, all driven by an AiEntity.
 * The entity comes in at construction or later through refreshAi, which resets the row and
 * reapplies the input limits, the check-code watcher and the date mode. User actions and
 * check-code requests go to an OnAiHandlerListener. checkRule validates the typed length, and
 * getContentWithAi assembles the row's barcode text.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.AiEntity;
import com.wellalor.zgbmapp.util.GsonUtil;
import com.wellalor.zgbmapp.widget.InputWithSelectView;
import com.wellalor.zgbmapp.widget.PackageTypeSelectView;

public class AiInputView extends LinearLayout {
    private static final String TAG = "AiInputView" ;
    private PackageTypeSelectView packageTypeSelectView;
    private InputWithSelectView inputWithSelectView;
    private TextView tvGtingWarn;
    private AiEntity mAiEntity;
    private ImageView ivDelete;
    /**
     * Appended after the value of a variable-length AI in getContentWithAi, marking where that
     * value ends.
     */
    private final String SEPERATOR = "ñ";//分割符
    private TextView tvAiCheckCode;
    /**
     * Receives every click and check-code request. It must be set through setOnAiSelectLisenter
     * before the user interacts, because the handlers call it without a null check.
     */
    private OnAiHandlerListener  mOnAiHandlerListenr;
    /**
     * True for the first row, which shows an add icon whose click calls onAddAi instead of
     * onDeleteAi.
     */
    private boolean mIsFirst;
    private EditText etContent;
    /**
     * Kept so addAiListener can remove the previous watcher before attaching a new one, leaving
     * only one watcher reacting to text changes.
     */
    private TextWatcher mCheckCodeWatcher;
    /**
     * Row position passed back in the date and check-code callbacks; it stays 0 until setIndex is
     * called.
     */
    private int mCurrentIndex;

    public AiInputView(Context context) {
        super(context);
        init();
    }

    public AiInputView setOnAiSelectLisenter(OnAiHandlerListener onAiHandlerListener){
        this.mOnAiHandlerListenr = onAiHandlerListener;
        return this;
    }

    public AiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public AiInputView(Context context, AiEntity aiEntity) {
        super(context);
        this.mAiEntity = aiEntity;
        init();

    }

    public AiInputView(Context context, AiEntity aiEntity ,boolean isFirst) {
        super(context);
        this.mAiEntity = aiEntity;
        this.mIsFirst = isFirst;
        init();

    }

    /**
     * Requires a non-null aiEntity. A row already showing the same code value keeps its text and
     * check code untouched.
     */
    public void refreshAi(AiEntity aiEntity) {
        //判断条目是否相同，不同做刷新，相同不做操作
        if (mAiEntity == null ||!aiEntity.getCodeValue().equals(mAiEntity.getCodeValue())) {
            mAiEntity = aiEntity;
            inputWithSelectView.setContent(mAiEntity.getCodeValue());
            etContent.setHint(aiEntity.getPrompt());
            etContent.setText("");
            tvAiCheckCode.setVisibility(mAiEntity.isCheck() == 0 ? GONE : VISIBLE);
            tvAiCheckCode.setHint("校验码");
            tvAiCheckCode.setText("");
            packageTypeSelectView.setVisibility(GONE);
            tvGtingWarn.setVisibility(GONE);
            //添加监听
            addAiListener();
            //根据最大长度处理最大长度
            setLimitByRule();
            //处理需要进行时间选择AI
            addAiDateSelectListener();
        }
    }

    public void setLimitByRule() {
        Log.d(TAG, "---mAiEntity---"+GsonUtil.toJsonString(mAiEntity));
        if (mAiEntity.isNum() == 1) {//1表示只能输入数字
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (mAiEntity.isDecimal() == 1) {//1表示允许带小数点
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        } else {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // 当选择是01时，需要将长度限制为12 ，并且显示包装类型下拉框
        if (mAiEntity.getCodeValue().equals("01")) {
            // For code 01 only 12 characters are typed, because the package type from the selector
            // is counted together with them in checkRule and getContentWithAi.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            packageTypeSelectView.setVisibility(VISIBLE);
        } else {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mAiEntity.getMaxLength())});
            packageTypeSelectView.setVisibility(GONE);
        }

    }

    /**
     * When mAiEntity is null, the prompt hint, addAiListener and addAiDateSelectListener are left
     * for refreshAi to set up.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_ai_input, this);
        inputWithSelectView = (InputWithSelectView) findViewById(R.id.inputWithSelectView);
        inputWithSelectView.setContentGravity(Gravity.CENTER);
        packageTypeSelectView = (PackageTypeSelectView) findViewById(R.id.packageTypeSelectView);
        tvAiCheckCode= (TextView) findViewById(R.id.tvAiCheckCode);

        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        etContent = (EditText) findViewById(R.id.etContent);
        inputWithSelectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAiHandlerListenr.onSelectAi();
            }
        });
        tvGtingWarn = (TextView) findViewById(R.id.tvGtingWarn);
        //初始化默认值
        if (mAiEntity != null) {
            etContent.setHint(mAiEntity.getPrompt());
        }
        if (mIsFirst) {
            ivDelete.setImageResource(R.mipmap.icon_ai_add);
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAiHandlerListenr.onAddAi();
                }
            });
        } else {
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAiHandlerListenr.onDeleteAi();
                }
            });
        }
        // Shows the entity's code and applies the input type and length limits. For code 01 with a
        // check code, addAiListener below then replaces the prompt hint set above with its
        // 12-digit hint.
        if (mAiEntity != null) {
            inputWithSelectView.setContent(mAiEntity.getCodeValue());
            setLimitByRule();
        }
        if (mAiEntity != null) {
            //添加监听
            addAiListener();
            //处理需要进行时间选择AI
            addAiDateSelectListener();
        }

    }

    /**
     * Date AIs make the field unfocusable, so no keyboard opens and a tap asks the listener for a
     * date instead. Otherwise focus is restored and the click handler removed, which matters when
     * refreshAi switches a row away from a date AI.
     */
    public void addAiDateSelectListener() {
        if (mAiEntity.isDate() == 1) {
            etContent.setFocusable(false);
            etContent.setFocusableInTouchMode(false);
            etContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current hint is passed on with 请输入 replaced by 请选择.
                    mOnAiHandlerListenr.onSelectDate(mCurrentIndex,etContent.getHint().toString().replace("请输入","请选择"));
                }
            });
        } else {
            etContent.setFocusable(true);
            etContent.setFocusableInTouchMode(true);
            etContent.setOnClickListener(null);
        }
    }

    /**
     * Drops the previous watcher first, then attaches a new one only when the entity needs a check
     * code. Otherwise the check-code text is hidden.
     */
    public void addAiListener() {
        if (mCheckCodeWatcher != null) {
            etContent.removeTextChangedListener(mCheckCodeWatcher);
            mCheckCodeWatcher = null;
        }
        if (mAiEntity.isCheck() == 1) {//需要校验码
            //设置校验码内容,不同AI有不同的提示
            if (mAiEntity.getCodeValue().equals("01")) {
                packageTypeSelectView.setVisibility(VISIBLE);
                tvGtingWarn.setVisibility(VISIBLE);
                etContent.setHint("请输入12位数字");
                // For code 01, a package-type change also requests a new check code, but only when
                // exactly 12 characters are typed; the request sends the type followed by the
                // text.
                packageTypeSelectView.registerPackageTypeChangeListener(new PackageTypeSelectView.OnPackageTypeChangeListener() {
                    @Override
                    public void onPackageTypeChange(String type) {
                        String content = etContent.getText().toString().trim();
                        if (content.length() == 12) {
                            mOnAiHandlerListenr.onCreateGS1CheckCode(mCurrentIndex,mAiEntity.getCodeValue(),(type+content));
                        }
                    }
                });
            }
            tvAiCheckCode.setVisibility(VISIBLE);
            mCheckCodeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // With the package selector hidden, the request fires when the text reaches
                    // maxLength. With it visible, the request fires one character earlier and is
                    // prefixed by the package type; for example, with maxLength 13 and the
                    // selector shown, 12 typed digits send type plus digits. Any other length
                    // clears the shown check code.
                    if(editable.toString().length() == mAiEntity.getMaxLength()&&packageTypeSelectView.getVisibility() == GONE){
                            mOnAiHandlerListenr.onCreateGS1CheckCode(mCurrentIndex,mAiEntity.getCodeValue(),(editable.toString()));
                    }else if (editable.toString().length() == mAiEntity.getMaxLength()-1&&packageTypeSelectView.getVisibility() == VISIBLE){
                        mOnAiHandlerListenr.onCreateGS1CheckCode(mCurrentIndex,mAiEntity.getCodeValue(),(packageTypeSelectView.getContent()+editable.toString()));

                    }
                    else {
                        tvAiCheckCode.setHint("校验码");
                        tvAiCheckCode.setText("");
                    }
                }
            };
            etContent.addTextChangedListener(mCheckCodeWatcher);
        } else {
            tvAiCheckCode.setVisibility(GONE);

        }
    }

    public void setIndex(int index) {
        this.mCurrentIndex = index;
    }

    interface OnAiHandlerListener {
        void onAddAi();

        void onDeleteAi();

        void onSelectAi();

        void onSelectDate(int index ,String hint);

        void onCreateGS1CheckCode(int index, String aiName,String editable);
    }


    /**
     * Fixed-length AIs (min equals max) count the visible package type plus the trimmed text,
     * which must equal maxLength exactly. Other AIs need the trimmed text alone to fall between
     * min and max. A failure shows a toast and returns false.
     */
    public boolean checkRule() {
        int maxLength = mAiEntity.getMaxLength();
        int minLength = mAiEntity.getMinLength();
        if (maxLength == minLength) {
            String packageType = "";
            if (packageTypeSelectView.getVisibility() == VISIBLE) {
                packageType = packageTypeSelectView.getContent();
            }
            String contentValue = packageType + etContent.getText().toString().trim();
            if ((contentValue.length() != mAiEntity.getMaxLength())) {
                Toast.makeText(getContext(), "当前AI " + mAiEntity.getCodeValue() + " 是定长字段，且长度为" + mAiEntity.getMaxLength(), Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            if (etContent.getText().toString().trim().length() > mAiEntity.getMaxLength() ||
                    etContent.getText().toString().trim().length() < mAiEntity.getMinLength()) {
                Toast.makeText(getContext(), "当前AI " + mAiEntity.getCodeValue() + " 是非定长字段，且最小长度为" + mAiEntity.getMinLength(), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }


    /**
     * A variable-length AI yields code, text and separator. A fixed-length AI yields code, visible
     * package type, text and, when a check code is required, the check-code text.
     */
    public String getContentWithAi() {
        String contentAi = "";
            //  AI内容组成：GS1的AI A+内容的值 D+校验码 (当存在无规则的校验码时)
             contentAi = mAiEntity.getCodeValue();
            // 对于AI3xx3 3XXn，n不是变量的数值，所以在条码内容处理只保留AI即可。

            if (isIn3xxn(contentAi)) {
                // For example, a code 310n becomes 310 before the value is appended.
                contentAi = contentAi.substring(0, 3);
            }
            if (mAiEntity.isVariable() == 1) {//可变长的
                // Variable-length values get no package type or check code; only the separator
                // follows them.
                return (contentAi+etContent.getText().toString().trim())+SEPERATOR;
            }

            return contentAi+ (packageTypeSelectView.getVisibility()==VISIBLE?packageTypeSelectView.getContent() : "") + etContent.getText().toString().trim()
                    + (mAiEntity.isCheck() == 1 ? tvAiCheckCode.getText().toString() : "");
    }

    /**
     * True only for four-character codes that start with 3 and end with the letter n, so 3103 or
     * 310 return false.
     */
    private boolean isIn3xxn(String aiValue) {
        if (aiValue.length() != 4) {
            return false;
        }
        if (aiValue.charAt(0) == '3' && aiValue.charAt(3) == 'n') {
            return true;
        }
        return false;
    }

    /**
     * Only displayed here; getContentWithAi reads it back when the entity needs a check code.
     */
    public void setAiCheckCode(String code) {
        tvAiCheckCode.setText(code);
    }

    /**
     * setText runs any attached check-code watcher, so a value of complete length set here can
     * trigger a check-code request.
     */
    public void setAiContent(String content){
        etContent.setText(content);
    }

}
