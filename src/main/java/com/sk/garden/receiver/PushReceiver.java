/*
 * Turns two kinds of pass-through push message into app state and EventBus events; every
 * notification callback is left empty. A message titled login, in any letter case, carries JSON
 * whose data field is itself JSON text holding userId and ticket. Both values are stored in
 * App.dataStore under uid and ticket, and then IntHolder(1) is posted. A message titled buy posts
 * an EmptyHolder only when its code field is 0. Malformed JSON or a missing key is printed and the
 * message is otherwise dropped.
 */
package com.sk.garden.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.sk.garden.config.App;

import holder.EmptyHolder;
import holder.IntHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息
 */
public class PushReceiver extends MessageReceiver {
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Messages without a title are skipped, since the title alone picks the handler.
        if (cPushMessage != null && cPushMessage.getTitle() != null) {
            Log.d("PushReceiver", "content: " + cPushMessage.getContent() + ", title: " + cPushMessage.getTitle());
            if ("login".equalsIgnoreCase(cPushMessage.getTitle())) {
                try {
                    JSONObject jsonObject = new JSONObject(cPushMessage.getContent());
                    // data is read as a string and parsed a second time, so userId and ticket sit
                    // one level below it.
                    String dataString = jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(dataString);
                    String uid = dataObject.getString("userId");
                    String ticket = dataObject.getString("ticket");
                    // Both keys are read before either write. A message missing ticket therefore
                    // throws before this line and leaves the stored uid unchanged.
                    App.dataStore.putString("uid", uid, true);
                    App.dataStore.putString("ticket", ticket, true);
                    // Posted only after both writes, so subscribers reacting to IntHolder read the
                    // new values.
                    EventBus.getDefault().post(new IntHolder(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if ("buy".equalsIgnoreCase(cPushMessage.getTitle())) {
                try {
                    JSONObject jsonObject = new JSONObject(cPushMessage.getContent());
                    // A missing code throws into the catch, and any nonzero code posts nothing.
                    if (jsonObject.getInt("code") == 0) {
                        EventBus.getDefault().post(new EmptyHolder());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {

    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {

    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {

    }
}
