/*
 * Shows one image full screen with a zoom-in from, and a zoom-out back to, the start rectangle
 * held in intentLeft, intentTop, intentWidth and intentHeight. A black background fades along with
 * the image. init loads the image by URL or drawable id. On a fresh launch it waits for the first
 * pre-draw to turn that rectangle into translation deltas and scale factors. enterAnimation starts
 * the image at the rectangle and animates it to its laid-out place. exitAnimation reverses the
 * same values, then its end action finishes with no window transition; the cancel button and the
 * back key both use that exit.
 */
package com.wellalor.zgbmapp.ui.other;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.zendatro.netlib.MvpActivity;
import com.zendatro.netlib.baseUI.BasePresenter;

/**
 * 描述 点击图片放大效果
 */
public class BigImageActivity extends MvpActivity implements View.OnClickListener {
    /**
     * Start rectangle of the zoom, in screen pixels, compared in onPreDraw against the image's
     * on-screen location.
     */
    private int intentLeft;
    private int intentTop;
    private int intentWidth;
    private int intentHeight;
    /**
     * Offsets from the laid-out image to the start rectangle, applied as translation with the
     * pivot at the top-left corner.
     */
    private int mLeftDelta;
    private int mTopDelta;
    /**
     * Start size divided by laid-out size; a 200-pixel-wide start on a 1000-pixel-wide view gives
     * 0.2.
     */
    private float mWidthScale;
    private float mHeightScale;
    private RelativeLayout rl_img;
    private ImageView imageView;
    public static final String IMAGE = "Image";//图片地址
    public static final String IMAGE_DRAWABLE = "ImageDrawable";//图片本地资源
    private ColorDrawable colorDrawable;
    /**
     * Milliseconds shared by the image and background animations, so both finish together.
     */
    private static final int DURATION = 150;


    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        //如果Bundle=null是我们第一次创建activity，我们去要做进入动画,如果Bundle!=null说明是它是被回收过的 那我们就不要进入动画
        if (savedInstanceState == null) {
            //向imageView视图树注册一个绘制前监听，在界面绘制之前回调onPreDraw方法
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //移除掉视图树监听Listener
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Measuring here, after layout but before the first draw, gives the image's
                    // final on-screen position and size.
                    int[] screenLocation = new int[2];
                    //获取位置
                    imageView.getLocationOnScreen(screenLocation);
                    // A start left of 100 with the image laid out at 0 gives mLeftDelta 100, so
                    // the image begins 100 pixels to the right.
                    mLeftDelta = intentLeft - screenLocation[0];
                    mTopDelta = intentTop - screenLocation[1];
                    // 计算缩放比
                    mWidthScale = (float) intentWidth / imageView.getWidth();
                    mHeightScale = (float) intentHeight / imageView.getHeight();
                    //执行入场动画
                    enterAnimation(new Runnable() {
                        @Override
                        public void run() {
                            // After the enter animation, the view's current transform is copied
                            // into the image matrix and MATRIX scaling is set before touch
                            // handling passes to ImageTouchListener.
                            Matrix matrix = imageView.getMatrix();
                            imageView.setImageMatrix(matrix);
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            imageView.setOnTouchListener(new ImageTouchListener());
                        }
                    });
                    // Returning true lets this frame draw, with the start-state transform set by
                    // enterAnimation already applied.
                    return true;
                }
            });
        }
    }

    protected void initView() {
        imageView = (ImageView) findViewById(R.id.img);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        colorDrawable = new ColorDrawable(Color.BLACK);
        // The drawable is kept in a field so both animations can fade its alpha.
        rl_img.setBackground(colorDrawable);
        initValue();

    }

    protected void initValue() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // 设置加载的参数
        if (bundle != null) {
            // If both keys are present, both loads target the same view and the drawable load is
            // started last.
            if (bundle.containsKey(IMAGE)) {
                ImageUtils.loadImageOnError(this, bundle.getString(IMAGE),
                        R.mipmap.icon_barcode_create_error, imageView);
            }
            if (bundle.containsKey(IMAGE_DRAWABLE)) {
                int img = bundle.getInt(IMAGE_DRAWABLE);
                Glide.with(this).load(img).into(imageView);
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img:
                // Disabled first so a second tap cannot start another exit animation.
                view.setClickable(false);
                exitAnimation(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Zero animations suppress the window transition, so only the custom
                        // zoom-out is seen.
                        overridePendingTransition(0, 0);
                    }
                });
                break;
            case R.id.tvCancel:
                //点击退出，执行退场动画
                exitAnimation(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //拦截返回键，执行退场动画
        exitAnimation(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    public void enterAnimation(Runnable runnable) {
        // A top-left pivot makes scaling grow from the same corner the translation positions, so
        // the deltas measured between top-left corners line up.
        imageView.setPivotX(0);
        imageView.setPivotY(0);
        imageView.setScaleX(mWidthScale);
        imageView.setScaleY(mHeightScale);//将ImageView移动到初始位置
        imageView.setTranslationX(mLeftDelta);
        imageView.setTranslationY(mTopDelta);
        TimeInterpolator sDecelerator = new DecelerateInterpolator();//入场执行减速插值器
        //执行动画
        imageView.animate().setDuration(DURATION).scaleX(1).scaleY(1).translationX(0).
                translationY(0).setInterpolator(sDecelerator).withEndAction(runnable);
        ObjectAnimator bgAnima = ObjectAnimator.ofInt(colorDrawable, "alpha", 0, 255);
        bgAnima.setDuration(DURATION);//背景色从透明到完全不透明。
        bgAnima.start();
    }

    public void exitAnimation(Runnable endAction) {
        TimeInterpolator sInterpolator = new AccelerateInterpolator();//出场执行加速插值器
        //执行相反的动画
        imageView.animate().setDuration(DURATION).scaleX(mWidthScale)
                .scaleY(mHeightScale).translationX(mLeftDelta)
                .translationY(mTopDelta)
                .setInterpolator(sInterpolator)
                .withEndAction(endAction);
        // Given one value, ObjectAnimator animates from the drawable's current alpha down to 0.
        ObjectAnimator bgAnima = ObjectAnimator.ofInt(colorDrawable, "alpha", 0);
        bgAnima.setDuration(DURATION);
        bgAnima.start();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getActivityViewId() {
        return R.layout.activity_big_image;
    }
}
