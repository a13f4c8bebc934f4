/*
 * Builder fills one instance with its activity and order string, setOnAliPayListener adds the
 * listener, and PayAPI sends the request through send(). send() blocks a new thread on
 * PayTask.payV2, then posts the returned map to the main looper. There, deliver() picks the
 * listener callback from the resultStatus value.
 */
package com.wellalor.zgbmapp.paylib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * An Alipay order (the signed order string from the backend). send() runs Alipay's PayTask off
 * the main thread and reports on the main thread: the raw resultStatus to onPayCheck, then 9000
 * as success, 8000 as still being confirmed, anything else as failure (cancelled, failed, not
 * paid).
 */
public class AliPayReq2 {

    public interface OnAliPayListener {
        void onPaySuccess(String resultInfo);

        void onPayFailure(String resultInfo);

        void onPayConfirmimg(String resultInfo);

        void onPayCheck(String status);
    }

    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CONFIRMING = "8000";

    private Activity mActivity;
    private String payInfo;
    private OnAliPayListener mOnAliPayListener;

    public AliPayReq2 setOnAliPayListener(OnAliPayListener onAliPayListener) {
        mOnAliPayListener = onAliPayListener;
        return this;
    }

    /**
     * Package-private, so requests go out through PayAPI. payV2 blocks until Alipay returns, which
     * is why it runs off the main thread. The listener is read only when the result is delivered,
     * so a listener set after send() but before that point still gets called.
     */
    void send() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(payInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result.get("resultStatus"), result.get("result"));
                    }
                });
            }
        }).start();
    }

    /**
     * onPayCheck always sees the raw status first. Any status other than 9000 or 8000, null
     * included, falls to onPayFailure, because equals on a constant is false for null.
     */
    private void deliver(String status, String resultInfo) {
        if (mOnAliPayListener == null) {
            return;
        }
        mOnAliPayListener.onPayCheck(status);
        if (STATUS_SUCCESS.equals(status)) {
            mOnAliPayListener.onPaySuccess(resultInfo);
        } else if (STATUS_CONFIRMING.equals(status)) {
            mOnAliPayListener.onPayConfirmimg(resultInfo);
        } else {
            mOnAliPayListener.onPayFailure(resultInfo);
        }
    }

    public static class Builder {
        /**
         * create() returns this same instance, so setters called after create() still change the
         * request already handed out.
         */
        private final AliPayReq2 req = new AliPayReq2();

        public Builder with(Activity activity) {
            req.mActivity = activity;
            return this;
        }

        public Builder setPayInfo(String payInfo) {
            req.payInfo = payInfo;
            return this;
        }

        public AliPayReq2 create() {
            return req;
        }
    }
}
