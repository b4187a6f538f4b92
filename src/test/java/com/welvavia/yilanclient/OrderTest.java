/*
 * Robolectric tests of ordering from the cart to payment and after: submitting with Alipay and
 * WeChat, short stock, a missing address, the paged order and coupon lists, the order detail
 * screen, the deliverer map and the WeChat pay callback. The static helpers here are shared with
 * OrderRulesTest. launchLoggedIn, addFromHome and openOrder walk the app from home through the
 * cart to OrderActivity, and loaded, row and text read its views once its data has arrived.
 * Assertions check both the screens and the test server's orders, coupons, items and deliverers.
 * The server starts with six orders, so a new order makes seven.
 */
package com.welvavia.yilanclient;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvavia.shopserver.Model;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.consts.GlobalFlag;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.PersonalActivity;
import com.welvavia.yilanclient.ui.address.AddAddressActivity;
import com.welvavia.yilanclient.ui.cart.CartActivity;
import com.welvavia.yilanclient.ui.coupon.CouponListActivity;
import com.welvavia.yilanclient.ui.deliver.DeliverInfoActivity;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.ui.home.IndexActivity;
import com.welvavia.yilanclient.ui.order.OrderActivity;
import com.welvavia.yilanclient.ui.order.OrderDetailActivity;
import com.welvavia.yilanclient.ui.order.OrderListActivity;
import com.welvavia.yilanclient.utils.WxPayUtil;
import com.welvavia.yilanclient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Placing and paying an order, the order list and detail, the deliverer,
 * coupons and the WeChat pay result.
 */
public class OrderTest extends AppTest {
    // 首页推荐商品的位置：散养土鸡蛋 16.8，烟台红富士苹果 15.8，五常稻花香大米 59.0，鲜牛奶 12.5
    static final int EGGS = 2, APPLES = 3, RICE = 6, MILK = 7;

    /** Launches the app with the demo user logged in. */
    static HomeActivity launchLoggedIn(AppTest test) {
        HomeActivity home = test.launch();
        logIn();
        return home;
    }

    /** Taps the add-to-cart button of the home page's recommended items at these positions. */
    static void addFromHome(HomeActivity home, int... positions) {
        // Waits for the recommended grid to fill, because the positions below are bound against
        // its adapter.
        final RecyclerView items = currentTab(home).findViewById(R.id.items_recycleview);
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        IndexActivity.ItemBasicRecyclerViewAdapter adapter = (IndexActivity.ItemBasicRecyclerViewAdapter) items.getAdapter();
        for (int position : positions) {
            // A fresh holder of view type 0 is bound at each position and its add button clicked.
            // A position given twice therefore adds the item twice, as
            // stockChangedDialogRefreshesCart does with APPLES.
            IndexActivity.ItemBasicRecyclerViewAdapter.ViewHolder holder = adapter.createViewHolder(items, 0);
            adapter.bindViewHolder(holder, position);
            holder.mHomeListItemAddToShopCart.performClick();
        }
    }

    /** Goes to the cart tab and taps its go-to-order button; waits for the order screen's data. */
    static OrderActivity openOrder(HomeActivity home) {
        home.findViewById(R.id.home_tab_cart).performClick();
        Activity cart = currentTab(home);
        // Fails early if clicking the cart tab did not make CartActivity current.
        assertTrue(cart instanceof CartActivity);
        cart.findViewById(R.id.cart_go_order_page).performClick();
        return loaded(follow(cart, OrderActivity.class));
    }

    static OrderActivity loaded(final OrderActivity order) {
        final ListView summary = order.findViewById(R.id.item_summary_listview);
        // Both conditions are needed: the item summary adapter, and a receipt name that fills only
        // once an address is shown.
        waitUntil(() -> summary.getAdapter() != null && text(order, R.id.order_receipt_name).length() > 0);
        return order;
    }

    /** Text of the row at this position of a list, as its adapter draws it. */
    static String row(ListView list, int position, int id) {
        // A fresh row view is built for the position, so the text is whatever the adapter binds,
        // whether or not the row is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Pulls up at the list's end while the server answers a non-zero code, then while it is out of reach. */
    void pullUpFailing(ListView list) {
        // The first address is the server's path that answers a non-zero code, and the second is a
        // local port that nothing listens on. Selecting the last row at each address is the
        // pull-up that asks for the next page.
        for (String down : new String[]{server.baseUrl() + "down/", "http://127.0.0.1:1/"}) {
            Constants.SERVER_ADDRESS = down;
            list.setSelection(list.getAdapter().getCount() - 1);
            settle();
        }
        // The address is restored so later requests reach the server again, which lets the
        // caller's next pull-up load the page the failed ones asked for.
        Constants.SERVER_ADDRESS = server.baseUrl();
    }

    Model.Order lastOrder() {
        // Index 0 of ordersOf is taken as the demo user's newest order.
        return server.ordersOf(DEMO_UUID).get(0);
    }

    /** Address, time chosen in the picker, coupon toggled, Alipay, comment; cancelled pay → status 3, detail. */
    @Test
    public void placeOrderAlipayCancelled() {
        // At 10:00 the default delivery slot is 11:00-12:00, as the assertion below expects.
        atLocalTime(10, 0);
        HomeActivity home = launchLoggedIn(this);
        addFromHome(home, EGGS, APPLES);
        final OrderActivity order = openOrder(home);
        assertEquals("李四", text(order, R.id.order_receipt_name));
        assertEquals("东方城市花园", text(order, R.id.order_receipt_xiaoqu));
        assertTrue(text(order, R.id.order_distribution_time).endsWith(" 11:00-12:00"));
        // 32.6 元：配送费 5，6 元优惠券
        ListView summary = order.findViewById(R.id.item_summary_listview);
        // Eggs 16.8 + apples 15.8 = 32.6, which is under 39, so the fee row reads 5. With the
        // 6-yuan coupon: 32.6 + 5 − 6 = 31.6.
        assertEquals("￥ 5", row(summary, 1, R.id.order_summary_price));
        assertEquals("6元优惠券", text(order, R.id.order_coupon_used_coupon));
        assertEquals("31.6", text(order, R.id.order_total_pay));
        // Each tap on the coupon row toggles it: off gives 37.6, and on again gives 31.6 with a −6
        // summary row.
        order.findViewById(R.id.order_coupon_info_view).performClick();
        assertEquals("37.6", text(order, R.id.order_total_pay));
        order.findViewById(R.id.order_coupon_info_view).performClick();
        assertEquals("31.6", text(order, R.id.order_total_pay));
        assertEquals("￥ -6", row(summary, 2, R.id.order_summary_price));

        order.findViewById(R.id.order_distribution_time_view).performClick();
        settle();
        View picker = ((DialogFragment) order.getSupportFragmentManager().findFragmentByTag("distributionTimeChooser")).getView();
        // Tomorrow's list has fourteen slots, and row 1 is the second, 09:00-10:00.
        picker.findViewById(R.id.distribution_time_picker_tomorrow_choose).performClick();
        ListView periods = picker.findViewById(R.id.distribution_time_picker_time_options_view);
        assertEquals(14, periods.getAdapter().getCount());
        periods.getAdapter().getView(1, null, periods).findViewById(R.id.distribution_time_choose_item_view).performClick();
        picker.findViewById(R.id.distribution_time_picker_ok).performClick();
        String time = text(order, R.id.order_distribution_time);
        assertTrue(time, time.startsWith("明天 ") && time.endsWith(" 09:00-10:00"));

        // Alipay is chosen with no PayTask result set, and the test expects the cancelled-payment
        // toast once the order screen finishes.
        order.findViewById(R.id.order_payway_zhifubao_chooser).performClick();
        ((EditText) order.findViewById(R.id.order_comment_content)).setText("放门口");
        order.findViewById(R.id.order_submit_order).performClick();
        waitUntil(order::isFinishing);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Model.Order placed = lastOrder();
        // The server order has status 3 and keeps the chosen time text, the comment, address 2 and
        // the discounted price. Coupon 1 is marked 2, and the cart is emptied even though payment
        // was cancelled.
        assertEquals(3, placed.status());
        assertEquals(time, placed.distributionTime);
        assertEquals("放门口", placed.comments);
        assertEquals(2, placed.addressId);
        assertEquals("31.6", placed.actualPrice);
        assertEquals(2, server.coupons.get(1).status);
        assertTrue(ShopcartHelper.itemInShopCart.isEmpty());
        // The finished order screen opens the new order's detail, which must come to show that
        // order's identity.
        OrderDetailActivity detail = follow(order, OrderDetailActivity.class);
        waitUntil(() -> placed.identity.equals(text(detail, R.id.order_detail_order_number)));
    }

    /** WeChat (the default) with no WeChat installed pays nothing; Alipay answering 9000 → status 2. */
    @Test
    public void payByWeChatThenAlipayPaid() {
        atLocalTime(10, 0);
        HomeActivity home = launchLoggedIn(this);
        addFromHome(home, RICE);
        OrderActivity order = openOrder(home);
        // WeChat is the default way. The server gets the order with status 1 and pay type 2, but
        // the screen stays open, nothing is started and the cart keeps its item.
        order.findViewById(R.id.order_submit_order).performClick();
        waitUntil(() -> server.orders.size() == 7);
        settle();
        assertEquals(1, lastOrder().status());
        assertEquals(2, lastOrder().payType);
        assertFalse(order.isFinishing());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(1, ShopcartHelper.itemInShopCart.size());

        // A second order screen for the same cart, now with Alipay and a 9000 result, finishes and
        // leaves the newest order at status 2 with pay type 1.
        OrderActivity again = loaded(Robolectric.buildActivity(OrderActivity.class).setup().get());
        again.findViewById(R.id.order_payway_zhifubao_chooser).performClick();
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        again.findViewById(R.id.order_submit_order).performClick();
        waitUntil(again::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lastOrder().status());
        assertEquals(1, lastOrder().payType);
    }

    /** The server answers short stock (code 2); the dialog's OK refills the cart from its answer. */
    @Test
    public void stockChangedDialogRefreshesCart() {
        HomeActivity home = launchLoggedIn(this);
        addFromHome(home, EGGS, APPLES, APPLES);
        OrderActivity order = openOrder(home);
        assertEquals("￥ 48.4", text(order, R.id.item_list_total_price));
        // The cart held eggs (item 5) once and apples (item 11) twice: 16.8 + 2 × 15.8 = 48.4. Now
        // eggs go out of stock and apples drop to one.
        server.items.get(5L).stockBalance = 0;
        server.items.get(11L).stockBalance = 1;
        order.findViewById(R.id.order_submit_order).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, ShopcartHelper.itemInShopCart.size());
        assertEquals(11, ShopcartHelper.itemInShopCart.get(0).getId());
        assertEquals("￥ 15.8", text(order, R.id.item_list_total_price));
        assertEquals(6, server.orders.size());
    }

    /** User mistake: no delivery address yet; submitting is refused and the panel leads to adding one. */
    @Test
    public void submitWithoutAddressRefused() {
        // With all addresses removed, loaded cannot be used because it waits for a receipt name.
        // The test follows the order screen directly and waits for the empty address panel
        // instead.
        server.addresses.clear();
        HomeActivity home = launchLoggedIn(this);
        addFromHome(home, EGGS);
        home.findViewById(R.id.home_tab_cart).performClick();
        currentTab(home).findViewById(R.id.cart_go_order_page).performClick();
        OrderActivity order = follow(currentTab(home), OrderActivity.class);
        waitUntil(() -> shown(order.findViewById(R.id.order_address_empty_pannel)));
        order.findViewById(R.id.order_submit_order).performClick();
        assertEquals("请添加或选择地址后继续", ShadowToast.getTextOfLatestToast());
        // The empty panel starts AddAddressActivity with LAST_ACTIVITY_ORDER as its origin, and
        // the server still holds six orders.
        order.findViewById(R.id.order_address_empty_pannel).performClick();
        Intent add = shadowOf(order).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(Constants.LAST_ACTIVITY_ORDER, add.getStringExtra(Constants.LAST_ACTIVITY));
        assertEquals(6, server.orders.size());
    }

    /** The personal centre's all-orders shortcut; more pages at the end, a failed page asked again; the tabs; a row opens its detail. */
    @Test
    public void orderList() {
        HomeActivity home = launchLoggedIn(this);
        home.findViewById(R.id.home_tab_personal).performClick();
        PersonalActivity personal = (PersonalActivity) currentTab(home);
        // The click handler is called directly with a null view. Its started intent is then
        // replayed through a controller so the list can later be stopped and restarted.
        personal.rvPerSonalAllOrderClick(null);
        ActivityController<OrderListActivity> listController = Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup();
        OrderListActivity list = listController.get();
        ListView orders = list.findViewById(R.id.order_list_orders);
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 5);
        // After two failed pull-ups, a pull-up at row 4 must still load the sixth order.
        pullUpFailing(orders);
        orders.setSelection(4);
        waitUntil(() -> orders.getAdapter().getCount() == 6);
        assertEquals("订单状态：开始配送", row(orders, 0, R.id.order_list_item_status_info));
        assertEquals("共 3 件商品,需支付 104.8 元", row(orders, 3, R.id.order_list_item_buy_info));
        // 三件商品的行复用给两件商品的订单：第三张图清空
        View recycled = orders.getAdapter().getView(3, null, orders);
        orders.getAdapter().getView(0, recycled, orders);
        ImageView third = recycled.findViewById(R.id.order_list_item_img3);
        // A drawable created from R.drawable.blank shows that the third image was reset when the
        // three-item row was reused.
        assertEquals(R.drawable.blank, shadowOf(third.getDrawable()).getCreatedFromResId());
        // With NEED_REFRESH_ORDER_LIST_PAGE set, a stop and restart reloads from the first page,
        // back to five rows.
        GlobalFlag.NEED_REFRESH_ORDER_LIST_PAGE = true;
        listController.pause().stop().restart().resume();
        waitUntil(() -> orders.getAdapter().getCount() == 5);
        assertEquals("订单状态：开始配送", row(orders, 0, R.id.order_list_item_status_info));
        // Each pair holds a tab's id and the row count expected after it loads. The click goes to
        // the parent of the tab's view.
        int[][] tabs = {{R.id.my_order_to_be_paid, 2}, {R.id.my_order_to_be_delivered, 1}, {R.id.my_order_to_be_finished, 3}};
        for (final int[] tab : tabs) {
            ((View) list.findViewById(tab[0]).getParent()).performClick();
            settle();
            waitUntil(() -> orders.getAdapter().getCount() == tab[1]);
        }
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.order_list_item_layout).performClick();
        OrderDetailActivity detail = follow(list, OrderDetailActivity.class);
        // Row 0 of the last tab opens its order's detail, found by identity.
        waitUntil(() -> "202612101845201003".equals(text(detail, R.id.order_detail_order_number)));
    }

    /** Opens the order detail for this identity as the list does and waits for the order. */
    static OrderDetailActivity detail(final String identity) {
        // The intent carries the identity extra the detail screen reads. The wait ends once the
        // screen shows that identity as its order number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY, identity);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> identity.equals(text(detail, R.id.order_detail_order_number)));
        return detail;
    }

    /** Statuses, items, address, money, refunds, delivery times; the button: refund, continue pay (3 → 2), deliverer. */
    @Test
    public void orderDetail() {
        launchLoggedIn(this);
        OrderDetailActivity refunded = detail("202612080812331002");
        ListView statuses = refunded.findViewById(R.id.order_detail_status_list);
        // This order has three status rows, the last a failure with a refund. It shows a service
        // note, a quantity of two, a fee of 0, a coupon of −0 and a refund reason, and its button
        // only answers with a toast.
        assertEquals(3, statuses.getAdapter().getCount());
        assertEquals("订单失败，有退款", row(statuses, 2, R.id.order_status_item_status));
        ListView items = refunded.findViewById(R.id.order_detail_item_list);
        assertEquals("宰杀洗净", row(items, 0, R.id.order_item_service));
        assertEquals("x2", row(items, 1, R.id.order_item_buynumber));
        assertEquals("李四", text(refunded, R.id.order_detail_receipt_name));
        assertEquals("3号楼1202室", text(refunded, R.id.order_detail_receipt_detail_address));
        assertEquals("42.8", text(refunded, R.id.order_detail_total_item_fee));
        assertEquals("0", text(refunded, R.id.order_detail_distribution_fee));
        assertEquals("-0", text(refunded, R.id.order_detail_coupon_value));
        assertEquals("42.8", text(refunded, R.id.order_detail_actual_pay));
        assertTrue(shown(refunded.findViewById(R.id.order_detail_refund_layout)));
        assertEquals("大黄鱼缺货，全额退款", row((ListView) refunded.findViewById(R.id.order_detail_refund_list), 0, R.id.order_refund_reason));
        assertFalse(shown(refunded.findViewById(R.id.order_detail_deliver_time_yushou_layout)));
        assertEquals("12月8日 09:00-10:00", text(refunded, R.id.order_detail_deliver_time_value));
        assertEquals("退款", text(refunded, R.id.order_detail_btn_operation));
        refunded.findViewById(R.id.order_detail_btn_operation).performClick();
        assertEquals("请联系客服退款", ShadowToast.getTextOfLatestToast());

        // The presale order shows separate spot and presale delivery times, a 10-yuan coupon and
        // no refund section.
        OrderDetailActivity presale = detail("202612101845201003");
        assertEquals("现货送货时间", text(presale, R.id.order_detail_deliver_time_title));
        assertEquals("12月10日 20:00-21:00", text(presale, R.id.order_detail_deliver_time_value));
        assertEquals("12月11日 08:00-09:00", text(presale, R.id.order_detail_deliver_time_yushou_value));
        assertEquals("-10", text(presale, R.id.order_detail_coupon_value));
        assertEquals("104.8", text(presale, R.id.order_detail_actual_pay));
        assertFalse(shown(presale.findViewById(R.id.order_detail_refund_layout)));

        OrderDetailActivity unpaid = detail("202612141530081004");
        assertEquals("继续支付", text(unpaid, R.id.order_detail_btn_operation));
        assertEquals("支付未完成，可继续支付", text(unpaid, R.id.order_detail_next_action));
        // Continue pay with Alipay answering 9000 moves the order from 3 to 2 on the server. The
        // detail then reopens with the next-action text for a paid order.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        unpaid.findViewById(R.id.order_detail_btn_operation).performClick();
        waitUntil(unpaid::isFinishing);
        assertEquals(2, order("202612141530081004").status());
        OrderDetailActivity reopened = follow(unpaid, OrderDetailActivity.class);
        waitUntil(() -> "商家正在准备您的商品".equals(text(reopened, R.id.order_detail_next_action)));

        // A delivering order's button starts DeliverInfoActivity, passing deliverer id 1 and that
        // deliverer's phone as extras.
        OrderDetailActivity delivering = detail("202612160705121006");
        assertEquals("查看配送信息", text(delivering, R.id.order_detail_btn_operation));
        delivering.findViewById(R.id.order_detail_btn_operation).performClick();
        Intent deliverer = shadowOf(delivering).getNextStartedActivity();
        assertEquals(DeliverInfoActivity.class.getName(), deliverer.getComponent().getClassName());
        assertEquals(1, deliverer.getIntExtra(Constants.ORDER_DETAIL_DELIVER_ID, 0));
        assertEquals("13900000001", deliverer.getStringExtra(Constants.ORDER_DETAIL_DELIVER_PHONE));
    }

    /**
     * Searches every server order in turn. An unknown identity fails the test with that identity
     * as the message.
     */
    Model.Order order(String identity) {
        for (Model.Order o : server.orders) {
            if (o.identity.equals(identity)) {
                return o;
            }
        }
        throw new AssertionError(identity);
    }

    /** The deliverer's polled position is shown on the map; the call button dials the deliverer; polling goes on after. */
    @Test
    public void delivererOnMap() {
        launchLoggedIn(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverInfoActivity.class)
                .putExtra(Constants.ORDER_DETAIL_DELIVER_ID, 2)
                .putExtra(Constants.ORDER_DETAIL_DELIVER_PHONE, "13900000002");
        // A controller is used so the activity can be stopped and restarted around the call, to
        // check that polling resumes.
        ActivityController<DeliverInfoActivity> controller = Robolectric.buildActivity(DeliverInfoActivity.class, intent).setup();
        DeliverInfoActivity deliver = controller.get();
        final MapView mapView = deliver.findViewById(R.id.bmapView);
        final BaiduMap map = mapView.getMap();
        // One marker appears once the deliverer's position arrives. Its position and the map
        // centre must match the server's deliverer 2, with the map shown and the locating view
        // hidden.
        waitUntil(() -> map.getOverlays().size() == 1);
        LatLng at = ((MarkerOptions) map.getOverlays().get(0)).getPosition();
        assertEquals(31.161205, at.latitude, 1e-9);
        assertEquals(121.512830, at.longitude, 1e-9);
        assertEquals(31.161205, map.getMapStatus().target.latitude, 1e-9);
        assertTrue(shown(mapView));
        assertFalse(shown(deliver.findViewById(R.id.deliver_locating)));
        assertEquals("13900000002", text(deliver, R.id.deliver_phone));

        // Without CALL_PHONE, the call button only shows a toast. Once the permission is granted
        // it starts ACTION_CALL with a tel URI of the shown phone.
        deliver.btnDeliverPhone(null);
        assertEquals("请授予拨打电话权限后再试", ShadowToast.getTextOfLatestToast());
        shadowOf(deliver.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        deliver.btnDeliverPhone(null);
        Intent call = shadowOf(deliver).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        // 通话回来后继续轮询
        controller.pause().stop();
        // The server's latitude changes while the activity is stopped, so the marker moves only if
        // polling resumes after the restart.
        server.deliverers.get(2).latitude = "31.17";
        controller.restart().resume();
        waitUntil(() -> ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude == 31.17);
        controller.pause().stop().destroy();
    }

    /** The personal centre's all-coupons shortcut, more pages at the end (a failed page asked again), then the available tab. */
    @Test
    public void couponList() {
        HomeActivity home = launchLoggedIn(this);
        home.findViewById(R.id.home_tab_personal).performClick();
        PersonalActivity personal = (PersonalActivity) currentTab(home);
        // The coupon list gets the same paging checks as orderList: five coupons, two failed
        // pull-ups, then six.
        personal.rvPerSonalAllCouponClick(null);
        CouponListActivity coupons = follow(personal, CouponListActivity.class);
        ListView list = coupons.findViewById(R.id.coupon_list_coupons);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        pullUpFailing(list);
        list.setSelection(4);
        waitUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals("优惠券状态：已过期", row(list, 0, R.id.coupon_list_item_status_info));
        ((View) coupons.findViewById(R.id.my_coupon_available).getParent()).performClick();
        settle();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("优惠券状态：可使用", row(list, 2, R.id.coupon_list_item_status_info));
    }

    /** WeChat's pay result: -2 reports pay failed (1 → 3), 0 clears the cart; both open the detail. */
    @Test
    public void weChatPayResult() {
        HomeActivity home = launchLoggedIn(this);
        // WxPayUtil's static order identity and id are set to an existing server order before any
        // result is delivered, and the checks below expect that order to change.
        WxPayUtil.order_identity = "202612152010451005";
        WxPayUtil.order_id = "1005";
        addFromHome(home, EGGS);
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        // Code −2 is expected to give the cancelled toast, move the order to 3 on the server,
        // leave the cart empty and open the detail for that identity.
        cancelled.onResp(resp);
        assertEquals("您已取消付款!", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> order("202612152010451005").status() == 3);
        assertTrue(ShopcartHelper.itemInShopCart.isEmpty());
        assertEquals("202612152010451005", follow(cancelled, OrderDetailActivity.class).getIntent()
                .getStringExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY));

        addFromHome(home, EGGS);
        // The same PayResp is reused with code 0. The entry activity finishes, the cart is emptied
        // and the order detail is started.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        resp.errCode = 0;
        paid.onResp(resp);
        assertTrue(paid.isFinishing());
        assertTrue(ShopcartHelper.itemInShopCart.isEmpty());
        follow(paid, OrderDetailActivity.class);
        // AppRegister receives an empty intent, and the test only requires that the call returns
        // without throwing.
        new AppRegister().onReceive(home, new Intent());
    }
}
