/*
 * Holds the time, fee and reason of one refund as strings, with plain accessors.
 */
package com.welvavia.yilanclient.dto.order;

/**
 * 退款记录。The fee is text, as are the other prices of an order.
 */
public class OrderRefundDto {

    private String createTime;
    /**
     * Because the fee is text, parse it before summing or comparing refunds, for example with new
     * BigDecimal to avoid rounding.
     */
    private String refundFee;
    private String refundReason;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(String refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }
}
