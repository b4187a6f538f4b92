/*
 * One product category with an id, a name and an icon address. The public fields and the accessors
 * read the same storage.
 */
package com.welvavia.yilanclient.dto.homepage;

/**
 * 商品分类。As in HomePageReply, fields are public as well as having accessors.
 */
public class Category {
    /**
     * CategoryMenuAdapter.getItemId returns this value, so it identifies the category whatever its
     * list position.
     */
    public long id;
    /**
     * CategoryMenuAdapter reads this field directly rather than through getName.
     */
    public String name;
    public String iconImage;//分类图标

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

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", iconImage='" + iconImage + '\'' +
                '}';
    }
}
