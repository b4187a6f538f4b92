/*
 * Stand-in for the Alipay SDK's PayTask, written for this project. It reaches no payment service
 * and never pays on its own: payV2 answers "6001" (用户取消) unless a test has set the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment call.
 */
public class PayTask {

    private static Map<String, String> nextResult;

    /**
     * The activity is ignored here; the Alipay SDK's PayTask uses it to open its payment screens.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the answer of the next payV2 call, used once.
     */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    /**
     * Returns resultStatus, memo and result, as Alipay does; by default the user cancelled.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = takeNextResult();
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
        }
        return result;
    }
}
