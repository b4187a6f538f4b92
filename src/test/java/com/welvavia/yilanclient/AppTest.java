/*
 * Base for the app's Robolectric tests. Before each test it starts a ShopServer, points
 * Constants.SERVER_ADDRESS at it, and clears the cart and the static fields of UserUtil and
 * AddressUtil. After each test it stops the server and restores the default time zone and
 * ShopcartHelper's formatter. Subclasses drive screens with launch, logIn and follow, and wait for
 * replies with waitUntil or settle, both of which pump the main looper.
 */
package com.welvavia.yilanclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvavia.shopserver.ShopServer;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in shop server runs in-process and the app points at it; the
 * app's static state (cart, stored user) starts empty for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seed data's demo user. */
    protected static final String DEMO_UUID = "5f1c2d3e4a5b6c7d8e9f0a1b2c3d4e5f";
    protected static final String DEMO_PHONE = "13800000000";

    protected ShopServer server;

    @Before
    public void startServer() {
        server = new ShopServer();
        server.start(0);
        // Set before any activity is built, so screens created in the test use this server.
        Constants.SERVER_ADDRESS = server.baseUrl();
        ShopcartHelper.itemInShopCart.clear();
        // Nulling these static fields drops the user and preferences helper cached by an earlier
        // test in the same process.
        for (String field : new String[]{"sharedPreferencesHelper", "idStr", "phoneStr"}) {
            ReflectionHelpers.setStaticField(UserUtil.class, field, null);
        }
        ReflectionHelpers.setStaticField(AddressUtil.class, "sharedPreferencesHelper", null);
    }

    @After
    public void stopServer() {
        server.stop();
        // setDefault(null) restores the JVM's startup zone, which undoes atLocalTime.
        TimeZone.setDefault(null);
        // Rebuilt after the zone reset, because a SimpleDateFormat keeps the zone it was created
        // with.
        ReflectionHelpers.setStaticField(ShopcartHelper.class, "formatter", new SimpleDateFormat("HH:mm"));
    }

    /** Stores the demo user's login as LoginActivity does. */
    protected static void logIn() {
        UserUtil.saveIdStr(DEMO_UUID);
        UserUtil.savePhoneStr(DEMO_PHONE);
    }

    /**
     * Makes the local time of day hour:minute now, for the app and the server, through the default
     * time zone (ShopcartHelper's static formatter takes the zone anew).
     */
    protected static void atLocalTime(int hour, int minute) {
        long day = 24 * 3600000L;
        // The gap from now's time of day to the target, in the range [0, day).
        long offset = Math.floorMod(hour * 3600000L + minute * 60000L - System.currentTimeMillis(), day);
        // Gaps of 12 h or more become negative, which keeps the offset within ±12 h so it fits the
        // int. Example: at 10:00 UTC, a target of 08:30 gives 22.5 h, which becomes −1.5 h, making
        // local time 08:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= day / 2 ? offset - day : offset), "test"));
        ReflectionHelpers.setStaticField(ShopcartHelper.class, "formatter", new SimpleDateFormat("HH:mm"));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the app from its launcher activity. */
    protected HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Takes the activity that {@code from} has just started, checks it is of the given class and
     * brings it up with the Intent the app sent, as the system would.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the next Intent that Robolectric recorded, so a second call sees a later start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the app's own Intent, so the new activity sees its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity shown in the home screen's current tab. */
    protected static Activity currentTab(HomeActivity home) {
        return home.getCurrentActivity();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), or fails. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling runs everything already posted to the main looper, where replies land,
                // before each check.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // A short real sleep lets work on other threads post its results.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt, ends the wait at once as a test
            // failure.
            throw new AssertionError(e);
        }
        // Reached only after 10 s without the condition holding.
        fail("condition not reached");
    }

    /** Lets pending replies arrive for a while, for checks that nothing changed. */
    protected static void settle() {
        // About 20 × 25 ms = 0.5 s of real time, idling before each pause; nothing is asserted
        // here.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
