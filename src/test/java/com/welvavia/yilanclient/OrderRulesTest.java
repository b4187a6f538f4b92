/*
 * Robolectric tests of the rules behind an order. They cover which delivery day and hour the order
 * screen offers at a given local time, how the delivery fee and coupon change the total, how the
 * server reprices an order and refuses a coupon, and how OrderStatusValue maps ids. Tests fill the
 * static cart through OrderTest's helpers or addStrawberries and set the clock with atLocalTime.
 * They then build a new OrderActivity with order(), so its defaults are computed at that time.
 * picker opens the delivery time dialog fragment, and periods counts the hour rows in a part of
 * it.
 */
package com.welvavia.yilanclient;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.welvavia.shopserver.Model;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.enums.OrderStatusValue;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.ui.order.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.welvavia.yilanclient.OrderTest.APPLES;
import static com.welvavia.yilanclient.OrderTest.EGGS;
import static com.welvavia.yilanclient.OrderTest.MILK;
import static com.welvavia.yilanclient.OrderTest.RICE;
import static com.welvavia.yilanclient.OrderTest.addFromHome;
import static com.welvavia.yilanclient.OrderTest.loaded;
import static com.welvavia.yilanclient.OrderTest.row;
import static com.welvavia.yilanclient.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rules that ordering rests on: the delivery time by the time of day, the delivery fee and coupon
 * choice, the server's order rules and OrderStatusValue.
 */
public class OrderRulesTest extends AppTest {

    /** A new order screen for the cart as it is, opened as the cart opens it. */
    static OrderActivity order() {
        // The activity is built directly rather than from the cart tab and reads ShopcartHelper's
        // static cart as it stands; loaded waits for its summary list and receipt name.
        return loaded(Robolectric.buildActivity(OrderActivity.class).setup().get());
    }

    /** The time picker window, after tapping the time row. */
    static View picker(OrderActivity order) {
        order.findViewById(R.id.order_distribution_time_view).performClick();
        settle();
        // The dialog fragment is found by the tag the order screen adds it under. If it was never
        // added, this line throws.
        return ((DialogFragment) order.getSupportFragmentManager().findFragmentByTag("distributionTimeChooser")).getView();
    }

    /**
     * Counts the hour rows of whatever part is passed: the whole picker, or its spot or presale
     * window.
     */
    static int periods(View part) {
        return ((ListView) part.findViewById(R.id.distribution_time_picker_time_options_view)).getAdapter().getCount();
    }

    /**
     * Builds the month-and-day text the order screen shows for today plus the given number of
     * days.
     */
    static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("M月d日").format(c.getTime());
    }

    /** Presale strawberries (丹东红颜草莓) put straight into the cart, whatever the presale cut-off. */
    static void addStrawberries() {
        // Adds the item straight to ShopcartHelper's static list, with id 12, a price, stock, a
        // bought quantity of one and a presale stop time, without going through any screen.
        ItemBasic presale = new ItemBasic();
        presale.setId(12);
        presale.setSellPrice("39.0");
        presale.setStockBalance(10);
        presale.setUserBuyNumber(1);
        presale.setYushouStoptime("17");
        ShopcartHelper.itemInShopCart.add(presale);
    }

    /** Delivery time before, inside and after the day's window: default text and what the picker offers, after a rebuild too. */
    @Test
    public void deliveryTimeAcrossTheDay() {
        HomeActivity home = OrderTest.launchLoggedIn(this);
        addFromHome(home, EGGS);
        addStrawberries();
        // At 5:00 the spot goods get today's first slot and the presale goods get tomorrow's first
        // slot, shown as two separate lines.
        atLocalTime(5, 0);
        OrderActivity early = order();
        assertEquals("【现货】 今天 " + day(0) + " 08:00-09:00", text(early, R.id.order_distribution_time));
        assertEquals("【预售】 明天 " + day(1) + " 08:00-09:00", text(early, R.id.order_distribution_time_yushou));
        View window = picker(early);
        // Fourteen hour slots make a full day from 08:00 to 22:00. At 12:10 the first slot is
        // 13:00-14:00 and nine remain (starts 13 to 21), so starts 8 to 21 give fourteen.
        assertEquals(14, periods(window.findViewById(R.id.distribution_time_window_xianhou)));
        View presale = window.findViewById(R.id.distribution_time_window_yushou);
        assertTrue(shown(presale));
        assertEquals(14, periods(presale));
        // The presale window offers all fourteen slots but hides its today choice.
        assertFalse(shown(presale.findViewById(R.id.distribution_time_picker_today)));
        // 窗口开着时订单页重建（如转屏）不带回旧窗口；连不上服务器时不弹出
        ActivityController<OrderActivity> turned = Robolectric.buildActivity(OrderActivity.class).setup();
        picker(loaded(turned.get()));
        // The activity is recreated while the picker is open. The new activity then opens its own
        // picker, which still shows fourteen presale rows.
        assertEquals(14, periods(picker(loaded(turned.recreate().get())).findViewById(R.id.distribution_time_window_yushou)));
        // Port 1 on localhost is used as an address that nothing answers, and with it no picker
        // fragment gets added. The real address is restored for the order screens that follow.
        Constants.SERVER_ADDRESS = "http://127.0.0.1:1/";
        OrderActivity offline = Robolectric.buildActivity(OrderActivity.class).setup().get();
        offline.findViewById(R.id.order_distribution_time_view).performClick();
        settle();
        assertNull(offline.getSupportFragmentManager().findFragmentByTag("distributionTimeChooser"));
        Constants.SERVER_ADDRESS = server.baseUrl();

        // Index 1 is the strawberries, added after the eggs, so removing it leaves only spot
        // goods.
        ShopcartHelper.itemInShopCart.remove(1);
        atLocalTime(12, 10);
        OrderActivity noon = order();
        assertEquals("今天 " + day(0) + " 13:00-14:00", text(noon, R.id.order_distribution_time));
        // With no presale item in the cart, the presale time line is hidden.
        assertFalse(shown(noon.findViewById(R.id.order_distribution_time_yushou)));
        ListView today = picker(noon).findViewById(R.id.distribution_time_picker_time_options_view);
        assertEquals(9, today.getAdapter().getCount());
        assertEquals("13:00-14:00", row(today, 0, R.id.distribution_time_choose_item_time_period));

        addStrawberries();
        // At 22:00 the default moves to tomorrow's first slot. The picker shows tomorrow's
        // fourteen slots, with neither the today choice nor a separate presale window, even though
        // the strawberries are in the cart again.
        atLocalTime(22, 0);
        OrderActivity late = order();
        assertEquals("明天 " + day(1) + " 08:00-09:00", text(late, R.id.order_distribution_time));
        assertFalse(shown(late.findViewById(R.id.order_distribution_time_yushou)));
        window = picker(late);
        assertFalse(shown(window.findViewById(R.id.distribution_time_picker_today)));
        assertEquals(14, periods(window));
        assertFalse(shown(window.findViewById(R.id.distribution_time_window_yushou)));
    }

    /** The window's edges: the earliest delivery exactly at its start or its end, or past midnight. */
    @Test
    public void deliveryTimeAtTheWindowEdges() {
        HomeActivity home = OrderTest.launchLoggedIn(this);
        addFromHome(home, EGGS);
        // 6:30 still gives today's first slot, 08:00-09:00, with all fourteen slots. 20:30 and
        // 23:45 both move to tomorrow's first slot.
        atLocalTime(6, 30);
        OrderActivity start = order();
        assertEquals("今天 " + day(0) + " 08:00-09:00", text(start, R.id.order_distribution_time));
        assertEquals(14, periods(picker(start)));
        atLocalTime(20, 30);
        OrderActivity end = order();
        assertEquals("明天 " + day(1) + " 08:00-09:00", text(end, R.id.order_distribution_time));
        assertEquals(14, periods(picker(end)));
        atLocalTime(23, 45);
        assertEquals("明天 " + day(1) + " 08:00-09:00", text(order(), R.id.order_distribution_time));
    }

    /**
     * Delivery fee under 39 yuan; the 10-yuan coupon from 59 yuan, else the 6-yuan one, else none;
     * the server prices the order from its own catalogue and checks the coupon.
     */
    @Test
    public void deliveryFeeAndCoupon() {
        HomeActivity home = OrderTest.launchLoggedIn(this);
        addFromHome(home, RICE);
        OrderActivity ten = order();
        // Rice alone costs 59.0. That is at or above 39, so the fee row reads 0, and it meets the
        // 10-yuan coupon's 59 threshold, so the total is 59.0 − 10 = 49.0.
        assertEquals("￥ 0", row((ListView) ten.findViewById(R.id.item_summary_listview), 1, R.id.order_summary_price));
        assertEquals("10元优惠券（满59元可用）", text(ten, R.id.order_coupon_used_coupon));
        assertEquals("49.0", text(ten, R.id.order_total_pay));
        // 服务端按自己的价格计算：降价到 58 元后 10 元券不可用
        server.items.get(25L).sellPrice = "58.0";
        ten.findViewById(R.id.order_submit_order).performClick();
        // The server checks the coupon against its own 58.0 price and refuses the order. The count
        // stays at the six seeded orders, and coupon 0 keeps status 1.
        waitUntil(() -> "添加订单失败。优惠券不可用，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, server.orders.size());
        assertEquals(1, server.coupons.get(0).status);

        // Tapping the coupon row turns the coupon off, so the resubmitted order carries no coupon
        // and is accepted as the seventh.
        ten.findViewById(R.id.order_coupon_info_view).performClick();
        ten.findViewById(R.id.order_submit_order).performClick();
        waitUntil(() -> server.orders.size() == 7);
        Model.Order placed = server.ordersOf(DEMO_UUID).get(0);
        // The server records 58.0 for items, no fee since 58 is at least 39, no coupon, and 58.0
        // actual. Its stock for item 25 is expected to read 19 afterwards.
        assertEquals("58.0", placed.itemsPrice);
        assertEquals("0", placed.distributionPrice);
        assertEquals("0", placed.couponValue);
        assertEquals("58.0", placed.actualPrice);
        assertEquals(19, server.items.get(25L).stockBalance);

        ShopcartHelper.clearShopcart();
        addFromHome(home, EGGS, APPLES, MILK);
        OrderActivity six = order();
        // 16.8 + 15.8 + 12.5 = 45.1, so there is no fee. That is below 59, so the 6-yuan coupon
        // applies: 45.1 − 6 = 39.1.
        assertEquals("6元优惠券", text(six, R.id.order_coupon_used_coupon));
        assertEquals("39.1", text(six, R.id.order_total_pay));

        // Every 6-yuan coupon is set to status 2, which leaves none the eggs-only order below can
        // use.
        for (Model.Coupon c : server.coupons) {
            if (c.value == 6) {
                c.setStatus(2);
            }
        }
        ShopcartHelper.clearShopcart();
        addFromHome(home, EGGS);
        OrderActivity none = order();
        assertTrue(shown(none.findViewById(R.id.order_empty_coupon_info)));
        assertFalse(shown(none.findViewById(R.id.order_coupon_info_view)));
        // 16.8 plus the 5-yuan fee for totals under 39 gives 21.8. The empty coupon panel is shown
        // in place of the coupon row.
        assertEquals("21.8", text(none, R.id.order_total_pay));
    }

    /** OrderStatusValue's lookups: the description list leaves out 3 and 10, the id lookup does not. */
    @Test
    public void orderStatusValueLookups() {
        assertEquals("支付成功", OrderStatusValue.getOrderStatusValueDesc(2));
        assertEquals("", OrderStatusValue.getOrderStatusValueDesc(3));
        assertEquals("", OrderStatusValue.getOrderStatusValueDesc(10));
        assertSame(OrderStatusValue.PAY_FAILED, OrderStatusValue.getOrderStatusValueById(3));
        assertSame(OrderStatusValue.ORDER_CLOSED_TIMEOUT, OrderStatusValue.getOrderStatusValueById(10));
        assertNull(OrderStatusValue.getOrderStatusValueById(11));
    }
}
