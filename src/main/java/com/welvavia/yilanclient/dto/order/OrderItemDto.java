/*
 * Holds the values for one purchased item: its own id, the order and item ids it links, the count
 * bought, the price as text and display details such as title, picture link and chosen options.
 * OrderSubmit and OrderResult both carry lists of it. It is a mutable bean with no declared
 * constructor, so the implicit no-arg one leaves numbers at 0 and text at null until the setters
 * run.
 */
package com.welvavia.yilanclient.dto.order;

public class OrderItemDto {


    private long id;
    private long orderId;
    private long itemId;
    private int buyNumber;

    /**
     * Kept as a String rather than a number, so any arithmetic needs parsing first, and the class
     * itself never checks the format.
     */
    private String buyPrice;
    private int itemUnit;
    private String itemSpecify;
    private String itemTitle;
    private String itemMainPicUrl;
    private String serviceOptionChoosed;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public int getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(int itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemSpecify() {
        return itemSpecify;
    }

    public void setItemSpecify(String itemSpecify) {
        this.itemSpecify = itemSpecify;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemMainPicUrl() {
        return itemMainPicUrl;
    }

    public void setItemMainPicUrl(String itemMainPicUrl) {
        this.itemMainPicUrl = itemMainPicUrl;
    }

    public String getServiceOptionChoosed() {
        return serviceOptionChoosed;
    }

    public void setServiceOptionChoosed(String serviceOptionChoosed) {
        this.serviceOptionChoosed = serviceOptionChoosed;
    }

    /**
     * Declared below the accessors but an ordinary private field like the others, and it also
     * starts as null.
     */
    private String yushouStoptime;

    public String getYushouStoptime() {
        return yushouStoptime;
    }

    public void setYushouStoptime(String yushouStoptime) {
        this.yushouStoptime = yushouStoptime;
    }
}
