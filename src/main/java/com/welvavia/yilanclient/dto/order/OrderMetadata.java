/*
 * Carries a response code and message together with coupon, charge and time-window settings,
 * stored as plain ints, longs and strings. Every field except the time-period list is public and
 * also has a getter and setter, so direct writes and setter calls change the same storage, and
 * neither path validates anything. Nothing in the class derives one value from another; the
 * thresholds, coupon values and hour/minute pairs are only as consistent as whoever fills them in.
 */
package com.welvavia.yilanclient.dto.order;

import java.util.List;

public class OrderMetadata {

    /**
     * Result code for the response; an instance made with the implicit no-arg constructor reads 0
     * here until set.
     */
    public int code;
    public String msg;
    public String tenYuanCouponDesc;
    public String sixYuanCouponDesc;
    public String couponTitle;
    /**
     * Kept as int, while the price fields of OrderResult and OrderSubmit are Strings, so comparing
     * this threshold against an order total means converting one side first.
     */
    public int tenYuanCouponThreshold;
    public int distributionThreshold;
    public int distributionCharge;
    public String couponDisabledDes;
    public String distributionTitle;

    public int tenYuanCouponValue;
    public int sixYuanCouponValue;

    /**
     * Int fields rather than booleans; this class gives no meaning to particular values, and unset
     * instances hold 0.
     */
    public int hasTenYuanCoupon;
    public int hasSixYuanCoupon;

    /**
     * Two separate strings with no link to the hour and minute fields below; updating one does not
     * update the other.
     */
    public String distributionToday;
    public String distributionTomorrow;

    /**
     * Start and end times are split into separate hour and minute ints with no range check, so 24
     * or 75 would be stored as given; a window from 9:30 to 21:00 takes four setter calls: start
     * hour 9, start minutes 30, end hour 21, end minutes 0.
     */
    public int distributionStartHour;
    public int distributionStartMinutes;

    public int distributionEndHour;
    public int distributionEndMinutes;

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

    public String getTenYuanCouponDesc() {
        return tenYuanCouponDesc;
    }

    public void setTenYuanCouponDesc(String tenYuanCouponDesc) {
        this.tenYuanCouponDesc = tenYuanCouponDesc;
    }

    public String getSixYuanCouponDesc() {
        return sixYuanCouponDesc;
    }

    public void setSixYuanCouponDesc(String sixYuanCouponDesc) {
        this.sixYuanCouponDesc = sixYuanCouponDesc;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public int getTenYuanCouponThreshold() {
        return tenYuanCouponThreshold;
    }

    public void setTenYuanCouponThreshold(int tenYuanCouponThreshold) {
        this.tenYuanCouponThreshold = tenYuanCouponThreshold;
    }

    public int getDistributionThreshold() {
        return distributionThreshold;
    }

    public void setDistributionThreshold(int distributionThreshold) {
        this.distributionThreshold = distributionThreshold;
    }

    public int getDistributionCharge() {
        return distributionCharge;
    }

    public void setDistributionCharge(int distributionCharge) {
        this.distributionCharge = distributionCharge;
    }

    public String getCouponDisabledDes() {
        return couponDisabledDes;
    }

    public void setCouponDisabledDes(String couponDisabledDes) {
        this.couponDisabledDes = couponDisabledDes;
    }

    public String getDistributionTitle() {
        return distributionTitle;
    }

    public void setDistributionTitle(String distributionTitle) {
        this.distributionTitle = distributionTitle;
    }

    public int getTenYuanCouponValue() {
        return tenYuanCouponValue;
    }

    public void setTenYuanCouponValue(int tenYuanCouponValue) {
        this.tenYuanCouponValue = tenYuanCouponValue;
    }

    public int getSixYuanCouponValue() {
        return sixYuanCouponValue;
    }

    public void setSixYuanCouponValue(int sixYuanCouponValue) {
        this.sixYuanCouponValue = sixYuanCouponValue;
    }

    public int getHasTenYuanCoupon() {
        return hasTenYuanCoupon;
    }

    public void setHasTenYuanCoupon(int hasTenYuanCoupon) {
        this.hasTenYuanCoupon = hasTenYuanCoupon;
    }

    public int getHasSixYuanCoupon() {
        return hasSixYuanCoupon;
    }

    public void setHasSixYuanCoupon(int hasSixYuanCoupon) {
        this.hasSixYuanCoupon = hasSixYuanCoupon;
    }

    /**
     * Package-private, unlike the public fields around it, so outside this package it is reachable
     * only through the accessors; it starts null rather than empty, and the setter keeps the
     * caller's list itself.
     */
    List<DistributionTimePeriod> allDistributionTimePeriod;

    public List<DistributionTimePeriod> getAllDistributionTimePeriod() {
        return allDistributionTimePeriod;
    }

    public void setAllDistributionTimePeriod(List<DistributionTimePeriod> allDistributionTimePeriod) {
        this.allDistributionTimePeriod = allDistributionTimePeriod;
    }

    public String getDistributionToday() {
        return distributionToday;
    }

    public void setDistributionToday(String distributionToday) {
        this.distributionToday = distributionToday;
    }

    public String getDistributionTomorrow() {
        return distributionTomorrow;
    }

    public void setDistributionTomorrow(String distributionTomorrow) {
        this.distributionTomorrow = distributionTomorrow;
    }

    public int getDistributionStartHour() {
        return distributionStartHour;
    }

    public void setDistributionStartHour(int distributionStartHour) {
        this.distributionStartHour = distributionStartHour;
    }

    public int getDistributionStartMinutes() {
        return distributionStartMinutes;
    }

    public void setDistributionStartMinutes(int distributionStartMinutes) {
        this.distributionStartMinutes = distributionStartMinutes;
    }

    public int getDistributionEndHour() {
        return distributionEndHour;
    }

    public void setDistributionEndHour(int distributionEndHour) {
        this.distributionEndHour = distributionEndHour;
    }

    public int getDistributionEndMinutes() {
        return distributionEndMinutes;
    }

    public void setDistributionEndMinutes(int distributionEndMinutes) {
        this.distributionEndMinutes = distributionEndMinutes;
    }

    public long getTenYuanCouponId() {
        return tenYuanCouponId;
    }

    public void setTenYuanCouponId(long tenYuanCouponId) {
        this.tenYuanCouponId = tenYuanCouponId;
    }

    public long getSixYuanCouponId() {
        return sixYuanCouponId;
    }

    public void setSixYuanCouponId(long sixYuanCouponId) {
        this.sixYuanCouponId = sixYuanCouponId;
    }

    /**
     * Declared after their accessors but initialised like any other long field, to 0 when never
     * set, so a 0 id cannot be told apart from an absent one by this class alone.
     */
    public long tenYuanCouponId;
    public long sixYuanCouponId;

    public int getDistributionDelayMinutes() {
        return distributionDelayMinutes;
    }

    public void setDistributionDelayMinutes(int distributionDelayMinutes) {
        this.distributionDelayMinutes = distributionDelayMinutes;
    }

    /**
     * An int count of minutes with no lower bound enforced; negative values are stored unchanged.
     */
    public int distributionDelayMinutes;
}
