/*
 * A lifecycle observer that registers an SMS broadcast receiver when its owner is created and
 * unregisters it when the owner is destroyed, passing incoming messages to the listener given at
 * construction. It must be added to the activity's lifecycle for these callbacks to run, and the
 * receiver exists only between ON_CREATE and ON_DESTROY.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.IntentFilter;
import android.util.Log;

import com.wellalor.zgbmapp.ui.other.SmsReceiver;

public class SmsObserver implements LifecycleObserver {

    public static final String TAG = "SmsObserver";

    private Activity mActivity;
    private SmsReceiver mSmsReceiver;
    private SmsReceiver.MessageListener mMessageListener;

    /**
     * 保存 Activity 与短信回调,在生命周期事件中注册/注销广播
     */
    public SmsObserver(Activity activity, SmsReceiver.MessageListener callback) {
        mActivity = activity;
        mMessageListener = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void initSmsReader() {
        Log.d(TAG, "---onActivityCreate initSmsReader-----");
        mSmsReceiver = new SmsReceiver();
        // This broadcast is delivered only if the app holds the RECEIVE_SMS permission.
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        //设置最高优先级，优先接收短信广播
        intentFilter.setPriority(Integer.MAX_VALUE);
        mActivity.registerReceiver(mSmsReceiver, intentFilter);
        mSmsReceiver.setOnReceivedMessageListener(mMessageListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destorySmsReader() {
        Log.d(TAG, "---onActivityDestory destorySmsReader-----");
        // This needs initSmsReader to have run first, because mSmsReceiver is created only there.
        mActivity.unregisterReceiver(mSmsReceiver);
    }
}
