/*
 * One coupon owned by the user. It holds a face value, a numeric status with matching display
 * text, creation and expiry times, and a toString that lists every field.
 */
package com.welvavia.yilanclient.dto.coupon;

/**
 * 用户优惠券。Times are preformatted text.
 */
public class UserCouponDto {

    private String createTime;
    private String expireTime;
    /**
     * This is the display wording for status and arrives with it, so the client need not map
     * status numbers to words.
     */
    private String statusDesc;
    /**
     * Whole yuan only, so a value of 10 means 10 yuan and fractions cannot be held.
     */
    private int value;//面值（元）
    private int status;//状态：1 可用，2 已使用，3 已过期

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "UserCouponDto [createTime=" + createTime + ", expireTime=" + expireTime + ", statusDesc="
                + statusDesc + ", value=" + value + ", status=" + status + "]";
    }
}
