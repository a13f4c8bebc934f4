/*
 * Ignores broadcasts that arrive with no listener set or with another action. Otherwise it reads
 * the messages from the intent, joins the non-null bodies in order and passes that one string to
 * the listener, which this instance holds.
 */
package com.wellalor.zgbmapp.ui.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Receives SMS_RECEIVED broadcasts and hands the text of each message (its parts joined) to the
 * listener set with setOnReceivedMessageListener.
 */
public class SmsReceiver extends BroadcastReceiver {

    public interface MessageListener {
        void onReceived(String message);
    }

    private MessageListener mMessageListener;

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mMessageListener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // A long SMS arrives in several parts, and appending them in array order rebuilds its full
        // text.
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        mMessageListener.onReceived(body.toString());
    }
}
