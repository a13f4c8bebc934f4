package com.wellalor.zgbmapp.paylib;

/**
 * Sends a built payment request to its app. The outcome of a WeChat payment comes back as a
 * PayEvent (see wxapi.WXPayEntryActivity), that of an Alipay payment to the request's listener.
 */
public class PayAPI {

    private static final PayAPI INSTANCE = new PayAPI();

    public static PayAPI getInstance() {
        return INSTANCE;
    }

    public void sendPayRequest(WechatPayReq wechatPayReq) {
        wechatPayReq.send();
    }

    public void sendPayRequest(AliPayReq2 aliPayReq) {
        aliPayReq.send();
    }
}
