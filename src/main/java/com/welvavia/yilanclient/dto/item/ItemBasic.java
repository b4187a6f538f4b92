/*
 * Holds the short form of one item: an id, title, price text, main image, specify, stock figures,
 * up to three optional service choices plus the chosen one, and a yushouStoptime string. All
 * fourteen fields are public and each has a plain getter and setter with no checks, so any value,
 * including null or a negative int, is stored as given.
 */
package com.welvavia.yilanclient.dto.item;

public class ItemBasic {
    public long id;
    public String title;
    /**
     * The price is kept as a String, so sorting or summing needs parsing first; compared as
     * strings, "10.00" sorts before "9.90".
     */
    public String sellPrice ;//产品价格
    public String mainImage;
    public String specify;
    /**
     * stockBalance and userBuyNumber are ints that read 0 until set, and nothing here ties them to
     * stockBalanceDesc, which is set on its own.
     */
    public int stockBalance;
    public int userBuyNumber;
    public String stockBalanceDesc;
    public String serviceOptionTitle;//可选服务-标题
    /**
     * There are exactly three option slots; a fourth option would need a new field, new accessors
     * and a new toString entry.
     */
    public String serviceOption1;//可选服务1
    public String serviceOption2;//可选服务2
    public String serviceOption3;//可选服务3
    /**
     * serviceOptionChoosed is an independent String, and no code here checks that it matches one
     * of the three options.
     */
    public String serviceOptionChoosed;//可选服务-用户已选的
    public String yushouStoptime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getSpecify() {
        return specify;
    }

    public void setSpecify(String specify) {
        this.specify = specify;
    }

    public int getStockBalance() {
        return stockBalance;
    }

    public void setStockBalance(int stockBalance) {
        this.stockBalance = stockBalance;
    }

    public int getUserBuyNumber() {
        return userBuyNumber;
    }

    public void setUserBuyNumber(int userBuyNumber) {
        this.userBuyNumber = userBuyNumber;
    }

    public String getStockBalanceDesc() {
        return stockBalanceDesc;
    }

    public void setStockBalanceDesc(String stockBalanceDesc) {
        this.stockBalanceDesc = stockBalanceDesc;
    }

    public String getServiceOptionTitle() {
        return serviceOptionTitle;
    }

    public void setServiceOptionTitle(String serviceOptionTitle) {
        this.serviceOptionTitle = serviceOptionTitle;
    }

    public String getServiceOption1() {
        return serviceOption1;
    }

    public void setServiceOption1(String serviceOption1) {
        this.serviceOption1 = serviceOption1;
    }

    public String getServiceOption2() {
        return serviceOption2;
    }

    public void setServiceOption2(String serviceOption2) {
        this.serviceOption2 = serviceOption2;
    }

    public String getServiceOption3() {
        return serviceOption3;
    }

    public void setServiceOption3(String serviceOption3) {
        this.serviceOption3 = serviceOption3;
    }

    public String getServiceOptionChoosed() {
        return serviceOptionChoosed;
    }

    public void setServiceOptionChoosed(String serviceOptionChoosed) {
        this.serviceOptionChoosed = serviceOptionChoosed;
    }

    public String getYushouStoptime() {
        return yushouStoptime;
    }

    public void setYushouStoptime(String yushouStoptime) {
        this.yushouStoptime = yushouStoptime;
    }

    /**
     * String fields are wrapped in single quotes, so a null title prints as title='null', which
     * looks like the text null; numbers print without quotes.
     */
    @Override
    public String toString() {
        return "ItemBasic{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", mainImage='" + mainImage + '\'' +
                ", specify='" + specify + '\'' +
                ", stockBalance=" + stockBalance +
                ", userBuyNumber=" + userBuyNumber +
                ", stockBalanceDesc='" + stockBalanceDesc + '\'' +
                ", serviceOptionTitle='" + serviceOptionTitle + '\'' +
                ", serviceOption1='" + serviceOption1 + '\'' +
                ", serviceOption2='" + serviceOption2 + '\'' +
                ", serviceOption3='" + serviceOption3 + '\'' +
                ", serviceOptionChoosed='" + serviceOptionChoosed + '\'' +
                ", yushouStoptime='" + yushouStoptime + '\'' +
                '}';
    }
}
