/*
 * Reply for one page of items in a category, carrying that page's items and an overall count.
 */
package com.welvavia.yilanclient.dto.category;

import com.welvavia.yilanclient.dto.item.ItemBasic;

import java.util.List;

/**
 * One page of a category's items. total counts all items of the category, not just this page.
 */
public class ItemsOfCategory {

    private int code;
    private List<ItemBasic> items;
    /**
     * Compare this with the number of items loaded so far to tell whether another page remains.
     * For example, a total of 45 with pages of 20 means pages of 20, 20 and 5.
     */
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ItemBasic> getItems() {
        return items;
    }

    public void setItems(List<ItemBasic> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
