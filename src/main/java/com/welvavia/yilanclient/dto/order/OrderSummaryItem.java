/*
 * An immutable title and price pair, one row of an order's amount summary.
 */
package com.welvavia.yilanclient.dto.order;

/**
 * 订单金额汇总的一行。Built on the client only; never sent or parsed.
 */
public class OrderSummaryItem {

    private String title;
    private String price;

    /**
     * Both values are fixed here because there are no setters. The price stays as the text it was
     * given.
     */
    public OrderSummaryItem(String title, String price) {
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
