/*
 * Robolectric tests that drive the launched home activity and its tab activities against the test
 * ShopServer held in the inherited server field. They cover tab switching, the cart badge, the
 * update prompt, home page content, the offline reload prompt, the user box popup, the unread
 * message marker, the about and customer service pages, and the leave-app dialog. Each test
 * launches the app, finds views by id or by shown text, and clicks them. Where a screen depends on
 * a server answer, it waits on a condition before asserting. The private helpers at the end bind
 * grid rows through the adapter, open the user box popup and search the view tree for text.
 */
package com.welvavia.yilanclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvavia.shopserver.Model;
import com.welvavia.shopserver.ShopServer;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.ui.PersonalActivity;
import com.welvavia.yilanclient.ui.SearchActivity;
import com.welvavia.yilanclient.ui.about.AboutActivity;
import com.welvavia.yilanclient.ui.address.AddressMngActivity;
import com.welvavia.yilanclient.ui.cart.CartActivity;
import com.welvavia.yilanclient.ui.category.CategoryActivity;
import com.welvavia.yilanclient.ui.customerService.CustomerServiceActivity;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.ui.home.IndexActivity;
import com.welvavia.yilanclient.ui.item.ItemDetailActivity;
import com.welvavia.yilanclient.ui.message.MessageActivity;
import com.welvavia.yilanclient.ui.user.LoginActivity;
import com.welvavia.yilanclient.utils.UserUtil;
import com.welvavia.yilanclient.widgets.BadgeRadioButton;
import com.welvavia.yilanclient.widgets.jazzviewpager.JazzyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the home page, messages, about and customer service, leaving the app. */
public class HomeTest extends AppTest {

    /** The radio buttons switch the four tabs; an add from the home grid shows on the cart badge and tab. */
    @Test
    public void tabsSwitchAndCartBadgeCountsAdds() {
        // The launched home hosts the tab activities, and currentTab returns whichever one the
        // last tab click made current.
        HomeActivity home = launch();
        int[] buttons = {R.id.home_tab_category, R.id.home_tab_cart, R.id.home_tab_personal, R.id.home_tab_main};
        Class<?>[] tabs = {CategoryActivity.class, CartActivity.class, PersonalActivity.class, IndexActivity.class};
        // The main tab is clicked last, so the loop leaves IndexActivity current, which the cast
        // below relies on.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(tabs[i], currentTab(home).getClass());
        }
        IndexActivity index = (IndexActivity) currentTab(home);
        RecyclerView grid = loadedGrid(index);
        // Position 2 of the recommended grid is the item the cart later lists in row 0. The row is
        // bound through gridRow, so its add button runs the click handler the adapter sets when
        // binding.
        gridRow(grid, 2).findViewById(R.id.home_items_add_to_shopcart).performClick();
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        BadgeRadioButton cartTab = home.findViewById(R.id.home_tab_cart);
        assertEquals(1, cartTab.getNumber());
        // A freshly launched home shows the same count of 1, so the badge count is not held only
        // by the first activity.
        assertEquals(1, ((BadgeRadioButton) launch().findViewById(R.id.home_tab_cart)).getNumber());
        cartTab.performClick();
        // The cart tab makes CartActivity current, and its detail list must be visible with the
        // added item in its first row.
        ListView rows = currentTab(home).findViewById(R.id.cart_detail);
        assertTrue(shown(rows));
        assertEquals("散养土鸡蛋", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.cart_item_title)).getText().toString());
    }

    /** The update dialog shows only when the server names a newer version than the installed one. */
    @Test
    public void updateDialogOnlyForNewerVersion() {
        launch();
        // settle lets the first launch's version check run out, so a null dialog means none was
        // shown rather than none shown yet.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The server is told to report version code 2 named 2.0 with a download URL, and the
        // relaunched home is expected to prompt with that name in the message.
        server.setLatestVersion(2, "2.0", server.baseUrl() + "download/yilan2.apk");
        HomeActivity home = launch();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
        // Confirming is expected to start a view intent from the home activity whose data is
        // exactly the URL the server reported.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent download = shadowOf((Activity) home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "download/yilan2.apk", download.getDataString());
    }

    /** Banners, the server's category names and recommended items; banner, item, shortcut and search box. */
    @Test
    public void homePageShowsServerDataAndOpensItems() {
        // The category list lives in the server's private seed object and is reached by
        // reflection. Renaming the first entry shows that the first shortcut's text comes from the
        // server's data, not from the layout.
        List<Model.Category> categories = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "seed"), "categories");
        categories.get(0).name = "海鲜水产";
        IndexActivity index = (IndexActivity) currentTab(launch());
        RecyclerView grid = loadedGrid(index);
        // Eight recommended items and three banner indicator dots are expected. Shortcuts 1 and 10
        // show the first and tenth category names.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(3, ((ViewGroup) index.findViewById(R.id.index_product_images_indicator)).getChildCount());
        assertEquals("海鲜水产", ((TextView) index.findViewById(R.id.index_icon1_text)).getText().toString());
        assertEquals("乳制品", ((TextView) index.findViewById(R.id.index_icon10_text)).getText().toString());
        assertEquals("烟台红富士苹果", ((TextView) gridRow(grid, 3).findViewById(R.id.item_title)).getText().toString());

        JazzyViewPager banners = index.findViewById(R.id.index_product_images_container);
        // findViewFromObject(0) takes the first banner page, which opens item 12. Grid row 3's
        // image opens item 11, the same item whose title row 3 shows.
        banners.findViewFromObject(0).performClick();
        assertEquals(12L, follow(index, ItemDetailActivity.class).getIntent().getLongExtra("itemId", 0));
        gridRow(grid, 3).findViewById(R.id.home_list_item_image).performClick();
        assertEquals(11L, follow(index, ItemDetailActivity.class).getIntent().getLongExtra("itemId", 0));

        // Shortcut 6 replaces the grid's content; the wait ends when the grid holds 12 items, with
        // the strawberries at row 1.
        index.findViewById(R.id.index_icon6_btn).performClick();
        waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals("丹东红颜草莓", ((TextView) gridRow(grid, 1).findViewById(R.id.item_title)).getText().toString());

        index.findViewById(R.id.index_search_edit).performClick();
        follow(index, SearchActivity.class);
    }

    /** Offline at the start a dialog asks to refresh; its confirm alone reloads, so the banners come once. */
    @Test
    public void offlineStartReloadsOnConfirm() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that the same object can be restored once the
        // offline start has raised its dialog.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Stopping the server as well means no load at the start can succeed, whichever way the
        // app finds out it is offline.
        server.stop();
        IndexActivity index = (IndexActivity) currentTab(launch());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A new server replaces the stopped one, and SERVER_ADDRESS is pointed at it because that
        // static is where the app reads its server address.
        server = new ShopServer();
        server.start(0);
        Constants.SERVER_ADDRESS = server.baseUrl();
        // the server answers under its own lock: both loads, if two, are sent before either answer
        synchronized (server) {
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper for a second while holding the server's lock lets every load
            // the confirm triggers be sent before any of them is answered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        loadedGrid(index);
        settle();
        // Exactly three dots are expected, the same count a single load gives in
        // homePageShowsServerDataAndOpensItems.
        assertEquals(3, ((ViewGroup) index.findViewById(R.id.index_product_images_indicator)).getChildCount());
    }

    /** The user box popup offers login when logged out, addresses when logged in, and customer service. */
    @Test
    public void userBoxPopupFollowsLogin() {
        IndexActivity index = (IndexActivity) currentTab(launch());
        // openUserBox returns the popup's first button, whose text and target change with the
        // login state.
        Button first = openUserBox(index);
        assertEquals("登录", first.getText().toString());
        first.performClick();
        assertEquals(Constants.LAST_ACTIVITY_HOME,
                follow(index, LoginActivity.class).getIntent().getStringExtra(Constants.LAST_ACTIVITY));

        // Saving the demo user's id counts as logged in for the next popup, so the same button now
        // reads as addresses and leads to address management.
        UserUtil.saveIdStr(DEMO_UUID);
        first = openUserBox(index);
        assertEquals("收货地址", first.getText().toString());
        first.performClick();
        follow(index, AddressMngActivity.class);

        // The customer service entry is offered in the logged-in popup as well.
        openUserBox(index);
        latestPopup().getContentView().findViewById(R.id.home_popup_customer_service).performClick();
        follow(index, CustomerServiceActivity.class);
    }

    /** The marker shows the server's unread count; the messages page lists them and back home none is unread. */
    @Test
    public void viewedMessagesClearTheUnreadMarker() {
        IndexActivity index = (IndexActivity) currentTab(launch());
        // While logged out the no-new marker is the one shown. Tapping it still starts
        // MessageActivity, and the not-logged-in toast is expected afterwards.
        index.findViewById(R.id.message_with_no_new_message).performClick();
        follow(index, MessageActivity.class);
        assertEquals("你尚未登录，请登录后重试", ShadowToast.getTextOfLatestToast());

        UserUtil.saveIdStr(DEMO_UUID);
        // A controller-built home is used so that the test can stop it before the messages page
        // and restart it after, as returning to it would.
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        IndexActivity loggedInIndex = (IndexActivity) currentTab(app.get());
        // Once logged in, the unread marker is expected to replace the no-new marker when the
        // server's unread count arrives.
        waitUntil(() -> shown(loggedInIndex.findViewById(R.id.message_with_unread_message)));
        assertFalse(shown(loggedInIndex.findViewById(R.id.message_with_no_new_message)));

        loggedInIndex.findViewById(R.id.message_with_unread_message).performClick();
        // Home is paused and stopped before the messages page is followed, so the later restart
        // and resume is a real return to it.
        app.pause().stop();
        MessageActivity messages = follow(loggedInIndex, MessageActivity.class);
        ListView list = messages.findViewById(R.id.message_detail);
        waitUntil(() -> list.getAdapter() != null);
        // Four messages are expected, with the newest in row 0, and its content contains the
        // delivery-started text.
        assertEquals(4, list.getAdapter().getCount());
        TextView newest = list.getAdapter().getView(0, null, list).findViewById(R.id.message_detail_content);
        assertTrue(newest.getText().toString().contains("已开始配送"));
        withText(messages, "返回").performClick();
        assertTrue(messages.isFinishing());

        // Restarting home must fetch the unread state again: with the messages viewed, the no-new
        // marker comes back and the unread one hides.
        app.restart().resume();
        waitUntil(() -> shown(loggedInIndex.findViewById(R.id.message_with_no_new_message)));
        assertFalse(shown(loggedInIndex.findViewById(R.id.message_with_unread_message)));
    }

    /** About and customer service open from the personal centre and go back. */
    @Test
    public void aboutAndCustomerServiceFromPersonalCentre() {
        HomeActivity home = launch();
        home.findViewById(R.id.home_tab_personal).performClick();
        Activity personal = currentTab(home);
        // withText finds the entry by its shown text, so this depends on the label, not on a view
        // id.
        withText(personal, "关于我们").performClick();
        AboutActivity about = follow(personal, AboutActivity.class);
        withText(about, "本地生鲜小店");
        withText(about, "返回").performClick();
        assertTrue(about.isFinishing());

        withText(personal, "联系客服").performClick();
        CustomerServiceActivity service = follow(personal, CustomerServiceActivity.class);
        withText(service, "客服电话");
        withText(service, "返回").performClick();
        assertTrue(service.isFinishing());
    }

    /** Back on a tab page asks first; cancelling keeps the app, confirming finishes its activities and tabs. */
    @Test
    public void backOnTabAsksBeforeLeaving() {
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = app.get();
        Activity index = currentTab(home);
        home.findViewById(R.id.home_tab_category).performClick();
        Activity tab = currentTab(home);
        // Back is pressed on the tab activity, not on HomeActivity, and that alone must raise the
        // confirm dialog.
        tab.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog; the home activity stays unfinished.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        tab.onBackPressed();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(home.isFinishing());
        // Taking the home controller through destroy must also destroy the tab activities it
        // hosts, both the first index tab and the category tab.
        app.pause().stop().destroy();
        assertTrue(index.isDestroyed() && tab.isDestroyed());
        // IndexActivity's private mHandler must have no pending message with what 1 after destroy,
        // so nothing queued on it is left to run.
        assertFalse(((Handler) ReflectionHelpers.getField(index, "mHandler")).hasMessages(1));
    }

    /**
     * Returns the recommended grid only after its adapter is set and holds at least one item, so
     * callers can bind rows by position.
     */
    private static RecyclerView loadedGrid(IndexActivity index) {
        RecyclerView grid = index.findViewById(R.id.items_recycleview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** The grid's row at the position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View gridRow(RecyclerView grid, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        // A new holder is created for the row's view type and bound at the position. The returned
        // view therefore stands apart from the RecyclerView's own layout and can be made for any
        // position, whether laid out or not.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Clicks the user box, asserts that the popup shows, and returns its login-or-address button.
     * The popup is taken as the application's latest one, so each call sees the window just
     * opened.
     */
    private static Button openUserBox(IndexActivity index) {
        index.findViewById(R.id.index_user_box).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.home_popup_address_or_login);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first view on the activity's screen whose text contains the given text. */
    private static TextView withText(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    private static TextView find(View view, String text) {
        // The search is depth-first and pre-order: a view is tested before its children, and
        // children are tried in index order, so the first match in that order wins. Matching uses
        // contains, so a short text can match a longer label. It returns null when no TextView
        // matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
