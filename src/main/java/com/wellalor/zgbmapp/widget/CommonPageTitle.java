package com.wellalor.zgbmapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

/**
 * 页面标题栏
 * Back button (finishes the hosting activity), centred title, right-hand area llRight (text
 * tvRightText and/or image ivRightImg, hidden until it has one) and an optional bottom line.
 * Attributes: cptTitle, cptRightText, cptRightImg, cptShowBottomLine (default false).
 * A page whose Kotlin binds llRight itself declares it as a child of this view in its layout
 * (with tvRightText/ivRightImg inside if it sets them); that one then takes the built-in one's place.
 */
public class CommonPageTitle extends RelativeLayout {
    private TextView tvTitle;
    private LinearLayout llRight;
    private TextView tvRightText;
    private ImageView ivRightImg;
    private View viewBottomLine;
    private String mRightTextAttr;
    private int mRightImgAttr;

    public CommonPageTitle(Context context) {
        this(context, null);
    }

    public CommonPageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_common_page_title, this);
        // White unless the page's layout gives a background.
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        tvTitle = (TextView) findViewById(R.id.tvPageTitle);
        viewBottomLine = findViewById(R.id.viewTitleBottomLine);
        findRightArea();
        findViewById(R.id.ivTitleBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) activity.finish();
            }
        });

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonPageTitle);
        tvTitle.setText(typedArray.getString(R.styleable.CommonPageTitle_cptTitle));
        // Applied in onFinishInflate, once the right area is known.
        mRightTextAttr = typedArray.getString(R.styleable.CommonPageTitle_cptRightText);
        mRightImgAttr = typedArray.getResourceId(R.styleable.CommonPageTitle_cptRightImg, 0);
        showBottomLine(typedArray.getBoolean(R.styleable.CommonPageTitle_cptShowBottomLine, false));
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A right area declared in the page's layout replaces the built-in one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.llRight && child != llRight) {
                removeView(llRight);
                findRightArea();
                break;
            }
        }
        if (!TextUtils.isEmpty(mRightTextAttr)) setRightText(mRightTextAttr);
        if (mRightImgAttr != 0) setRightImg(mRightImgAttr);
    }

    private void findRightArea() {
        llRight = (LinearLayout) findViewById(R.id.llRight);
        tvRightText = (TextView) findViewById(R.id.tvRightText);
        ivRightImg = (ImageView) findViewById(R.id.ivRightImg);
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public String getTvTitle() {
        return tvTitle.getText().toString();
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String rightText) {
        tvRightText.setText(rightText);
        tvRightText.setVisibility(VISIBLE);
        llRight.setVisibility(VISIBLE);
    }

    public void setRightImg(int resId) {
        ivRightImg.setImageResource(resId);
        ivRightImg.setVisibility(VISIBLE);
        llRight.setVisibility(VISIBLE);
    }

    public void showBottomLine(boolean show) {
        viewBottomLine.setVisibility(show ? VISIBLE : GONE);
    }
}
