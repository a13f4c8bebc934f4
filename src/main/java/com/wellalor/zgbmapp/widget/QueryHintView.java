/*
 * Shows a one-off hint text that fades in, stays for a set time, fades out and then disappears.
 * The shared isPlayAnim flag drops any call made while a cycle is running. The fade-in's end
 * listener starts the fade-out, and the fade-out's end hides the text and clears the flag.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

public class QueryHintView extends LinearLayout {
    private TextView tvQueryResultHint;
    /**
     * Set true when a cycle starts and false only in the fade-out end callback, so hints never
     * overlap or queue.
     */
    private Boolean isPlayAnim = false;


    public QueryHintView(Context context) {
        super(context);
        init();
    }

    public QueryHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_query_hint, this);
        tvQueryResultHint = (TextView) findViewById(R.id.tvQueryResultHint);
    }

    /**
     * The Long parameters are unboxed by the setters, so a null duration throws
     * NullPointerException.
     */
    public void showQueryHint(String hint, Long fadeInDuration, Long fadeOutDuration, Long fadeOutStartOffset) {
        // A call during a running cycle is dropped, not deferred, so its hint is never shown.
        if (isPlayAnim) {
            return;
        }
        // The text is cleared before it is made visible, so the old hint does not show at the
        // moment it becomes visible.
        tvQueryResultHint.setText("");
        tvQueryResultHint.setVisibility(VISIBLE);
        tvQueryResultHint.setText(hint);

        isPlayAnim = true;

        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(fadeInDuration);
        // Fill-after keeps full opacity once the fade-in ends, so the text stays shown until the
        // fade-out begins.
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        final AlphaAnimation alphaAnimationFadeOut = new AlphaAnimation(1.0f, 0.0f);
        // The offset counts from when the fade-out is started, which is the end of the fade-in.
        // With 300 ms in, 1000 ms offset and 500 ms out, the hint is gone about 1800 ms after the
        // call.
        alphaAnimationFadeOut.setStartOffset(fadeOutStartOffset);
        alphaAnimationFadeOut.setFillAfter(true);
        alphaAnimationFadeOut.setDuration(fadeOutDuration);
        alphaAnimationFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());

        Animation.AnimationListener fadeInAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade-out is started here, not together with the fade-in, so its start offset
                // works as a hold time after full opacity.
                tvQueryResultHint.startAnimation(alphaAnimationFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        Animation.AnimationListener fadeOutAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE removes the hint from layout after it has faded, and the flag reset lets
                // the next call play.
                tvQueryResultHint.setVisibility(GONE);
                isPlayAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        fadeInAnimation.setAnimationListener(fadeInAnimationListener);
        alphaAnimationFadeOut.setAnimationListener(fadeOutAnimationListener);
        tvQueryResultHint.startAnimation(fadeInAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fade on the text when the view leaves the window.
        tvQueryResultHint.clearAnimation();
    }
}
