/*
 * Receives WeChat's reply after a payment and closes itself. onCreate and onNewIntent both pass
 * the intent to the SDK handler, which calls onResp. A pay response is turned into a PayEvent code
 * and posted on the default EventBus; any response closes the screen.
 */
package com.wellalor.zgbmapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellalor.zgbmapp.event.PayEvent;
import com.wellalor.zgbmapp.paylib.WechatPayReq;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here after a payment. The answer is posted as a PayEvent (0 paid, 1 cancelled,
 * 2 failed) for the pay screen, and this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with the app id from WechatPayReq, which the SDK uses to handle WeChat's
        // callbacks.
        api = WXAPIFactory.createWXAPI(this, WechatPayReq.getAppId(), false);
        // False means the intent was not a WeChat callback; the screen closes, since nothing else
        // would close it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest callback once the screen is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Only responses are expected here, so requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are posted; other responses just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int code;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                code = PayEvent.ERR_OK;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                code = PayEvent.ERR_CANCEL;
            } else {
                code = PayEvent.ERR_OTHER;
            }
            // Posted to whatever subscriber is registered, normally the pay screen; if none is
            // registered, the result is lost.
            EventBus.getDefault().post(new PayEvent(code));
        }
        // Runs for every response, so the screen never stays open.
        finish();
    }
}
