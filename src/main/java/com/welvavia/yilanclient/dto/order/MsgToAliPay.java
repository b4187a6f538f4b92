/*
 * Groups a string map, an identity string and an order id so they can be passed together as one
 * value.
 */
package com.welvavia.yilanclient.dto.order;

import java.util.Map;

public class MsgToAliPay {

    Map<String, String> result;
    String identity;
    long orderId;

    public Map<String, String> getResult() {
        return result;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * With this constructor declared, Java supplies no no-arg one, so every instance starts from
     * all three values.
     */
    public MsgToAliPay(Map<String, String> result, String identity, long orderId) {
        this.result = result;
        this.identity = identity;
        this.orderId = orderId;
    }
}
