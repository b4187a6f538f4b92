/*
 * Pairs a status code with a list of Category, the same type that CategoryMenuAdapter displays.
 */
package com.welvavia.yilanclient.dto.category;

import com.welvavia.yilanclient.dto.homepage.Category;

import java.util.List;

/**
 * All categories, for the category menu.
 */
public class CategoryListReply {

    private int code;
    /**
     * Can be handed straight to CategoryMenuAdapter, which reads the size and elements of this
     * same list.
     */
    private List<Category> objs;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Category> getObjs() {
        return objs;
    }

    public void setObjs(List<Category> objs) {
        this.objs = objs;
    }
}
