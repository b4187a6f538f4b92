/*
 * Bundles a reply status (code and msg) with the full detail of one item: names, price text,
 * stock, status, category, creation time, image and attribute lists, recommended ItemItemDto
 * entries, and three optional service slots. All fields are private, so the getters and setters
 * are the only way in. None of them validates or copies anything, so each stores and returns
 * exactly the object it was given. toString puts every field, including nested lists, into one
 * line.
 */
package com.welvavia.yilanclient.dto.item;

import java.util.Date;
import java.util.List;

public class ItemDetailForApp {
    /**
     * code and msg sit in the same object as the item fields, so a reply that carries only a
     * status still has id 0, null strings and null lists unless those are set.
     */
    private int code;
    private String msg;
    private long id;
    private String name;
    private String sellPrice;//产品价格
    private int stockBalance;
    /**
     * java.util.Date is mutable and the setter keeps the caller's instance; changing that Date
     * afterwards, or the one returned by getCreateTime, also changes this object's time.
     */
    private Date createTime;
    private int status;
    private String title;
    private String categoryDesc;
    /**
     * category is a number and categoryDesc is separate text; setting one leaves the other
     * unchanged.
     */
    private int category;
    private String uuid;
    /**
     * firstMainImage is a single String held apart from the mainImages list, and nothing here
     * derives one from the other, so each is set on its own.
     */
    private String firstMainImage;

    private String specify;
    private String yushouStoptime;

    private List<ItemAttributesDto> attributes;//属性列表
    /**
     * mainImages and descImages share the ItemImageDto type and differ only by field, so passing
     * one list to the other's setter still compiles.
     */
    private List<ItemImageDto> mainImages;//产品主图
    private List<ItemImageDto> descImages;//产品详情介绍
    /**
     * Recommended items here are ItemItemDto entries, unlike HomePageReply, which lists ItemBasic.
     */
    private List<ItemItemDto> recommendItems;//推荐的产品

    /**
     * There are three service option slots as in ItemBasic, but no field for the option the user
     * chose.
     */
    private String serviceOptionTitle;//可选服务-标题
    private String serviceOption1;//可选服务1
    private String serviceOption2;//可选服务2
    private String serviceOption3;//可选服务3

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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getStockBalance() {
        return stockBalance;
    }

    public void setStockBalance(int stockBalance) {
        this.stockBalance = stockBalance;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFirstMainImage() {
        return firstMainImage;
    }

    public void setFirstMainImage(String firstMainImage) {
        this.firstMainImage = firstMainImage;
    }

    public List<ItemAttributesDto> getAttributes() {
        return attributes;
    }

    /**
     * The list is stored by reference, so adding to the caller's list afterwards also adds to it
     * here.
     */
    public void setAttributes(List<ItemAttributesDto> attributes) {
        this.attributes = attributes;
    }

    public List<ItemImageDto> getMainImages() {
        return mainImages;
    }

    public void setMainImages(List<ItemImageDto> mainImages) {
        this.mainImages = mainImages;
    }

    public List<ItemImageDto> getDescImages() {
        return descImages;
    }

    public void setDescImages(List<ItemImageDto> descImages) {
        this.descImages = descImages;
    }

    public List<ItemItemDto> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(List<ItemItemDto> recommendItems) {
        this.recommendItems = recommendItems;
    }

    public String getSpecify() {
        return specify;
    }

    public void setSpecify(String specify) {
        this.specify = specify;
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

    public String getYushouStoptime() {
        return yushouStoptime;
    }

    public void setYushouStoptime(String yushouStoptime) {
        this.yushouStoptime = yushouStoptime;
    }

    /**
     * The Date prints through Date.toString and lists through their elements' toString, so an
     * empty list shows as [] and an unset one as null.
     */
    @Override
    public String toString() {
        return "ItemDetailForApp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", stockBalance=" + stockBalance +
                ", createTime=" + createTime +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", categoryDesc='" + categoryDesc + '\'' +
                ", category=" + category +
                ", uuid='" + uuid + '\'' +
                ", firstMainImage='" + firstMainImage + '\'' +
                ", specify='" + specify + '\'' +
                ", yushouStoptime='" + yushouStoptime + '\'' +
                ", attributes=" + attributes +
                ", mainImages=" + mainImages +
                ", descImages=" + descImages +
                ", recommendItems=" + recommendItems +
                ", serviceOptionTitle='" + serviceOptionTitle + '\'' +
                ", serviceOption1='" + serviceOption1 + '\'' +
                ", serviceOption2='" + serviceOption2 + '\'' +
                ", serviceOption3='" + serviceOption3 + '\'' +
                '}';
    }
}
