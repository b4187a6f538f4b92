/*
 * Generic page of results used by the search reply, with a toString listing both fields.
 */
package com.welvavia.yilanclient.model;

import java.util.List;

/**
 * 分页结果：total 是全部记录数，rows 只是当前这一页。
 */
public class Pagenation<T> {

    /**
     * The page count is total divided by page size, rounded up. For example, 45 records at 20 per
     * page give 3 pages.
     */
    private int total;
    private List<T> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "Pagenation [total=" + total + ", rows=" + rows + "]";
    }
}
