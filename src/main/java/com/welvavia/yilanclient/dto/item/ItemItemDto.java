/*
 * Links two items by id, item1Id and item2Id, and carries display data only for the second: its
 * title, name, first main image, price text, specify and stock figures. The entry has its own id,
 * separate from the two item ids. ItemDetailForApp holds a list of these as recommendItems. The
 * accessors store and return values as given, with no checks.
 */
package com.welvavia.yilanclient.dto.item;

/**
 * 相关商品DTO
 */
public class ItemItemDto {

    private long id;
    /**
     * The first item is known here only by its id; no title, image or price is kept for it.
     */
    private long item1Id;
    private long item2Id;
    private String item2Title;
    private String item2Name;//产品名称
    private String item2FirstMainImage;
    /**
     * The price is text, as with sellPrice elsewhere; item2StockBalance is an int that reads 0
     * until set.
     */
    private String item2Price;
    private String item2Specify;
    private int item2StockBalance;
    private String item2StockBalanceDesc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItem1Id() {
        return item1Id;
    }

    public void setItem1Id(long item1Id) {
        this.item1Id = item1Id;
    }

    public long getItem2Id() {
        return item2Id;
    }

    public void setItem2Id(long item2Id) {
        this.item2Id = item2Id;
    }

    public String getItem2Title() {
        return item2Title;
    }

    public void setItem2Title(String item2Title) {
        this.item2Title = item2Title;
    }

    public String getItem2Name() {
        return item2Name;
    }

    public void setItem2Name(String item2Name) {
        this.item2Name = item2Name;
    }

    public String getItem2FirstMainImage() {
        return item2FirstMainImage;
    }

    public void setItem2FirstMainImage(String item2FirstMainImage) {
        this.item2FirstMainImage = item2FirstMainImage;
    }

    public String getItem2Price() {
        return item2Price;
    }

    public void setItem2Price(String item2Price) {
        this.item2Price = item2Price;
    }

    public String getItem2Specify() {
        return item2Specify;
    }

    public void setItem2Specify(String item2Specify) {
        this.item2Specify = item2Specify;
    }

    public int getItem2StockBalance() {
        return item2StockBalance;
    }

    public void setItem2StockBalance(int item2StockBalance) {
        this.item2StockBalance = item2StockBalance;
    }

    public String getItem2StockBalanceDesc() {
        return item2StockBalanceDesc;
    }

    public void setItem2StockBalanceDesc(String item2StockBalanceDesc) {
        this.item2StockBalanceDesc = item2StockBalanceDesc;
    }

    @Override
    public String toString() {
        // Uses brackets and unquoted strings, unlike the braces and quotes of the other types, so
        // a null title prints as item2Title=null and an empty one as item2Title= with nothing
        // after it.
        return "ItemItemDto [id=" + id + ", item1Id=" + item1Id + ", item2Id=" + item2Id + ", item2Title="
                + item2Title + ", item2Name=" + item2Name + ", item2FirstMainImage=" + item2FirstMainImage
                + ", item2Price=" + item2Price + ", item2Specify=" + item2Specify + ", item2StockBalance="
                + item2StockBalance + ", item2StockBalanceDesc=" + item2StockBalanceDesc + "]";
    }
}
