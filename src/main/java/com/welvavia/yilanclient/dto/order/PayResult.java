/*
 * Pulls the three Alipay result fields out of the SDK's result map so that callers can test
 * resultStatus.
 */
package com.welvavia.yilanclient.dto.order;

import java.util.Map;

/**
 * 支付宝支付结果，read from the map that PayTask.payV2 returns. resultStatus "9000" is success,
 * "6001" is cancelled by the user.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A missing key leaves its field null, because Map.get returns null for it. Compare as
     * "9000".equals(getResultStatus()) rather than the other way round.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
