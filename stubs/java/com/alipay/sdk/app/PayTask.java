// Stand-in for the Alipay SDK's PayTask: only what this app calls. Billing stand-in: no payment
// is ever made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 always answers "not paid" (resultStatus 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers {resultStatus, result, memo}; orderInfo is not sent anywhere. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Returns at once with this fixed status and starts no payment; the real PayTask runs the
        // Alipay payment flow and answers with its outcome.
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid (billing stand-in)");
        return result;
    }
}
