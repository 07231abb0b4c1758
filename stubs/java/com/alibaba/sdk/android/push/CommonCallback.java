// Stand-in for the Aliyun push SDK's CommonCallback: only what this app calls.
package com.alibaba.sdk.android.push;

/** Result of a CloudPushService call. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMsg);
}
