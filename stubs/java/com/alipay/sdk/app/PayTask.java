// Stand-in for the Alipay SDK's PayTask: only what this app calls. Billing stand-in: no payment
// is ever made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers "not paid" (resultStatus 6001) unless a test has called setResultStatusForTest;
 * nothing in the app calls that setter.
 */
public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus payV2 answers from now on. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /** Answers {resultStatus, result, memo}; orderInfo is not sent anywhere. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "not paid (billing stand-in)" : "");
        return result;
    }
}
