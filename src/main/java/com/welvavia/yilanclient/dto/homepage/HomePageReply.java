/*
 * Carries a home page reply made of a numeric code and a message, plus three lists: banners, main
 * categories and ItemBasic items. Every field is public and also has a getter and setter, so
 * reading or writing the field directly has the same effect as using the accessor.
 */
package com.welvavia.yilanclient.dto.homepage;

import com.welvavia.yilanclient.dto.item.ItemBasic;

import java.util.List;

public class HomePageReply {
    public int code;
    public String msg;

    public List<Banner> recommendBanners;
    public List<Category> recommendMainCategories;
    public List<ItemBasic> recommendItems;

    /**
     * code reads 0 and msg reads null until something sets them.
     */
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

    public List<Banner> getRecommendBanners() {
        return recommendBanners;
    }

    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show through this object.
     */
    public void setRecommendBanners(List<Banner> recommendBanners) {
        this.recommendBanners = recommendBanners;
    }

    public List<Category> getRecommendMainCategories() {
        return recommendMainCategories;
    }

    public void setRecommendMainCategories(List<Category> recommendMainCategories) {
        this.recommendMainCategories = recommendMainCategories;
    }

    public List<ItemBasic> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(List<ItemBasic> recommendItems) {
        this.recommendItems = recommendItems;
    }

    /**
     * Unset lists print as null, for example recommendBanners=null, and empty lists print as [].
     */
    @Override
    public String toString() {
        return "HomePageReply{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", recommendBanners=" + recommendBanners +
                ", recommendMainCategories=" + recommendMainCategories +
                ", recommendItems=" + recommendItems +
                '}';
    }
}
