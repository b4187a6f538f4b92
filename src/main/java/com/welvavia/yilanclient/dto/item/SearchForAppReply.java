/*
 * Reply for a search: a status code and one page of matching items, together with the total match
 * count.
 */
package com.welvavia.yilanclient.dto.item;

import com.welvavia.yilanclient.model.Pagenation;

/**
 * 搜索结果。
 */
public class SearchForAppReply {

    private int code;
    /**
     * Its rows hold only this page, so a list that loads more pages appends each one and compares
     * its size with getTotal.
     */
    private Pagenation<ItemBasic> searchResult;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Pagenation<ItemBasic> getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(Pagenation<ItemBasic> searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public String toString() {
        return "SearchForAppReply [code=" + code + ", searchResult=" + searchResult + "]";
    }
}
