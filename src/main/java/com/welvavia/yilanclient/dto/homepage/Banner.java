/*
 * Plain holder with getters, setters and a toString. The toString embeds the item's own toString.
 */
package com.welvavia.yilanclient.dto.homepage;

import com.welvavia.yilanclient.dto.item.ItemBasic;

/**
 * 首页轮播图：图片地址和点击后打开的商品。
 */
public class Banner {

    private String image;
    /**
     * May be null. In that case toString prints itemBasic=null rather than failing.
     */
    private ItemBasic itemBasic;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ItemBasic getItemBasic() {
        return itemBasic;
    }

    public void setItemBasic(ItemBasic itemBasic) {
        this.itemBasic = itemBasic;
    }

    @Override
    public String toString() {
        return "Banner{" +
                "image='" + image + '\'' +
                ", itemBasic=" + itemBasic +
                '}';
    }
}
