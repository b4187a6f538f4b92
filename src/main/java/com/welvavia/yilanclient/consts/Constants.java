/*
 * Holds shared constants for the app: a log tag, delivery defaults, the server address, title
 * prefixes, payment-way codes, storage file names, and the keys and values screens use to pass
 * state to each other. None of them are final, so any code can reassign them at runtime.
 */
package com.welvavia.yilanclient.consts;

/**
 * 常量的定义
 */
public class Constants {
    public static String LOG_TAG = "YILANG";
    /**
     * Delivery delay, counted in minutes.
     */
    public static int DELIVER_DELAY_MINUTES = 30;

    /**
     * Default delivery point, given as latitude and longitude in decimal degrees.
     */
    public static Double DELIVER_DEFAULT_LATITUDE = 31.149866;
    public static Double DELIVER_DEFAULT_LONGITUDE = 121.525967;

    public static String SERVER_ADDRESS = "http://www.shop.example/";

    /**
     * Both prefixes end with a space so the title text can follow directly.
     */
    public static String XIAN_HOU = "【现货】 ";
    public static String YU_SHOU = "【预售】 ";

    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Payment ways are int codes, 1 and 2, compared by value.
     */
    public static int PAY_WAY_ZHIFUBAO = 1;
    public static int PAY_WAY_WEIXING = 2;

    /**
     * These have no initializer, so both read 0 until some code assigns them.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static String USER_STORAGE_FILE_NAME = "userStorage";

    public static String DEFAULT_ADDRESS_STORAGE_FILE_NAME = "defaultAddressStorage";

    /**
     * The key under which the last screen is recorded; the values below name the possible screens.
     */
    public static String LAST_ACTIVITY = "lastActivity";
    public static String LAST_ACTIVITY_HOME = "homepage";
    public static String LAST_ACTIVITY_ORDER = "orderpage";
    public static String LAST_ACTIVITY_CART = "cartpage";//购物车页
    public static String LAST_ACTIVITY_ADD_MGR = "addmgr";
    public static String LAST_ACTIVITY_ADD_CHOOSE = "addchoose";

    public static String ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY = "orderDetailActivityOrderIdentity";
    public static String ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM = "orderDetailActivityOrderComeFrom";
    public static String ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM_PAYDOWN = "OrderDetailComeFromPayDown";
    public static String ORDER_DETAIL_DELIVER_ID = "orderDetailDeiverId";
    public static String ORDER_DETAIL_DELIVER_PHONE = "orderDetailDeiverPhone";

    /**
     * Button tags are the strings "1" to "4", so they must be compared with equals, not as
     * numbers.
     */
    public static String ORDER_DETAIL_BTN_TAG_REFRESH_ORDER = "1";
    public static String ORDER_DETAIL_BTN_TAG_CONTINUE_PAY = "2";
    public static String ORDER_DETAIL_BTN_TAG_CHECK_DELIVER = "3";
    public static String ORDER_DETAIL_BTN_TAG_REFUND = "4";

    public static String PERSONAL_ACTIVITY_SHOW_ORDER_TYPE = "personalActivityShowOrderType";
    /**
     * The "ALL" value is shared by the order filter and the coupon filter.
     */
    public static String PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_ALL = "ALL";
    public static String PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_TOBEPAID = "toBePaid";

    public static String PERSONAL_ACTIVITY_SHOW_COUPON_TYPE = "personalActivityShowCouponType";
    public static String PERSONAL_ACTIVITY_SHOW_COUPON_TYPE_ALL = "ALL";
    public static String PERSONAL_ACTIVITY_SHOW_COUPON_TYPE_AVAILABLE = "Available";

}
