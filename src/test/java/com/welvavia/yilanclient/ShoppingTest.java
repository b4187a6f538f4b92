/*
 * Drives the shopping screens through Robolectric against a ShopServer. Each test launches the
 * home activity, reaches a screen by clicks or by building an activity with an itemId extra, then
 * checks adapter counts, row texts, toasts and the cart counts kept by ShopcartHelper and
 * BadgeRadioButtonHelper. The private helpers at the end hold the shared steps: openCategoryTab
 * and chooseFruit pick a category and wait for its rows, scrollToEnd lays a list out at its last
 * row so it asks for another page, detail builds an item screen, item makes cart entries and title
 * reads a row. Cart state carries from one call to the next within a test, so each asserted count
 * depends on the clicks before it.
 */
package com.welvavia.yilanclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvavia.shopserver.Model;
import com.welvavia.shopserver.ShopServer;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.model.BadgeRadioButtonHelper;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.SearchActivity;
import com.welvavia.yilanclient.ui.cart.CartActivity;
import com.welvavia.yilanclient.ui.category.CategoryActivity;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.ui.item.ItemDetailActivity;
import com.welvavia.yilanclient.ui.order.OrderActivity;
import com.welvavia.yilanclient.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shopping: categories, search, item detail, cart and the cart rules of
 * ShopcartHelper.
 */
public class ShoppingTest extends AppTest {
    /** The category menu, the first category's items, another category, add to cart, detail. */
    @Test
    public void categoryTabShowsItemsAndAddsToCart() {
        HomeActivity home = launch();
        CategoryActivity category = openCategoryTab(home);
        ListView menu = category.findViewById(R.id.lv_category_menu);
        ListView items = category.findViewById(R.id.category_content_item_view);
        // The counts and titles here come from the data ShopServer serves, so changing that data
        // changes these expected numbers.
        assertEquals(12, menu.getAdapter().getCount());
        assertEquals("河海鲜", text(category, R.id.category_content_category_name));
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("鲜活基围虾", title(items, 0));

        // vegetables are asked of a server that answers only after fruit has been chosen and shown
        ShopServer slow = new ShopServer();
        slow.start(0);
        // SERVER_ADDRESS is pointed at the slow server only for the vegetable click and restored
        // before chooseFruit, so only that one request goes to the slow server and the fruit
        // request goes to the main one.
        synchronized (slow) {
            Constants.SERVER_ADDRESS = slow.baseUrl();
            menu.performItemClick(null, 1, menu.getItemIdAtPosition(1));
            Constants.SERVER_ADDRESS = server.baseUrl();
            chooseFruit(category);
        }
        // Settling after the block lets the late vegetable answer arrive; the checks that follow
        // prove it did not replace the fruit list that was already shown.
        settle();
        // The slow server is stopped only after settle, so its late answer has been delivered
        // before it goes away.
        slow.stop();
        assertEquals("水果", text(category, R.id.category_content_category_name));
        assertEquals(10, items.getAdapter().getCount());
        // Row 2 is built fresh from the adapter with no convertView, and its buttons carry the
        // adapter's click listeners.
        View banana = items.getAdapter().getView(2, null, items);
        assertEquals("海南香蕉", ((TextView) banana.findViewById(R.id.item_liststyle_title)).getText().toString());
        banana.findViewById(R.id.item_liststyle_add_to_shopcart).performClick();
        banana.findViewById(R.id.item_liststyle_add_to_shopcart).performClick();
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        // Two clicks on the same item give a buy number of 2 for id 13, but the badge shows 1
        // because it counts cart entries, not quantities.
        assertEquals(2, ShopcartHelper.getBuyNumber(13));
        assertEquals(1, BadgeRadioButtonHelper.home_tab_cart.getNumber());

        // The left part of the row opens the detail screen with the row's item id as the itemId
        // extra; the -1 default would show only if that extra were missing.
        banana.findViewById(R.id.item_liststyle_leftcontent).performClick();
        ItemDetailActivity detail = follow(category, ItemDetailActivity.class);
        assertEquals(13, detail.getIntent().getLongExtra("itemId", -1));
    }

    /** Paging: more items come at the end of the list in pages of 10, none after the last page. */
    @Test
    public void categoryListLoadsPagesUntilTheLast() {
        CategoryActivity category = openCategoryTab(launch());
        chooseFruit(category);
        final ListView items = category.findViewById(R.id.category_content_item_view);
        // the next page fails while the server is away; the next pull asks for it again
        server.stop();
        // With the server stopped, the request for the next page fails, and settle lets that
        // failure be handled before the server comes back.
        scrollToEnd(items);
        settle();
        // The new server has its own baseUrl, so SERVER_ADDRESS is pointed at it; otherwise the
        // retry would still go to the stopped server.
        server = new ShopServer();
        server.start(0);
        Constants.SERVER_ADDRESS = server.baseUrl();
        scrollToEnd(items);
        // 10 rows from the first page plus 2 from the second make 12, which shows the failed page
        // was asked for again rather than skipped.
        waitUntil(() -> items.getAdapter().getCount() == 12);
        assertEquals("库尔勒香梨", title(items, 11));

        // Nine more items in category 6 (ids 36 to 44) are added after the short second page. The
        // later scroll must still leave 12 rows, so the list stops asking once a page shorter than
        // 10 has ended it.
        for (long id = 36; id < 45; id++) {
            Model.Item more = new Model.Item();
            more.id = id;
            more.category = 6;
            more.title = "新到水果";
            more.sellPrice = "1.0";
            more.mainImages.add("item.png");
            server.items.put(id, more);
        }
        scrollToEnd(items);
        settle();
        assertEquals(12, items.getAdapter().getCount());
    }

    /** Hot-word prompts, a search by typed words, no result, a prompt search, an empty box. */
    @Test
    public void searchShowsResultsOrNoResult() {
        HomeActivity home = launch();
        Activity index = currentTab(home);
        index.findViewById(R.id.index_search_edit).performClick();
        final SearchActivity search = follow(index, SearchActivity.class);
        // The prompt buttons are filled in from the server, so the test waits for the first one
        // before it reads the seventh.
        waitUntil(() -> "苹果".equals(text(search, R.id.search_btn_prompt1)));
        assertEquals("豆腐", text(search, R.id.search_btn_prompt7));
        final ListView results = search.findViewById(R.id.search_result_list);

        // With the box empty, the search is refused with a toast.
        search.findViewById(R.id.search_button).performClick();
        assertEquals("请输入要搜索的商品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_edit)).setText("橙");
        search.findViewById(R.id.search_button).performClick();
        waitUntil(() -> results.getAdapter() != null);
        assertTrue(shown(search.findViewById(R.id.search_result_pannel)));
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("赣南脐橙", title(results, 0));
        assertEquals("鲜榨橙汁", title(results, 1));

        ((EditText) search.findViewById(R.id.search_edit)).setText("榴莲酥");
        search.findViewById(R.id.search_button).performClick();
        // A search with no match shows the no-result views and hides the result panel.
        waitUntil(() -> shown(search.findViewById(R.id.search_no_result)));
        assertTrue(shown(search.findViewById(R.id.search_no_result_text)));
        assertFalse(shown(search.findViewById(R.id.search_result_pannel)));

        // Clicking a prompt searches by its word without typing, and a hit hides the no-result
        // view again.
        search.findViewById(R.id.search_btn_prompt2).performClick();
        waitUntil(() -> shown(search.findViewById(R.id.search_result_pannel)));
        assertFalse(shown(search.findViewById(R.id.search_no_result)));
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("丹东红颜草莓", title(results, 0));
    }

    /** The item shown, its service option chosen when added and kept in the cart, +/- up to the stock. */
    @Test
    public void itemDetailShowsItemAndKeepsServiceChoice() {
        launch();
        ItemDetailActivity detail = detail(16);
        assertEquals("泰国金枕榴莲", text(detail, R.id.item_detail_item_name));
        // The price is shown with a currency sign, a space and one decimal.
        assertEquals("￥ 89.0", text(detail, R.id.item_detail_item_price));
        assertFalse(shown(detail.findViewById(R.id.home_items_yushou)));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.item_detail_images_container)).getAdapter().getCount());
        ListView attributes = detail.findViewById(R.id.item_detail_attributes);
        View attribute = attributes.getAdapter().getView(0, null, attributes);
        assertEquals("产地:", ((TextView) attribute.findViewById(R.id.item_attributes_name)).getText().toString());
        assertEquals("泰国", ((TextView) attribute.findViewById(R.id.item_attributes_value)).getText().toString());
        assertEquals(1, ((ListView) detail.findViewById(R.id.item_detail_desc)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.item_detail_recommend_items_recycleview)).getAdapter().getItemCount());
        // The buy number starts at 0 because item 16 is not in the cart yet.
        assertEquals("0", text(detail, R.id.item_detail_buyNumber));

        // For this item, going to the cart first opens a service-option popup. The chosen option
        // is stored with the cart row, and OK closes the popup before CartActivity starts.
        detail.findViewById(R.id.item_detail_go_shopcart).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View choice = popup.getContentView();
        assertEquals("开果", ((TextView) choice.findViewById(R.id.commodity_service_title)).getText().toString());
        choice.findViewById(R.id.commodity_service_option2).performClick();
        choice.findViewById(R.id.commodity_service_ok).performClick();
        assertFalse(popup.isShowing());
        CartActivity cart = follow(detail, CartActivity.class);
        ListView rows = cart.findViewById(R.id.cart_detail);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("开果取肉", ((TextView) row.findViewById(R.id.cart_item_service)).getText().toString());

        // Five clicks leave the count at 5 and turn the increase button grey, which the test takes
        // as the stock being reached. One decrease then gives 4, and ShopcartHelper holds the same
        // 4.
        Button increase = detail.findViewById(R.id.item_detail_btnIncrease);
        for (int i = 0; i < 5; i++) {
            increase.performClick();
        }
        assertEquals("5", text(detail, R.id.item_detail_buyNumber));
        assertEquals(Color.GRAY, increase.getCurrentTextColor());
        detail.findViewById(R.id.item_detail_btnDecrease).performClick();
        assertEquals("4", text(detail, R.id.item_detail_buyNumber));
        assertEquals(4, ShopcartHelper.getBuyNumber(16));

        // A second detail screen for the same item goes to the cart with the quantity still 4, so
        // an item already in the cart is not added again.
        ItemDetailActivity again = detail(16);
        again.findViewById(R.id.item_detail_go_shopcart).performClick();
        cart = follow(again, CartActivity.class);
        assertEquals(4, ShopcartHelper.getBuyNumber(16));
        // Marking the cart as not the task root lets onBackPressed finish it, and no dialog may
        // appear on the way out.
        shadowOf(cart).setIsTaskRoot(false);
        cart.onBackPressed();
        assertTrue(cart.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // leaving the screen ends its slideshow
        ActivityController<ItemDetailActivity> gone = Robolectric.buildActivity(ItemDetailActivity.class, again.getIntent()).setup();
        Handler slideshow = ReflectionHelpers.getField(gone.get(), "mHandler");
        waitUntil(() -> slideshow.hasMessages(1));
        gone.pause().stop().destroy();
        assertFalse(slideshow.hasMessages(1));
    }

    /** Cart rows with +/-, delete, total, empty state; ordering asks to log in first. */
    @Test
    public void cartChangesRowsAndOrdersAfterLogin() {
        HomeActivity home = launch();
        // Entries are added straight through ShopcartHelper rather than the UI; item supplies each
        // id, price and stock.
        ShopcartHelper.addItem(home, item(11, "15.8", 35), false);
        ShopcartHelper.addItem(home, item(13, "8.8", 60), false);
        home.findViewById(R.id.home_tab_cart).performClick();
        CartActivity cart = (CartActivity) currentTab(home);
        ListView rows = cart.findViewById(R.id.cart_detail);
        assertTrue(shown(rows));
        assertEquals(2, rows.getAdapter().getCount());
        // One of each gives 15.8 + 8.8 = 24.6.
        assertEquals("￥ 24.6", text(cart, R.id.cart_total));

        // Row 0 is id 11 at 15.8. One more makes 2 × 15.8 + 8.8 = 40.4, while the badge still
        // shows 2 entries.
        View apple = rows.getAdapter().getView(0, null, rows);
        apple.findViewById(R.id.cart_item_btnIncrease).performClick();
        assertEquals("2", ((TextView) apple.findViewById(R.id.cart_item_buyNumber)).getText().toString());
        assertEquals("￥ 40.4", text(cart, R.id.cart_total));
        assertEquals(2, BadgeRadioButtonHelper.home_tab_cart.getNumber());

        // Ordering while logged out opens LoginActivity with LAST_ACTIVITY set to the cart. After
        // logIn, the same click opens OrderActivity.
        cart.findViewById(R.id.cart_go_order_page).performClick();
        LoginActivity login = follow(cart, LoginActivity.class);
        assertEquals(Constants.LAST_ACTIVITY_CART, login.getIntent().getStringExtra(Constants.LAST_ACTIVITY));
        logIn();
        cart.findViewById(R.id.cart_go_order_page).performClick();
        follow(cart, OrderActivity.class);

        // Decreasing row 1, which holds one item at 8.8, removes that row and leaves 2 × 15.8 =
        // 31.6 with one entry.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.cart_item_btnDecrease).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("￥ 31.6", text(cart, R.id.cart_total));
        assertEquals(1, BadgeRadioButtonHelper.home_tab_cart.getNumber());
        // Deleting the last row removes it whatever its quantity. The cart then switches to its
        // empty view and hides the list and the operation bar.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete_button).performClick();
        assertEquals(0, ShopcartHelper.numItemInShopCart());
        assertEquals(0, BadgeRadioButtonHelper.home_tab_cart.getNumber());
        assertTrue(shown(cart.findViewById(R.id.cart_empyt_info)));
        assertFalse(shown(rows));
        assertFalse(shown(cart.findViewById(R.id.cart_operationbar)));
    }

    /** ShopcartHelper: entries are counted, not quantities; adding stops at the stock; 0 removes. */
    @Test
    public void cartCountsEntriesAndStopsAtTheStock() {
        HomeActivity home = launch();
        // Stock 2 caps the quantity. The first add returns 1, and a second add with a new
        // ItemBasic of the same id returns 2, so entries are matched by id. A third add stays at
        // 2.
        ItemBasic fish = item(2, "29.8", 2);
        assertEquals(1, ShopcartHelper.addItem(home, fish, false));
        assertEquals(2, ShopcartHelper.addItem(home, item(2, "29.8", 2), false));
        assertEquals(2, ShopcartHelper.addItem(home, fish, false));
        // A second id makes 2 entries, while item 2 still holds quantity 2.
        ShopcartHelper.addItem(home, item(3, "6.5", 50), false);
        assertEquals(2, ShopcartHelper.numItemInShopCart());
        assertEquals(2, ShopcartHelper.getBuyNumber(2));

        // Each decrease returns the new quantity, and reaching 0 drops the entry, which leaves one
        // entry.
        assertEquals(1, ShopcartHelper.decreaseItem(fish));
        assertEquals(0, ShopcartHelper.decreaseItem(fish));
        assertEquals(0, ShopcartHelper.getBuyNumber(2));
        assertEquals(1, ShopcartHelper.numItemInShopCart());
    }

    /** ShopcartHelper: a presale item can be added until HH:45 of its stop hour, not after. */
    @Test
    public void presaleStopsAtQuarterToTheStopHour() {
        launch();
        // At 17:46, a minute past the cutoff, item 12 shows its presale mark, and increase is
        // refused with a toast naming 17:45; nothing enters the cart.
        atLocalTime(17, 46);
        ItemDetailActivity detail = detail(12);
        assertTrue(shown(detail.findViewById(R.id.home_items_yushou)));
        detail.findViewById(R.id.item_detail_btnIncrease).performClick();
        assertEquals("该商品的预售截止时间为 17:45", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShopcartHelper.numItemInShopCart());

        // At 17:45 exactly the add succeeds, so the cutoff minute itself is still allowed.
        atLocalTime(17, 45);
        detail.findViewById(R.id.item_detail_btnIncrease).performClick();
        assertEquals("1", text(detail, R.id.item_detail_buyNumber));
    }

    /** ShopcartHelper: the total is price times quantity summed, shown to one decimal. */
    @Test
    public void totalSumsPriceTimesQuantity() {
        HomeActivity home = launch();
        // An empty cart totals 0 and prints as 0.0.
        assertEquals("0.0", ShopcartHelper.getTotalStr());
        // 3 × 12.52 = 37.56, plus 0.5, gives 38.06. This is compared within 0.001 because the sum
        // is a double, and it prints rounded to one decimal as 38.1.
        ItemBasic addedThrice = item(1, "12.52", 10);
        for (int i = 0; i < 3; i++) {
            ShopcartHelper.addItem(home, addedThrice, false);
        }
        ShopcartHelper.addItem(home, item(3, "0.5", 10), false);
        assertEquals(38.06, ShopcartHelper.getTotal(), 0.001);
        assertEquals("38.1", ShopcartHelper.getTotalStr());
    }

    /**
     * Switches the home tab to the category screen and returns it only once its first list has
     * rows, so callers start from a loaded first category.
     */
    private CategoryActivity openCategoryTab(HomeActivity home) {
        home.findViewById(R.id.home_tab_category).performClick();
        CategoryActivity category = (CategoryActivity) currentTab(home);
        final ListView items = category.findViewById(R.id.category_content_item_view);
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        // the first category's list asks for its next page at once: let that answer arrive
        settle();
        return category;
    }

    /**
     * Clicks menu position 5 and waits on the first row's title rather than on a count, so the
     * wait cannot pass while the old list is still shown.
     */
    private static void chooseFruit(CategoryActivity category) {
        ListView menu = category.findViewById(R.id.lv_category_menu);
        final ListView items = category.findViewById(R.id.category_content_item_view);
        menu.performItemClick(null, 5, menu.getItemIdAtPosition(5));
        waitUntil(() -> "烟台红富士苹果".equals(title(items, 0)));
    }

    /**
     * Selecting the last row alone lays nothing out. Measuring and laying out at a fixed 320×480
     * gives the list a size, so the selection takes effect and its end is reached.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
    }

    /**
     * Builds the detail screen for itemId directly and returns once the item name is non-empty,
     * which shows the server's answer has been bound.
     */
    private static ItemDetailActivity detail(long itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("itemId", itemId);
        final ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(detail, R.id.item_detail_item_name).length() > 0);
        return detail;
    }

    /**
     * The title is made from the id. Callers set only the id, price and stock that the cart rules
     * use.
     */
    private static ItemBasic item(long id, String price, int stock) {
        ItemBasic item = new ItemBasic();
        item.setId(id);
        item.setTitle("商品" + id);
        item.setSellPrice(price);
        item.setStockBalance(stock);
        return item;
    }

    /**
     * Builds the row fresh from the adapter with no convertView, so it reflects the adapter's data
     * at the moment of the call.
     */
    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_liststyle_title)).getText().toString();
    }
}
