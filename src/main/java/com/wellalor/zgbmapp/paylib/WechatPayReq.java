package com.wellalor.zgbmapp.paylib;

import android.app.Activity;

import com.wellalor.zgbmapp.event.PayEvent;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * A WeChat Pay order, made from the prepay data the backend returns. send() registers the app id
 * with WeChat and passes the order on; WeChat answers WXPayEntryActivity. When WeChat does not
 * take the order, the failure is posted as a PayEvent at once.
 */
public class WechatPayReq {

    /** The app id of the last order sent; WXPayEntryActivity reads WeChat's answer with it. */
    private static String sAppId;

    private Activity mActivity;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public static String getAppId() {
        return sAppId;
    }

    void send() {
        sAppId = appId;
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId, false);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new PayEvent(PayEvent.ERR_OTHER));
        }
    }

    public static class Builder {
        private final WechatPayReq req = new WechatPayReq();

        public Builder with(Activity activity) {
            req.mActivity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            req.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            req.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            req.prepayId = prepayId;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            req.packageValue = packageValue;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            req.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            req.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            req.sign = sign;
            return this;
        }

        public WechatPayReq create() {
            return req;
        }
    }
}
