/*
 * Wraps a response code and message with an optional page of OrderResult values; which of the two
 * constructors is used decides whether the page is present.
 */
package com.welvavia.yilanclient.dto.order;

import com.welvavia.yilanclient.model.Pagenation;

public class UserOrders {
    private int code;
    private String msg;
    private Pagenation<OrderResult> orderResults;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Pagenation<OrderResult> getOrderResults() {
        return orderResults;
    }

    public void setOrderResults(Pagenation<OrderResult> orderResults) {
        this.orderResults = orderResults;
    }

    /**
     * Leaves orderResults null, so readers must check it before use; with both constructors
     * declared explicitly, there is no no-arg constructor.
     */
    public UserOrders(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public UserOrders(int code, String msg, Pagenation<OrderResult> orderResults) {
        this.code = code;
        this.msg = msg;
        this.orderResults = orderResults;
    }
}
