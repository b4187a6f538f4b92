/*
 * Personal-centre screen: on creation it inflates its layout, binds the views and fills the phone
 * label from the stored user data. The public methods that take a View act as click handlers. Most
 * of them build an Intent in the shared mIntent field and open the order list, coupon list,
 * customer service or about screen, with extras that choose which orders or coupons to show.
 * Logout first checks the stored user id, then asks for confirmation before clearing user and
 * default-address data. Another handler clears the image loader's disc cache.
 */
package com.welvavia.yilanclient.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.ui.about.AboutActivity;
import com.welvavia.yilanclient.ui.base.ExitConfirmActivity;
import com.welvavia.yilanclient.ui.coupon.CouponListActivity;
import com.welvavia.yilanclient.ui.customerService.CustomerServiceActivity;
import com.welvavia.yilanclient.ui.order.OrderListActivity;
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.UserUtil;

public class PersonalActivity extends ExitConfirmActivity implements
        View.OnClickListener {

    private ImageView mBackgroundImageView = null;

    /**
     * Shared by all navigation handlers; each one assigns a fresh Intent before calling
     * startActivity, so no extras carry over from one click to the next.
     */
    private Intent mIntent = null;
    private LinearLayout Ly_login;
    private TextView mUserPhone;

    private int LOGIN_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_personal);
        // Views must be bound before loadData runs, because loadData writes into mUserPhone, which
        // is looked up here.
        findViewById();
        initView();
        loadData();
    }

    @Override
    protected void findViewById() {
        mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
        Ly_login = (LinearLayout) findViewById(R.id.login);
        mUserPhone = (TextView) findViewById(R.id.personal_user_phone);

    }

    /**
     * Opens the order list with the all-orders value under the shared order-type extra key.
     */
    public void rvPerSonalAllOrderClick(View view) {
        mIntent = new Intent(this, OrderListActivity.class);
        mIntent.putExtra(
                Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE,
                Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_ALL
        );
        startActivity(mIntent);
    }

    /**
     * Same target and key as the all-orders handler, but passes the to-be-paid value instead.
     */
    public void rvPerSonalToBePaidOrderClick(View view) {
        mIntent = new Intent(this, OrderListActivity.class);
        mIntent.putExtra(
                Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE,
                Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_TOBEPAID
        );
        startActivity(mIntent);
    }

    /**
     * Opens the coupon list with the available-coupons value under the coupon-type extra key.
     */
    public void rvPerSonalAvailableCouponClick(View view) {
        mIntent = new Intent(this, CouponListActivity.class);
        mIntent.putExtra(
                Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE,
                Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE_AVAILABLE
        );
        startActivity(mIntent);
    }

    /**
     * Same as the available-coupons handler, but passes the all-coupons value.
     */
    public void rvPerSonalAllCouponClick(View view) {
        mIntent = new Intent(this, CouponListActivity.class);
        mIntent.putExtra(
                Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE,
                Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE_ALL
        );
        startActivity(mIntent);
    }

    /**
     * Opens customer service with no extras, unlike the contact handler below, which opens the
     * same screen.
     */
    public void rvPerSonalGiveMessage(View view) {
        mIntent = new Intent(this, CustomerServiceActivity.class);
        startActivity(mIntent);
    }

    /**
     * Same target as the message handler, but adds the order-type extra set to all orders.
     */
    public void rvPerSonalContactCustomerService(View view) {
        mIntent = new Intent(this, CustomerServiceActivity.class);
        mIntent.putExtra(
                Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE,
                Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_ALL
        );
        startActivity(mIntent);
    }

    public void rvPerSonalAbout(View view) {
        mIntent = new Intent(this, AboutActivity.class);
        startActivity(mIntent);
    }

    /**
     * A null or empty stored user id counts as already logged out: only a toast is shown and no
     * dialog opens.
     */
    public void rvPerSonalSystemLogoutClick(View view) {
        if (Strings.isNullOrEmpty(UserUtil.getIdStr())) {
            Toast.makeText(this, "你已经退出登录", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("确认退出登录")
                .setMessage("是否退出当前登录，按确定将退出")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the login state and then the saved default address; both happen
                        // only after the user presses the positive button.
                        UserUtil.logout();
                        AddressUtil.removeDefaultAddress();
                        Toast.makeText(PersonalActivity.this, "退出登录成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Only the image loader's disc cache is cleared; nothing else stored by this screen is
     * touched.
     */
    public void rvPerSonalSystemClearCacheClick(View view) {
        ImageLoader.getInstance().clearDiscCache();
        Toast.makeText(this, "清除缓存成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the phone label only when the stored number is non-null and non-empty; otherwise the
     * label keeps the text it already has from the layout.
     */
    private void loadData() {


        String phoneStr = UserUtil.getPhoneStr();
        if (!Strings.isNullOrEmpty(phoneStr)) {
            mUserPhone.setText(phoneStr);
        }
    }


}
