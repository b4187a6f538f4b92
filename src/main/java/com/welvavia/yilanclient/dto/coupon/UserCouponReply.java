/*
 * Carries a coupon query reply: a status code, a message, and a page of user coupons wrapped in
 * Pagenation.
 */
package com.welvavia.yilanclient.dto.coupon;

import com.welvavia.yilanclient.model.Pagenation;

public class UserCouponReply {

    private int code;
    private String msg;
    private Pagenation<UserCouponDto> allCoupons;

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

    public Pagenation<UserCouponDto> getAllCoupons() {
        return allCoupons;
    }

    public void setAllCoupons(Pagenation<UserCouponDto> allCoupons) {
        this.allCoupons = allCoupons;
    }

    /**
     * This is the only constructor, so every instance is built with all three fields given up
     * front; the setters can change them afterwards.
     */
    public UserCouponReply(int code, String msg, Pagenation<UserCouponDto> allCoupons) {
        this.code = code;
        this.msg = msg;
        this.allCoupons = allCoupons;
    }

    @Override
    public String toString() {
        // The coupon page is printed through its own toString, and shows as "null" when unset.
        return "UserCouponReply [code=" + code + ", msg=" + msg + ", allCoupons=" + allCoupons + "]";
    }
}
