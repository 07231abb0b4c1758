// Stand-in for the Aliyun push SDK's CloudPushService: only what this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

/** Push registration of this install (see PushServiceFactory). */
public interface CloudPushService {
    /** Succeeds with the install's device id. */
    void register(Context context, CommonCallback callback);

    /** The device id given by register; null before it. */
    String getDeviceId();

    /** Records account as the one bound to this device; callback may be null. */
    void bindAccount(String account, CommonCallback callback);

    /** The account last bound; null before any. */
    String getAccount();
}
