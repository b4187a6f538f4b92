/*
 * Holds an image address and its pixel size, with accessors and a toString.
 */
package com.welvavia.yilanclient.dto.item;

/**
 * 商品图片。Width and height are the image's own pixels; callers use only their ratio.
 */
public class ItemImageDto {

    private String fullImageName;//图片完整地址
    /**
     * To show the image at a given width, scale the height by this ratio. For example, an 800x600
     * image drawn 400 wide gets 400*600/800 = 300 high. Callers must guard a zero imgWidth before
     * dividing.
     */
    private int imgWidth;
    private int imgHeight;

    public String getFullImageName() {
        return fullImageName;
    }

    public void setFullImageName(String fullImageName) {
        this.fullImageName = fullImageName;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    @Override
    public String toString() {
        return "ItemImageDto [fullImageName=" + fullImageName + ", imgWidth=" + imgWidth + ", imgHeight="
                + imgHeight + "]";
    }
}
