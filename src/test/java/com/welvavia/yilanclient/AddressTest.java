/*
 * Robolectric tests that drive the address screens as a user would, from the home user-box popup
 * through the list, add, edit and choose screens, against the server AppTest starts. The device
 * position is a last known GPS fix placed a set distance north or south of the shop. The shadowed
 * Geocoder names PLACE for any position, so in these tests the xiaoqu field shows PLACE when the
 * fix is accepted. Each test checks both the screens and the server's address list, which starts
 * with two addresses.
 */
package com.welvavia.yilanclient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.welvavia.shopserver.Model;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.ui.address.AddAddressActivity;
import com.welvavia.yilanclient.ui.address.AddressMngActivity;
import com.welvavia.yilanclient.ui.address.ChooseAddressActivity;
import com.welvavia.yilanclient.ui.address.EditAddressActivity;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.ui.order.OrderActivity;
import com.welvavia.yilanclient.utils.AddressUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Addresses: list, delete, edit, add and choose, and the service-area check of the forms.
 */
@Config(shadows = AddressTest.PlaceGeocoder.class)
public class AddressTest extends AppTest {
    /** Place name the device's geocoder gives for any position. */
    private static final String PLACE = "上南花城";
    /** 三林服务站 (service radius 3 km). */
    private static final double SHOP_LAT = 31.149866, SHOP_LON = 121.525967;
    /**
     * Kilometres per degree of latitude on a sphere of radius 6371 km: 6371 × π / 180 ≈ 111.19.
     */
    private static final double KM_PER_DEGREE = 6371 * Math.PI / 180;

    /** The device's geocoder: names one point of interest wherever it is asked. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setFeatureName(PLACE);
            return Collections.singletonList(address);
        }
    }

    /** List and delete: from the home user box, the server's addresses, one deleted. */
    @Test
    public void listsAndDeletesAddresses() {
        final AddressMngActivity mng = openAddresses();
        ListView list = mng.findViewById(R.id.address_mgr_detail);
        // Two rows, matching the two addresses the server starts with.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("李四", text(first, R.id.address_item_receipt_name));
        assertEquals("东方城市花园", text(first, R.id.address_item_xiaoqu));
        assertEquals("12号楼301室", text(row(list, 1), R.id.address_item_address));

        // Row 1 is the server's address with id 1, as the null lookup at the end confirms.
        row(list, 1).findViewById(R.id.address_item_delete_button).performClick();
        // Polls until the adapter has one row, then checks that the survivor is the former row 0
        // and that the server no longer has id 1.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四", text(row(list, 0), R.id.address_item_receipt_name));
        assertNull(serverAddress(1));
    }

    /** Edit: the chosen address in the form, the location inside the area, the change saved. */
    @Test
    public void editsAddressOnServer() {
        // 1 km north is inside the 3 km radius, so the form can fill its xiaoqu field.
        locateKmNorthOfShop(1);
        AddressMngActivity mng = openAddresses();
        ListView list = mng.findViewById(R.id.address_mgr_detail);
        // Opens the editor on row 1, the address with id 1, which serverAddress(1) reads back
        // after saving.
        row(list, 1).findViewById(R.id.edit_address_edit_view).performClick();
        final EditAddressActivity edit = follow(mng, EditAddressActivity.class);
        assertEquals("张三", field(edit, R.id.edit_address_edit_name));
        assertEquals("12号楼301室", field(edit, R.id.edit_address_edit_detail_address));

        // Waits for the geocoded PLACE to reach the form before changing anything.
        waitUntil(() -> PLACE.equals(field(edit, R.id.edit_address_edit_xiaoqu)));
        type(edit, R.id.edit_address_edit_detail_address, "5号楼101室");
        edit.findViewById(R.id.edit_address_save).performClick();
        // Saving finishes the form and starts the list screen again; follow checks that it did.
        waitUntil(edit::isFinishing);
        follow(edit, AddressMngActivity.class);
        Model.Address saved = serverAddress(1);
        assertEquals("5号楼101室", saved.address);
        // The located xiaoqu is saved along with the new detail line, and the untouched name keeps
        // its value.
        assertEquals(PLACE, saved.xiaoqu);
        assertEquals("张三", saved.name);
        // Still two addresses: the edit changed id 1 in place instead of adding a new one.
        assertEquals(2, server.addresses.size());
    }

    /** Add: 2.5 km from the shop is inside its 3 km; the address is created and made default. */
    @Test
    public void addsAddressAsDefault() {
        // 2.5 km north is inside the 3 km area, close to its edge.
        locateKmNorthOfShop(2.5);
        final AddAddressActivity add = openAddForm();
        // The phone field starts with the phone number that logIn stored.
        assertEquals(DEMO_PHONE, field(add, R.id.add_address_edit_phone));
        waitUntil(() -> PLACE.equals(field(add, R.id.add_address_edit_xiaoqu)));
        type(add, R.id.add_address_edit_name, "王五");
        type(add, R.id.add_address_edit_detail_address, "8号楼602室");
        add.findViewById(R.id.add_address_save).performClick();
        waitUntil(add::isFinishing);

        // The new address is appended after the two existing ones and carries the demo user's
        // uuid.
        assertEquals(3, server.addresses.size());
        Model.Address created = server.addresses.get(2);
        assertEquals(DEMO_UUID, created.uuid);
        assertEquals("王五", created.name);
        assertEquals(PLACE, created.xiaoqu);
        // Creating the address also stores it locally as the default, under the server's id.
        assertEquals(created.id, AddressUtil.readDefaultAddress().getId());
        assertEquals("8号楼602室", AddressUtil.readDefaultAddress().getAddress());
        AddressMngActivity mng = follow(add, AddressMngActivity.class);
        ListView list = mng.findViewById(R.id.address_mgr_detail);
        waitUntil(() -> list.getAdapter().getCount() == 3);
    }

    /** Service area: 3.5 km from the shop shows the server's prompt and saving is blocked. */
    @Test
    public void outsideServiceAreaBlocksSaving() {
        // A negative distance means south. 3.5 km is outside the 3 km area, and the latitude
        // offset is −3.5 / 111.19 ≈ −0.0315°.
        locateKmNorthOfShop(-3.5);
        final AddAddressActivity add = openAddForm();
        // The prompt names PLACE, so the Geocoder was asked even though the position is outside
        // the area.
        waitUntil(() -> "抱歉，上南花城 暂不在配送范围内，我们会尽快开通".equals(ShadowToast.getTextOfLatestToast()));
        // The out-of-area place is not put into the xiaoqu field.
        assertEquals("", field(add, R.id.add_address_edit_xiaoqu));
        // Saving is refused even when every field, xiaoqu included, is typed by hand.
        fillAddForm(add);
        add.findViewById(R.id.add_address_save).performClick();
        // The refusal toast is there right after the click, without idling the looper.
        assertEquals("当前地址暂时不在服务范围内，无法保存", ShadowToast.getTextOfLatestToast());
        // settle gives any late reply time to land, so an unchanged count and a still-open form
        // mean no address was added.
        settle();
        assertEquals(2, server.addresses.size());
        assertFalse(add.isFinishing());
    }

    /** Add form: an empty name is refused and nothing is sent. */
    @Test
    public void emptyNameRefused() {
        // 0.5 km is inside the area, so only the name can cause the refusal.
        locateKmNorthOfShop(0.5);
        final AddAddressActivity add = openAddForm();
        waitUntil(() -> PLACE.equals(field(add, R.id.add_address_edit_xiaoqu)));
        type(add, R.id.add_address_edit_detail_address, "8号楼602室");
        // A name made only of spaces counts as empty.
        type(add, R.id.add_address_edit_name, "  ");
        add.findViewById(R.id.add_address_save).performClick();
        assertEquals("请输入收货人称呼", ShadowToast.getTextOfLatestToast());
        settle();
        // The server still has two addresses and the form stays open.
        assertEquals(2, server.addresses.size());
        assertFalse(add.isFinishing());
    }

    /** Service area: with no location fix the user is told and saving is blocked. */
    @Test
    public void noLocationBlocksSaving() {
        // Permission is granted but no last known fix is set, so locating fails.
        grantLocation();
        final AddAddressActivity add = openAddForm();
        waitUntil(() -> "定位失败，请连接网络".equals(ShadowToast.getTextOfLatestToast()));
        // xiaoqu is typed by hand, so only the missing fix blocks saving.
        fillAddForm(add);
        add.findViewById(R.id.add_address_save).performClick();
        assertEquals("定位当前地址失败，无法保存", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(2, server.addresses.size());
    }

    /** Add and edit forms locate only while shown: left, no more fixes; back, fixes again; a null fix fails. */
    @Test
    public void formsLocateOnlyWhileShown() {
        // No fix is set here, so each locating attempt shows up as one failure toast in the counts
        // below.
        grantLocation();
        // The edit form reads a userAddressDto extra, and an empty one is enough. login() supplies
        // the home activity as the Intent's context.
        Intent edit = new Intent(login(), EditAddressActivity.class).putExtra("userAddressDto", new UserAddressDto());
        for (ActivityController<?> form : Arrays.asList(Robolectric.buildActivity(AddAddressActivity.class),
                Robolectric.buildActivity(EditAddressActivity.class, edit))) {
            // Toasts are counted per form, so the count restarts at zero on each pass.
            ShadowToast.reset();
            form.setup();
            shadowOf(Looper.getMainLooper()).idle();
            // setup runs create, start and resume, which gives one locating attempt and one toast.
            assertEquals(1, ShadowToast.shownToastCount());
            form.pause().stop();
            // Three seconds of main-looper time pass while the form is stopped; any locating in
            // that time would add a toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(1, ShadowToast.shownToastCount());
            // Returning to the foreground locates again, which gives the second toast.
            form.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ShadowToast.shownToastCount());
            ((BDAbstractLocationListener) ReflectionHelpers.getField(form.get(), "mListener")).onReceiveLocation(null);
            // Destroys the form after its listener has been handed a null fix; the pass fails if
            // either step throws.
            form.pause().stop().destroy();
        }
    }

    /** Choose: the order's default address is ticked; the chosen one becomes the order's. */
    @Test
    public void choosesAddressForOrder() {
        HomeActivity home = login();
        final OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
                new Intent(home, OrderActivity.class)).setup().get();
        // The order page starts with the row-0 address as its receiver.
        waitUntil(() -> "李四".equals(text(order.getWindow().getDecorView(), R.id.order_receipt_name)));
        order.findViewById(R.id.order_address_info_pannel).performClick();
        ChooseAddressActivity choose = follow(order, ChooseAddressActivity.class);
        ListView list = choose.findViewById(R.id.choose_address_detail);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // checkIcon rebuilds each row, so the ticks show the adapter's selection, which starts on
        // the order's current address.
        assertEquals(R.drawable.checked_icon, checkIcon(list, 0));
        assertEquals(R.drawable.unchecked_icon, checkIcon(list, 1));

        // Clicking row 1 moves the single tick: row 0 loses it at the same time.
        row(list, 1).findViewById(R.id.address_choose_item_view).performClick();
        assertEquals(R.drawable.unchecked_icon, checkIcon(list, 0));
        assertEquals(R.drawable.checked_icon, checkIcon(list, 1));
        // OK stores address id 1 as the default and reopens the order page with it.
        choose.findViewById(R.id.choose_address_ok_btn).performClick();
        assertEquals(1, AddressUtil.readDefaultAddress().getId());
        OrderActivity next = follow(choose, OrderActivity.class);
        assertEquals("张三", text(next.getWindow().getDecorView(), R.id.order_receipt_name));
        assertEquals("三林苑", text(next.getWindow().getDecorView(), R.id.order_receipt_xiaoqu));
    }

    /**
     * Home is launched first and the login stored afterwards, so home is created while logged out.
     */
    private HomeActivity login() {
        HomeActivity home = launch();
        logIn();
        return home;
    }

    /** Opens the address list from the home user-box popup, logged in, and waits for it. */
    private AddressMngActivity openAddresses() {
        Activity index = currentTab(login());
        index.findViewById(R.id.index_user_box).performClick();
        // Robolectric records the popup the click showed; its first button is taken from the
        // popup's content view.
        View button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_popup_address_or_login);
        // The label reads as logged in, which HomeSearchBarPopupWindow sets only when UserUtil has
        // a non-empty id.
        assertEquals("收货地址", ((TextView) button).getText().toString());
        button.performClick();
        final AddressMngActivity mng = follow(index, AddressMngActivity.class);
        ListView list = mng.findViewById(R.id.address_mgr_detail);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        return mng;
    }

    private AddAddressActivity openAddForm() {
        AddressMngActivity mng = openAddresses();
        mng.findViewById(R.id.address_mgr_go_add_address).performClick();
        AddAddressActivity add = follow(mng, AddAddressActivity.class);
        // The list screen tells the form where it was opened from through the LAST_ACTIVITY extra.
        assertEquals(Constants.LAST_ACTIVITY_ADD_MGR, add.getIntent().getStringExtra(Constants.LAST_ACTIVITY));
        return add;
    }

    /**
     * Fills every field, xiaoqu included, so that only the location check can refuse a save.
     */
    private void fillAddForm(Activity add) {
        type(add, R.id.add_address_edit_name, "王五");
        type(add, R.id.add_address_edit_xiaoqu, "三林苑");
        type(add, R.id.add_address_edit_detail_address, "8号楼602室");
    }

    /**
     * Grants both fine and coarse location so the forms can try to locate.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's last GPS fix, the given distance north of the shop (south when negative). */
    private static void locateKmNorthOfShop(double km) {
        grantLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Example: km = 1 raises the latitude by 1 / 111.19 ≈ 0.00899°. The longitude is
        // unchanged, so the distance runs due north or south.
        fix.setLatitude(SHOP_LAT + km / KM_PER_DEGREE);
        fix.setLongitude(SHOP_LON);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Stored as the last known GPS position in the shadowed LocationManager.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Linear search of the server's list by id; returns null when nothing matches, as after a
     * delete.
     */
    private Model.Address serverAddress(long id) {
        for (Model.Address a : server.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /**
     * Builds a fresh view from getView with no convertView, not the one on screen; clicks on it
     * reach the listeners that getView attached.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The drawable resource id that the row's check icon was created from.
     */
    private static int checkIcon(ListView list, int position) {
        ImageView check = row(list, position).findViewById(R.id.address_choose_check_btn);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Uses plain setText, with no key events.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
