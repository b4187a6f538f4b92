/*
 * Drives the user screens end to end under Robolectric against the test server that AppTest
 * provides. Each test reaches a screen the way a user does: the home page's user box, the popup's
 * login button, the register link or the personal tab. It then fills fields with type, presses
 * views by their visible text with click, and checks toasts, started Intents, the server's users
 * and what UserUtil then holds. The last three tests call UserUtil, AddressUtil and
 * SharedPreferencesHelper directly and compare their answers with the raw SharedPreferences files
 * read through prefs. The asserts assume each test starts with only the demo user on the server
 * and nobody logged in.
 */
package com.welvavia.yilanclient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.shopserver.Model;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.model.SharedPreferencesHelper;
import com.welvavia.yilanclient.ui.PersonalActivity;
import com.welvavia.yilanclient.ui.about.AboutActivity;
import com.welvavia.yilanclient.ui.coupon.CouponListActivity;
import com.welvavia.yilanclient.ui.customerService.CustomerServiceActivity;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.ui.order.OrderListActivity;
import com.welvavia.yilanclient.ui.user.LoginActivity;
import com.welvavia.yilanclient.ui.user.LoginWithSmsVerifyActivity;
import com.welvavia.yilanclient.ui.user.RegisterNormalActivity;
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, the two logins, the personal centre, and the stored user and default address. */
public class UserTest extends AppTest {

    /** A new phone gets an SMS code, registers, is kept by UserUtil and lands on Home. */
    @Test
    public void registerCreatesAccount() {
        RegisterNormalActivity reg = openRegister();
        final String phone = "13912345678";
        type(reg, R.id.register_phone_num, phone);
        // The wait on the next line ends only once this button's label starts with 已发送 ("sent"),
        // and only then is the server asked for the code it generated.
        final Button getCode = reg.findViewById(R.id.user_register_get_sms_code);
        getCode.performClick();
        waitUntil(() -> getCode.getText().toString().startsWith("已发送"));
        // The code typed is whatever the server last made for this phone, so the test does not
        // depend on a fixed value.
        type(reg, R.id.register_verify_code, server.lastSmsCode(phone));
        type(reg, R.id.register_password, "abc123");
        type(reg, R.id.register_password_repeat, "abc123");
        // Passing null means no started Intent is checked here; Home is followed at the end with
        // follow instead.
        click(reg, "注册", null);
        // The server record appears first and the register screen finishes after it; the asserts
        // below need both.
        waitUntil(() -> userOf(phone) != null);
        waitUntil(reg::isFinishing);
        // The server keeps the password as typed, and UserUtil's id is the new record's uuid,
        // which ties the client login to that server user.
        assertEquals("abc123", userOf(phone).passwd);
        assertEquals(userOf(phone).uuid, UserUtil.getIdStr());
        assertEquals(phone, UserUtil.getPhoneStr());
        follow(reg, HomeActivity.class);
    }

    /** Mistakes: passwords that differ stop on the client; a registered phone is refused. */
    @Test
    public void registerMistakes() {
        RegisterNormalActivity reg = openRegister();
        type(reg, R.id.register_phone_num, "13912345678");
        // The code 123456 is never used: the toast is read straight after the click with no wait,
        // so the mismatch of abc123 and abc124 is caught before any request goes out.
        type(reg, R.id.register_verify_code, "123456");
        type(reg, R.id.register_password, "abc123");
        type(reg, R.id.register_password_repeat, "abc124");
        click(reg, "注册", null);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // With the already registered demo phone, asking for a code is refused. The server then
        // holds no code for it and still has only the demo user, and the screen stays open.
        type(reg, R.id.register_phone_num, DEMO_PHONE);
        reg.findViewById(R.id.user_register_get_sms_code).performClick();
        waitUntil(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastSmsCode(DEMO_PHONE));
        assertEquals(1, server.users.size());
        assertFalse(reg.isFinishing());
    }

    /** The demo user logs in with the password from the home page's user box and goes Home. */
    @Test
    public void loginWithPassword() {
        LoginActivity login = openLogin();
        type(login, R.id.loginaccount, DEMO_PHONE);
        // 123456 is the password the test server holds for DEMO_PHONE; a wrong one is tried in
        // loginMistakes.
        type(login, R.id.loginpassword, "123456");
        login.findViewById(R.id.login_do_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals(userOf(DEMO_PHONE).uuid, UserUtil.getIdStr());
        assertEquals(DEMO_PHONE, UserUtil.getPhoneStr());
        follow(login, HomeActivity.class);
    }

    /** Mistakes: an empty password is caught on the client, a wrong one shows the failure. */
    @Test
    public void loginMistakes() {
        LoginActivity login = openLogin();
        type(login, R.id.loginaccount, DEMO_PHONE);
        // The password field is still empty here. The toast is read at once without waiting, so
        // this refusal happens before any request.
        login.findViewById(R.id.login_do_login).performClick();
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.loginpassword, "654321");
        login.findViewById(R.id.login_do_login).performClick();
        // A wrong password needs the server's answer, hence the wait for the 密码错误 ("wrong
        // password") toast.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No stored login may show as null or as an empty string; both count as logged out here
        // and in the other tests.
        assertTrue(UserUtil.getIdStr() == null || UserUtil.getIdStr().isEmpty());
    }

    /** From the forget-password text, an SMS code logs the demo user in (empty code refused). */
    @Test
    public void loginWithSmsCode() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_forget_password).performClick();
        final LoginWithSmsVerifyActivity sms = follow(login, LoginWithSmsVerifyActivity.class);
        type(sms, R.id.login_sms_verify_phone, DEMO_PHONE);
        final Button getCode = sms.findViewById(R.id.login_sms_verify_get_code);
        getCode.performClick();
        // The test waits for the get-code button to be disabled before it goes on; the code is
        // only read from the server after the empty-code check below.
        waitUntil(() -> !getCode.isEnabled());
        // Login is pressed before any code is typed, so the 请输入收到的短信验证码 ("enter the SMS code")
        // toast is expected at once.
        sms.findViewById(R.id.login_sms_verify_do_login).performClick();
        assertEquals("请输入收到的短信验证码!", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.login_sms_verify_code, server.lastSmsCode(DEMO_PHONE));
        sms.findViewById(R.id.login_sms_verify_do_login).performClick();
        waitUntil(sms::isFinishing);
        assertEquals(userOf(DEMO_PHONE).uuid, UserUtil.getIdStr());
        assertEquals(DEMO_PHONE, UserUtil.getPhoneStr());
        follow(sms, HomeActivity.class);
    }

    /** The personal tab shows the phone; its shortcuts open their screens with the right extras. */
    @Test
    public void personalCentreShortcuts() {
        PersonalActivity me = openPersonal();
        assertEquals(DEMO_PHONE, ((TextView) me.findViewById(R.id.personal_user_phone)).getText().toString());
        // Both order shortcuts use one extra key and both coupon shortcuts use another, so only
        // the extra's value tells the all and to-be-paid, or available and all, screens apart.
        String order = Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE;
        String coupon = Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE;
        assertEquals(Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_ALL,
                click(me, "全部订单", OrderListActivity.class).getStringExtra(order));
        assertEquals(Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_TOBEPAID,
                click(me, "待付款订单", OrderListActivity.class).getStringExtra(order));
        assertEquals(Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE_AVAILABLE,
                click(me, "可用优惠券", CouponListActivity.class).getStringExtra(coupon));
        assertEquals(Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE_ALL,
                click(me, "全部优惠券", CouponListActivity.class).getStringExtra(coupon));
        // The two customer-service items both start CustomerServiceActivity; no extra is checked
        // for them.
        click(me, "联系客服", CustomerServiceActivity.class);
        click(me, "留言反馈", CustomerServiceActivity.class);
        click(me, "关于我们", AboutActivity.class);
    }

    /** Clearing the cache empties the image disk cache; log out asks, then clears user and address. */
    @Test
    public void personalCentreClearCacheAndLogOut() throws Exception {
        PersonalActivity me = openPersonal();
        // A default address is saved first so the confirmed log out can be shown to remove it.
        AddressUtil.saveDefaultAddress(address(1, "张三"));
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // Three bytes are stored under one URL in the ImageLoader disk cache; the file must exist
        // before 清除缓存 ("clear cache") and be gone after.
        cache.save("http://img/a.png", new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        assertTrue(cache.get("http://img/a.png").exists());
        click(me, "清除缓存", null);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cache.get("http://img/a.png").exists());

        // Log out opens a confirm dialog. The negative button leaves the login in place, so the id
        // is still the demo uuid.
        click(me, "退出登录", null);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(userOf(DEMO_PHONE).uuid, UserUtil.getIdStr());
        // Asked again and confirmed: the id, phone and default address are all cleared.
        click(me, "退出登录", null);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserUtil.getIdStr() == null || UserUtil.getIdStr().isEmpty());
        assertTrue(UserUtil.getPhoneStr() == null || UserUtil.getPhoneStr().isEmpty());
        assertNull(AddressUtil.readDefaultAddress());
        // With nobody logged in, log out only shows 你已经退出登录 ("already logged out"), and no dialog
        // is answered.
        click(me, "退出登录", null);
        assertEquals("你已经退出登录", ShadowToast.getTextOfLatestToast());
    }

    /** UserUtil: save/read, trimming only on read, empty values refused, a new save seen, logout then a new login. */
    @Test
    public void userUtilRules() {
        // UserUtil is static and is called here without any screen, so this test initialises it
        // with the application itself.
        UserUtil.init(RuntimeEnvironment.getApplication());
        assertTrue(UserUtil.getIdStr() == null || UserUtil.getIdStr().isEmpty());
        // Saving keeps the value as given, so the raw idStr entry is " uuid-1 ", while the getters
        // trim it: uuid-1, and DEMO_PHONE without the newline.
        assertTrue(UserUtil.saveIdStr(" uuid-1 "));
        assertTrue(UserUtil.savePhoneStr(DEMO_PHONE + "\n"));
        assertEquals("uuid-1", UserUtil.getIdStr());
        assertEquals(DEMO_PHONE, UserUtil.getPhoneStr());
        assertEquals(" uuid-1 ", prefs(Constants.USER_STORAGE_FILE_NAME).getString("idStr", null));
        // An empty id and a null phone return false and leave the stored uuid-1 untouched.
        assertFalse(UserUtil.saveIdStr(""));
        assertFalse(UserUtil.savePhoneStr(null));
        assertEquals("uuid-1", UserUtil.getIdStr());
        // A later save replaces the earlier one, and the getters see the new value at once.
        UserUtil.saveIdStr("uuid-3");
        UserUtil.savePhoneStr("13912345678");
        assertEquals("uuid-3", UserUtil.getIdStr());
        assertEquals("13912345678", UserUtil.getPhoneStr());
        // logout removes the phoneStr key from the file rather than writing an empty value. A save
        // after it works as before.
        UserUtil.logout();
        assertTrue(UserUtil.getIdStr() == null || UserUtil.getIdStr().isEmpty());
        assertTrue(UserUtil.getPhoneStr() == null || UserUtil.getPhoneStr().isEmpty());
        assertFalse(prefs(Constants.USER_STORAGE_FILE_NAME).contains("phoneStr"));
        UserUtil.saveIdStr("uuid-2");
        assertEquals("uuid-2", UserUtil.getIdStr());
    }

    /** AddressUtil: none stored gives null; save/read round trip; update replaces; null refused; remove. */
    @Test
    public void addressUtilRules() {
        AddressUtil.init(RuntimeEnvironment.getApplication());
        // With nothing stored the read gives null, and saving null returns false.
        assertNull(AddressUtil.readDefaultAddress());
        assertFalse(AddressUtil.saveDefaultAddress(null));
        assertTrue(AddressUtil.saveDefaultAddress(address(7, "张三")));
        // All fields set by address() come back: id 7, 张三, DEMO_PHONE, 三林苑 and 12号楼301室.
        UserAddressDto read = AddressUtil.readDefaultAddress();
        assertEquals(7, read.getId());
        assertEquals("张三", read.getName());
        assertEquals(DEMO_PHONE, read.getPhone());
        assertEquals("三林苑", read.getXiaoqu());
        assertEquals("12号楼301室", read.getAddress());
        // updateAddressDto replaces the stored default, so the name read back turns from 张三 into
        // 李四.
        AddressUtil.updateAddressDto(address(8, "李四"));
        assertEquals("李四", AddressUtil.readDefaultAddress().getName());
        AddressUtil.removeDefaultAddress();
        assertNull(AddressUtil.readDefaultAddress());
    }

    /** SharedPreferencesHelper: strings stored as plain text, Serializable as encoded text, defaults when absent. */
    @Test
    public void sharedPreferencesHelperBranches() {
        // Uses its own file "t", which prefs opens below to see the raw entries.
        SharedPreferencesHelper helper = new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "t");
        // The type of the third argument picks the branch: an empty String reads a string key, any
        // other object reads an encoded object. An absent key gives the default, null or "d".
        assertNull(helper.getSharedPreference("s", null, ""));
        assertEquals("d", helper.getSharedPreference("s", "d", ""));
        assertNull(helper.getSharedPreference("o", null, new UserAddressDto()));
        helper.put("s", "文字");
        assertEquals("文字", prefs("t").getString("s", null));
        assertEquals("文字", helper.getSharedPreference("s", null, ""));
        ArrayList<String> list = new ArrayList<>();
        list.add("a");
        // A Serializable list is stored encoded, so the raw text differs from its toString, and it
        // reads back equal to the list.
        helper.put("o", list);
        assertNotEquals(list.toString(), prefs("t").getString("o", null));
        assertEquals(list, helper.getSharedPreference("o", null, list));
        // Plain text under an object key cannot be read back as an object, so the default null is
        // returned.
        helper.put("o", "not encoded");
        assertNull(helper.getSharedPreference("o", null, new UserAddressDto()));
        helper.remove("s");
        assertFalse(prefs("t").contains("s"));
    }

    /** The login screen as a user reaches it: home page's user box, then the popup's login button. */
    private LoginActivity openLogin() {
        // The home tab's user box opens a PopupWindow. With nobody logged in its button reads 登录
        // ("log in"), which is checked before it is pressed.
        Activity index = currentTab(launch());
        index.findViewById(R.id.index_user_box).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Button button = popup.getContentView().findViewById(R.id.home_popup_address_or_login);
        assertEquals("登录", button.getText().toString());
        button.performClick();
        return follow(index, LoginActivity.class);
    }

    private RegisterNormalActivity openRegister() {
        LoginActivity login = openLogin();
        // Register is reached only through the login screen's register link.
        login.findViewById(R.id.register).performClick();
        return follow(login, RegisterNormalActivity.class);
    }

    /** Presses a button of the confirm dialog now shown. */
    private static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Runs what is queued on the main looper, so the dialog's answer has taken effect before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The personal tab with the demo user logged in as the app stores a login. */
    private PersonalActivity openPersonal() {
        HomeActivity home = launch();
        // The login is stored through UserUtil before the tab is opened; the phone the personal
        // screen shows comes from it.
        UserUtil.saveIdStr(userOf(DEMO_PHONE).uuid);
        UserUtil.savePhoneStr(DEMO_PHONE);
        home.findViewById(R.id.home_tab_personal).performClick();
        return (PersonalActivity) currentTab(home);
    }

    /** Clicks the clickable view with this text; returns the Intent it started, checked against the class. */
    private static Intent click(Activity activity, String text, Class<?> started) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text by containment, ignoring case, so the loop below keeps
        // only clickable views whose text equals the given text. It walks backwards so each
        // removal leaves the indexes not yet visited in place.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (int i = views.size() - 1; i >= 0; i--) {
            if (!views.get(i).isClickable() || !text.equals(((TextView) views.get(i)).getText().toString())) {
                views.remove(i);
            }
        }
        // Exactly one view must match, and the text is the failure message when none or several
        // do.
        assertEquals(text, 1, views.size());
        views.get(0).performClick();
        // null skips the Intent check for clicks that only toast or open a dialog.
        if (started == null) {
            return null;
        }
        // The Intent is taken off Robolectric's list of started activities. If the click started
        // nothing, this is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Searches the server's users by phone and gives null when none matches, which
     * registerCreatesAccount waits on. If two users shared a phone, the first in the map's
     * iteration order would be returned.
     */
    private Model.User userOf(String phone) {
        for (Model.User user : server.users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Only id and name vary between calls; phone, xiaoqu and address are fixed, and
     * addressUtilRules checks each of them after reading back.
     */
    private static UserAddressDto address(long id, String name) {
        UserAddressDto dto = new UserAddressDto();
        dto.setId(id);
        dto.setName(name);
        dto.setPhone(DEMO_PHONE);
        dto.setXiaoqu("三林苑");
        dto.setAddress("12号楼301室");
        return dto;
    }

    private static SharedPreferences prefs(String name) {
        // Opens the named file directly, so tests see the stored values as they are, not as the
        // helpers return them.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
