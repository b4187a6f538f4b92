/*
 * Hosts the app's four main screens as tabs inside one TabActivity, and a radio button bar drives
 * which tab shows. onCreate runs a fixed sequence: it caches the screen size in dp into Constants,
 * initializes the user and address helpers, and builds the tabs. It then publishes the four tab
 * buttons through static fields of BadgeRadioButtonHelper, registers them as badges, wires their
 * clicks, and finally checks for a newer app version. Tab switching goes through the shared tag
 * constants, whether it comes from the radio group's checked change or from a badge button's
 * click.
 */
package com.welvavia.yilanclient.ui.home;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welvavia.autoupdate.UpdateChecker;
import com.welvavia.yilanclient.AppManager;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.model.BadgeRadioButtonHelper;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.PersonalActivity;
import com.welvavia.yilanclient.ui.cart.CartActivity;
import com.welvavia.yilanclient.ui.category.CategoryActivity;
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.BadgeUtil;
import com.welvavia.yilanclient.utils.UserUtil;
import com.welvavia.yilanclient.widgets.BadgeRadioButton;

public class HomeActivity extends TabActivity {

    public static final String TAG = "HomeActivity";

    /**
     * Each tag is both the key that setCurrentTabByTag looks up and the indicator text passed in
     * initView, and both click listeners below switch tabs with these same constants.
     */
    public static final String TAB_MAIN     = "MAIN_ACTIVITY";
    public static final String TAB_CATEGORY = "CATEGORY_ACTIVITY";
    public static final String TAB_CART     = "CART_ACTIVITY";
    public static final String TAB_PERSONAL = "PERSONAL_ACTIVITY";

    public static final String TAB_SEARCH   = "SEARCH_ACTIVITY";

    private TabHost mTabHost;
    private RadioGroup mTabButtonGroup;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().addActivity(this);

        setContentView(R.layout.activity_home);

        // Must run before initView, which divides Constants.SCREEN_WIDTH to compute the cart badge
        // padding.
        getAndroiodScreenProperty();

        intUtil();
        
        // mTabButtonGroup has to be looked up here because initView attaches its checked-change
        // listener to it.
        findViewById();
        
        // initView fills the static BadgeRadioButtonHelper button fields, so it has to come before
        // registerBadges and setupBadgeRadioButtonClick, which read them.
        initView();

        registerBadges();

        setupBadgeRadioButtonClick();

        checkLatestVersion();
    }

    private void checkLatestVersion(){
        UpdateChecker.checkForDialog(this);
    }

    private void intUtil(){
        UserUtil.init(this);
    	AddressUtil.init(this);
    }
    
    private void getAndroiodScreenProperty() {

    	// The size is computed once; when both static values are already positive, a later
    	// HomeActivity keeps them and skips the measurement.
    	if (Constants.SCREEN_WIDTH > 0 && Constants.SCREEN_HEIGHT > 0){
    		return;
    	}
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();

        // 获取屏幕分辨率
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕分辨率宽（单位：px）
        int screenHeight = dm.heightPixels; // 屏幕分辨率高（单位：px）
        float density = dm.density; // 密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi; // 密度DPI（120 / 160 / 240）

        // 屏幕尺寸（单位：dp）
        screenWidth = (int) (screenWidth/density);
        screenHeight = (int) (screenHeight/density);
        
        Log.e(Constants.LOG_TAG,screenWidth+"======"+(screenHeight));

        // 换算公式：px = (dp * density + 0.5f)
        Log.i(Constants.LOG_TAG,"density="+getResources().getDisplayMetrics().density);

        Constants.SCREEN_WIDTH = screenWidth;
        Constants.SCREEN_HEIGHT = screenHeight;
    }

    private void findViewById() {
        mTabButtonGroup = (RadioGroup) findViewById(R.id.home_radio_button_group);
    }

    private void initView() {
        mTabHost = getTabHost();

        Intent main = new Intent(HomeActivity.this, IndexActivity.class);
        Intent category = new Intent(HomeActivity.this, CategoryActivity.class);
        Intent cart = new Intent(HomeActivity.this, CartActivity.class);
        Intent personal = new Intent(HomeActivity.this, PersonalActivity.class);

        mTabHost.addTab(mTabHost.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN).setContent(
                main));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_CATEGORY).setIndicator(TAB_CATEGORY).setContent(
                category));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_CART).setIndicator(TAB_CART).setContent(
                cart));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_PERSONAL).setIndicator(TAB_PERSONAL).setContent(
                personal));

        // Selects the main tab directly on the TabHost; this call does not change which radio
        // button is checked.
        mTabHost.setCurrentTabByTag(TAB_MAIN);

        mTabButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button id to its tab tag; an id not listed leaves the current
                // tab as it is.
                switch (checkedId) {
                    case R.id.home_tab_cart:
                        mTabHost.setCurrentTabByTag(TAB_CART);
                        break;
                    case R.id.home_tab_category:
                        mTabHost.setCurrentTabByTag(TAB_CATEGORY);
                        break;
                    case R.id.home_tab_main:
                        mTabHost.setCurrentTabByTag(TAB_MAIN);
                        break;
                    case R.id.home_tab_personal:
                        mTabHost.setCurrentTabByTag(TAB_PERSONAL);
                        break;
                    default:
                        break;
                }
            }
        });

        // These static fields let other screens reach the tab buttons; ItemDetailActivity, for
        // example, refreshes the cart count through BadgeRadioButtonHelper.setCartNum.
        BadgeRadioButtonHelper.home_tab_main = (BadgeRadioButton) findViewById(R.id.home_tab_main);
        BadgeRadioButtonHelper.home_tab_category = (BadgeRadioButton) findViewById(R.id.home_tab_category);
        BadgeRadioButtonHelper.home_tab_cart = (BadgeRadioButton) findViewById(R.id.home_tab_cart);
        BadgeRadioButtonHelper.home_tab_person = (BadgeRadioButton) findViewById(R.id.home_tab_personal);

        // Integer math on the dp width: with 360, 360/4 = 90, /2 = 45, minus 18 gives a right
        // padding of 27.
        BadgeRadioButtonHelper.home_tab_cart.drawer().setPaddingRight(Constants.SCREEN_WIDTH/4/2 - 18,true);

    }

    private void registerBadges(){
        // Each onCreate replaces any earlier Notifier with a fresh one, and all four buttons are
        // registered with it before their badge ids are set.
        BadgeRadioButtonHelper.badgeNotifier = new BadgeUtil.Notifier();
        BadgeRadioButtonHelper.badgeNotifier.register(BadgeRadioButtonHelper.home_tab_main);
        BadgeRadioButtonHelper.badgeNotifier.register(BadgeRadioButtonHelper.home_tab_category);
        BadgeRadioButtonHelper.badgeNotifier.register(BadgeRadioButtonHelper.home_tab_cart);
        BadgeRadioButtonHelper.badgeNotifier.register(BadgeRadioButtonHelper.home_tab_person);

        // These ids are the exact strings badgeOnClickListener compares against; the person tab
        // uses home_tab_person although its view id is home_tab_personal.
        BadgeRadioButtonHelper.home_tab_main.setBadgeId("home_tab_main");
        BadgeRadioButtonHelper.home_tab_category.setBadgeId("home_tab_category");
        BadgeRadioButtonHelper.home_tab_cart.setBadgeId("home_tab_cart");
        BadgeRadioButtonHelper.home_tab_person.setBadgeId("home_tab_person");

        // Seeds the cart badge with the current number of items in the shopping cart at startup.
        BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());
    }

    /**
     * One listener is shared by all four tab buttons and switches tabs by badge id, which has the
     * same effect as the radio group listener. A view that is not a Badge, or an unknown id, does
     * nothing.
     */
    private View.OnClickListener badgeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view instanceof BadgeUtil.Badge){
                String badgeId = ((BadgeUtil.Badge)view).getBadgeId();
                if("home_tab_main".equals(badgeId)){
                    mTabHost.setCurrentTabByTag(TAB_MAIN);
                }else if("home_tab_category".equals(badgeId)){
                    mTabHost.setCurrentTabByTag(TAB_CATEGORY);
                }else if("home_tab_cart".equals(badgeId)){
                    mTabHost.setCurrentTabByTag(TAB_CART);
                }else if("home_tab_person".equals(badgeId)){
                    mTabHost.setCurrentTabByTag(TAB_PERSONAL);
                }
            }

        }
    };

    private void setupBadgeRadioButtonClick(){
        BadgeRadioButtonHelper.home_tab_main.setOnClickListener(badgeOnClickListener);
        BadgeRadioButtonHelper.home_tab_category.setOnClickListener(badgeOnClickListener);
        BadgeRadioButtonHelper.home_tab_cart.setOnClickListener(badgeOnClickListener);
        BadgeRadioButtonHelper.home_tab_person.setOnClickListener(badgeOnClickListener);
    }

    /**
     * Builds and shows the dialog in a single builder chain; the caller supplies the title, the
     * message, both button labels and their listeners.
     */
    protected void showAlertDialog(String title, String message, String positiveText,
            DialogInterface.OnClickListener onPositiveClickListener, String negativeText,
            DialogInterface.OnClickListener onNegativeClickListener) {

        new AlertDialog.Builder(HomeActivity.this).setTitle(title)
                .setMessage(message).setPositiveButton(positiveText, onPositiveClickListener)
                .setNegativeButton(negativeText, onNegativeClickListener).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items to the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

}
