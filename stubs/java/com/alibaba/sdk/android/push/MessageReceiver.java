// Stand-in for the Aliyun push SDK's MessageReceiver: only what this app calls.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Receives push deliveries. A message is delivered as a broadcast with action ACTION_MESSAGE and
 * the string extras "title" and "content"; onReceive hands it to onMessage. Other actions are
 * ignored (this stand-in delivers no notifications).
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only message broadcasts reach a callback here, and they are built straight from the
        // intent's extras; the SDK's own receiver also sends notification, open and removal events
        // to the other methods.
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            CPushMessage message = new CPushMessage();
            message.setTitle(intent.getStringExtra("title"));
            message.setContent(intent.getStringExtra("content"));
            onMessage(context, message);
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
