/*
 * Holds business flags that change while the app runs and are shared across screens.
 */
package com.welvavia.yilanclient.consts;

/**
 * 全局业务标志，系统运行过程中会改变
 */
public class GlobalFlag {

    /**
     * 是否需要刷新订单列表页。
     * 初始值：false。
     */
    public static volatile boolean NEED_REFRESH_ORDER_LIST_PAGE = false;

    /**
     * Starts empty and, unlike the flag above, is not volatile.
     */
    public static String ORDER_DETAIL_LAST_SHOW_ITEM_IDENTITY = "";

}
