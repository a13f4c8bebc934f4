/*
 * A content observer that reacts to SMS changes by reading the newest inbox message. If the body
 * contains a fixed marker phrase, it takes the first six-digit run as a verification code and
 * posts it to the handler as Message.obj. The same handler is given to the superclass as the
 * thread for change callbacks and is also the receiver of the codes.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  for register获取验证码
 * <p>
 * 监听某个uri的改变
 */

public class SmsObserver2 extends ContentObserver {

    /**
     * Public for callers to register the observer on; onChange itself always queries the inbox
     * uri, not this one.
     */
    public static final Uri SMS_INBOX = Uri.parse("content://sms/");
    //final 常量修饰符，注意，常量的初始值在编译期就已经确定，无法在运行期改变。
    final String TAG = "SmsObserver";
    private Context mContext;
    private Handler mHandler;

    public SmsObserver2(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        Log.d(TAG, "---onChange---");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Log.d(TAG, "---onChange----2");

        // Notifications for the raw uri are skipped, and only other notifications lead to reading
        // the inbox.
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        // Sorting by date in descending order makes moveToFirst land on the newest message.
        Cursor c = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
        if (c != null) {
            try {
                // 只检查最新的一条短信
                if (c.moveToFirst()) {
                    // Get sms content
                    String smsContent = c.getString(c.getColumnIndex("body"));
                    if (smsContent.contains("中国物品编码中心")) {

                        // For a body with "code 482913" this gives "482913"; if the body has no
                        // six-digit run, the value is null and that null is still posted.
                        String codeFromSms = getCodeFromSms(smsContent);
                        Message m = new Message();
                        m.obj = codeFromSms;
                        mHandler.sendMessage(m);
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * 从短信内容中提取6位数字验证码
     */
    private String getCodeFromSms(String smsContent) {
        // The pattern is not anchored, so a longer number such as 12345678 yields its first six
        // digits, 123456.
        Pattern numberReg = Pattern.compile("\\d{6}");
        Matcher matcher = numberReg.matcher(smsContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
