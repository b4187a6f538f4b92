/*
 * Keeps static references to the four home tab buttons so cart code can update the cart tab's
 * badge count.
 */
package com.welvavia.yilanclient.model;

import com.welvavia.yilanclient.utils.BadgeUtil;
import com.welvavia.yilanclient.widgets.BadgeRadioButton;

public class BadgeRadioButtonHelper {
    /**
     * Must be assigned by the screen that creates the tabs before setCartNum runs.
     */
    public static BadgeRadioButton home_tab_main, home_tab_category, home_tab_cart, home_tab_person;

    public static BadgeUtil.Notifier badgeNotifier;

    /**
     * 设置购物车数量
     */
    public static void setCartNum(int num) {
        // Throws if home_tab_cart has not been assigned yet.
        home_tab_cart.update(num);
    }

}
