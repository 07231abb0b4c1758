// Stand-in for the Aliyun push SDK's PushServiceFactory: only what this app calls. Plain push
// stand-in: no push server is contacted.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Gives the app's CloudPushService. Registration always succeeds with a device id generated on
 * the first registration and kept in the SharedPreferences file "push_stand_in" for the install.
 * Messages reach the app as broadcasts to its MessageReceiver (see MessageReceiver.ACTION_MESSAGE).
 */
public class PushServiceFactory {
    private static final String PREFS = "push_stand_in";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final LocalPushService service = new LocalPushService();

    public static void init(Context context, boolean debug) {
        service.context = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        Context context;
        String deviceId;
        String account;

        @Override
        public void register(Context context, CommonCallback callback) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).commit();
            }
            deviceId = id;
            // The callback runs at once on the caller's thread, before register returns; the SDK
            // reports registration later, after contacting its server.
            if (callback != null) {
                callback.onSuccess(id);
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            // The account is only kept in memory and echoed back at once; the SDK binds it on its
            // server and answers asynchronously.
            this.account = account;
            if (callback != null) {
                callback.onSuccess(account);
            }
        }

        @Override
        public String getAccount() {
            return account;
        }
    }
}
