/*
 * Gathers the inputs of an order request: user and address ids, the chosen coupon, comments, the
 * item lines, price strings, a pay type and time text. It is a mutable bean with private fields
 * and the implicit no-arg constructor, so unset ids read 0 and unset text and lists read null.
 */
package com.welvavia.yilanclient.dto.order;

import java.util.List;

public class OrderSubmit {

    private long userId;
    private long userAddressId;
    /**
     * An int here but a String in OrderResult, so copying between the two needs an explicit
     * conversion; 5 becomes "5" only if the caller formats it.
     */
    private int couponValue;
    private String comments;
    /**
     * Uses the same OrderItemDto type as OrderResult's buyItems, so item lines can be passed
     * across without conversion.
     */
    private List<OrderItemDto> buyItems;
    private String actualPrice;
    private String distributionPrice;
    private String itemsPrice;
    private int payType;
    private String userUuid;
    private String distributionTimeStr;

    /**
     * Defaults to 0 when never set, the same value an unset userId or userAddressId has.
     */
    private long choosedCouponId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(long userAddressId) {
        this.userAddressId = userAddressId;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getDistributionPrice() {
        return distributionPrice;
    }

    public void setDistributionPrice(String distributionPrice) {
        this.distributionPrice = distributionPrice;
    }

    public String getItemsPrice() {
        return itemsPrice;
    }

    public void setItemsPrice(String itemsPrice) {
        this.itemsPrice = itemsPrice;
    }

    public List<OrderItemDto> getBuyItems() {
        return buyItems;
    }

    public void setBuyItems(List<OrderItemDto> buyItems) {
        this.buyItems = buyItems;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getDistributionTimeStr() {
        return distributionTimeStr;
    }

    public void setDistributionTimeStr(String distributionTimeStr) {
        this.distributionTimeStr = distributionTimeStr;
    }

    public long getChoosedCouponId() {
        return choosedCouponId;
    }

    public void setChoosedCouponId(long choosedCouponId) {
        this.choosedCouponId = choosedCouponId;
    }

    /**
     * Declared after the accessors but a normal private field, separate from distributionTimeStr;
     * setting one leaves the other untouched.
     */
    private String yushouDistributionTimeStr;

    public String getYushouDistributionTimeStr() {
        return yushouDistributionTimeStr;
    }

    public void setYushouDistributionTimeStr(String yushouDistributionTimeStr) {
        this.yushouDistributionTimeStr = yushouDistributionTimeStr;
    }
}
