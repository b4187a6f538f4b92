/*
 * Holds the values returned about a single order: a response code and message, identifiers, an
 * address object, the bought item lines, price strings, status and refund lists, delivery details
 * and pay-related values. It is a mutable bean with only private fields and the implicit no-arg
 * constructor, so it is filled by setters one field at a time, and any field not set stays 0 or
 * null. UserOrders wraps pages of it, and it shares OrderItemDto with OrderSubmit for the item
 * lines.
 */
package com.welvavia.yilanclient.dto.order;

import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.dto.item.ItemBasic;

import java.util.List;

public class OrderResult {

    /**
     * The response code and message share the object with the order data, so an instance may carry
     * a code while every other field is still null.
     */
    private int code;
    private String msg;
    private String identity;
    private String createTime;
    private String payTypeDesc;
    private String comments;

    private UserAddressDto userAddressDto;
    /**
     * Lists are stored and returned as the same reference, so changes made through a getter's
     * result show up in this object too.
     */
    private List<OrderItemDto> buyItems;
    /**
     * All four amounts are Strings and none is computed from the others here, so an actualPrice of
     * "18.00" is not checked against an itemsPrice of "20.00" minus a couponValue of "2.00";
     * keeping them consistent is left to whoever sets them.
     */
    private String actualPrice;
    private String couponValue;
    private String distributionPrice;
    private String itemsPrice;

    private List<OrderStatusDto> orderStatusList;
    private List<ItemBasic> refreshedSupermarketProducts;

    private String zhiFuBaoSignStr;

    /**
     * The order id is a long while deliverId below is an int, so the two ids are not
     * interchangeable without a cast.
     */
    private long orderId;

    private int deliverId;
    private String deliverPhone;

    /**
     * This object and zhiFuBaoSignStr are set independently of payType, and the class does not
     * require that only one of them is filled.
     */
    private WeixinPreOrder weixinPreOrder;

    /**
     * An int code beside the separate payTypeDesc text; setting one leaves the other unchanged.
     */
    private int payType;

    private List<OrderRefundDto> refunds;

    /**
     * Both times are plain Strings with no format enforced by this class.
     */
    private String distributionTime;
    private String yushouDistributionTime;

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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public UserAddressDto getUserAddressDto() {
        return userAddressDto;
    }

    public void setUserAddressDto(UserAddressDto userAddressDto) {
        this.userAddressDto = userAddressDto;
    }

    public List<OrderItemDto> getBuyItems() {
        return buyItems;
    }

    public void setBuyItems(List<OrderItemDto> buyItems) {
        this.buyItems = buyItems;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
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

    public List<OrderStatusDto> getOrderStatusList() {
        return orderStatusList;
    }

    public void setOrderStatusList(List<OrderStatusDto> orderStatusList) {
        this.orderStatusList = orderStatusList;
    }

    public List<ItemBasic> getRefreshedSupermarketProducts() {
        return refreshedSupermarketProducts;
    }

    public void setRefreshedSupermarketProducts(List<ItemBasic> refreshedSupermarketProducts) {
        this.refreshedSupermarketProducts = refreshedSupermarketProducts;
    }

    public String getZhiFuBaoSignStr() {
        return zhiFuBaoSignStr;
    }

    public void setZhiFuBaoSignStr(String zhiFuBaoSignStr) {
        this.zhiFuBaoSignStr = zhiFuBaoSignStr;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(int deliverId) {
        this.deliverId = deliverId;
    }

    public String getDeliverPhone() {
        return deliverPhone;
    }

    public void setDeliverPhone(String deliverPhone) {
        this.deliverPhone = deliverPhone;
    }

    public WeixinPreOrder getWeixinPreOrder() {
        return weixinPreOrder;
    }

    public void setWeixinPreOrder(WeixinPreOrder weixinPreOrder) {
        this.weixinPreOrder = weixinPreOrder;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public List<OrderRefundDto> getRefunds() {
        return refunds;
    }

    public void setRefunds(List<OrderRefundDto> refunds) {
        this.refunds = refunds;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }

    public String getYushouDistributionTime() {
        return yushouDistributionTime;
    }

    public void setYushouDistributionTime(String yushouDistributionTime) {
        this.yushouDistributionTime = yushouDistributionTime;
    }
}
