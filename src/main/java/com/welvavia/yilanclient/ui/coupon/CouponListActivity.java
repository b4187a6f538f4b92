/*
 * Shows the signed-in user's coupons in a list that loads more on pull-up, filtered by one of two
 * tabs. onCreate and the two tab handlers set statusCombination, reset paging state and call
 * loadData. loadData fetches the first page and installs a fresh adapter and a load-more listener.
 * Each pull-up advances offset by pageSize and hands the next page's rows to the list. A failed
 * page rolls offset back, so the next pull-up requests the same page again.
 */
package com.welvavia.yilanclient.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.coupon.CouponListItemBasicAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.coupon.UserCouponDto;
import com.welvavia.yilanclient.dto.coupon.UserCouponReply;
import com.welvavia.yilanclient.model.Pagenation;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.utils.UserUtil;
import com.welvavia.yilanclient.widgets.PulmListView;

public class CouponListActivity extends BaseActivity {

    private Intent mIntent;

    private TextView allCoupons;
    private TextView allAvailableCoupons;
    private PulmListView lvCoupons;
    /**
     * Holds the most recently received page and is replaced on every successful response, so after
     * a load-more it no longer holds the first page's rows.
     */
    private Pagenation<UserCouponDto> userCouponDtoPagenation;
    private CouponListItemBasicAdapter couponListItemBasicAdapter;

    /**
     * Offset of the last requested page; it grows by pageSize on each pull-up and shrinks back by
     * pageSize when that request fails.
     */
    private int offset = 0;
    private int pageSize = 5;
    private int totalCouponNum = 0;
    /**
     * Filter sent to the server: 0 is set for the all tab and 1 for the available tab.
     */
    private int statusCombination = 0;

    @Override
    protected void initView() {

    }

    /**
     * 初始化控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // findViewById must run before changePageTitleColor, because that method dereferences the
        // two TextViews it assigns.
        String couponShowType = getIntent().getStringExtra(Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE);

        setContentView(R.layout.activity_my_coupons);
        findViewById();
        initView();

        // If the extra matches neither constant, no tab is highlighted and statusCombination keeps
        // its default of 0, so all coupons are requested.
        if (Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE_ALL.equals(couponShowType)) {
            changePageTitleColor(R.id.my_coupon_all);
            statusCombination = 0;
        }
        else if (Constants.PERSONAL_ACTIVITY_SHOW_COUPON_TYPE_AVAILABLE.equals(couponShowType)) {
            changePageTitleColor(R.id.my_coupon_available);
            statusCombination = 1;
        }

        loadData();
    }

    /**
     * 点击全部
     */
    public void llCouponLabelAllClick(View v) {
        // Switching tabs restarts paging from the first page; without resetting offset, the new
        // filter would be queried from the old tab's position.
        changePageTitleColor(R.id.my_coupon_all);
        statusCombination = 0;
        offset = 0;
        totalCouponNum = 0;
        loadData();
    }

    /**
     * 点击可用
     */
    public void llCouponLabelAvailableClick(View v) {
        changePageTitleColor(R.id.my_coupon_available);
        statusCombination = 1;
        offset = 0;
        totalCouponNum = 0;
        loadData();
    }

    /**
     * 设置头标签的颜色
     */
    private void changePageTitleColor(int id) {

        switch (id) {
            case R.id.my_coupon_all :
                allCoupons.setTextColor(CouponListActivity.this.getResources().getColor(R.color.cornflowerblue));
                allAvailableCoupons.setTextColor(CouponListActivity.this.getResources().getColor(R.color.black));
                break;

            case R.id.my_coupon_available :
                allCoupons.setTextColor(CouponListActivity.this.getResources().getColor(R.color.black));
                allAvailableCoupons.setTextColor(CouponListActivity.this.getResources().getColor(R.color.cornflowerblue));
                break;
        }
    }


    @Override
    protected void findViewById() {
        allCoupons = (TextView) this.findViewById(R.id.my_coupon_all);
        allAvailableCoupons = (TextView) this.findViewById(R.id.my_coupon_available);
        lvCoupons = (PulmListView) findViewById(R.id.coupon_list_coupons);
    }

    /**
     * 加载数据
     */
    private void loadData() {

        // Without a user id no request is made and the list keeps whatever it showed before.
        String idStr = UserUtil.getIdStr();
        if(Strings.isNullOrEmpty(idStr)) {
            Toast toast = Toast.makeText(this, "你尚未登录，请登录后重试", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        lvCoupons.reset();

        // The query carries the user id, the tab filter and the paging window; for example, offset
        // 0 with pageSize 5 asks for the first five coupons.
        AndroidNetworking
                .get(Constants.SERVER_ADDRESS + "seckill/usercoupon/querybyuser?uuid=" + idStr +
                        "&statusCombination=" + statusCombination +
                        "&offset=" + offset + "&pageSize=" + pageSize)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(UserCouponReply.class, new ParsedRequestListener<UserCouponReply>() {

                    @Override
                    public void onResponse(UserCouponReply userCouponReply) {

                        // A null reply or a nonzero code is ignored here without any message; only
                        // request errors reach onError and show a toast.
                        if (userCouponReply != null && 0 == userCouponReply.getCode()) {

                            userCouponDtoPagenation = userCouponReply.getAllCoupons();
                            totalCouponNum = userCouponDtoPagenation.getTotal();
                            // A new adapter is built for every first-page load, so switching tabs
                            // replaces the list contents rather than adding to them.
                            couponListItemBasicAdapter = new CouponListItemBasicAdapter(CouponListActivity.this, R.layout.coupon_list_item, userCouponDtoPagenation.getRows());
                            lvCoupons.setAdapter(couponListItemBasicAdapter);

                            // The listener is reinstalled on each successful first load and reads
                            // offset and statusCombination only when it fires, so it follows later
                            // tab changes.
                            lvCoupons.setOnPullUpLoadMoreListener(new PulmListView.OnPullUpLoadMoreListener() {

                                @Override
                                public void onPullUpLoadMore() {

                                    // Advance before building the URL so the request asks for the
                                    // next window; for example, offset 0 becomes 5 for the second
                                    // page of five.
                                    offset += pageSize;
                                    AndroidNetworking
                                            .get(Constants.SERVER_ADDRESS + "seckill/usercoupon/querybyuser?uuid=" + UserUtil.getIdStr() +
                                                    "&statusCombination=" + statusCombination +
                                                    "&offset=" + offset + "&pageSize=" + pageSize)
                                            .setTag(this)
                                            .setPriority(Priority.LOW)
                                            .build()
                                            .getAsObject(UserCouponReply.class, new ParsedRequestListener<UserCouponReply>() {

                                                @Override
                                                public void onResponse(UserCouponReply userCouponReply) {

                                                    if (userCouponReply != null && 0 == userCouponReply.getCode()) {
                                                        userCouponDtoPagenation = userCouponReply.getAllCoupons();
                                                        totalCouponNum = userCouponDtoPagenation.getTotal();
                                                        // With pageSize 5 and 12 coupons, the pull that sets
                                                        // offset to 5 gives 5+5=10, which is below 12, so
                                                        // more may load. The next pull sets offset to 10,
                                                        // and 10+5=15 reaches 12, marking the list finished.
                                                        boolean isFinish = offset + pageSize >= totalCouponNum;
                                                        lvCoupons.onFinishLoading(isFinish, userCouponDtoPagenation.getRows(), false);
                                                    } else {
                                                        // 加载失败，退回偏移量，再次上拉时重新加载这一页
                                                        offset -= pageSize;
                                                        lvCoupons.reset();
                                                    }
                                                }

                                                @Override
                                                public void onError(ANError anError) {
                                                    Log.e(Constants.LOG_TAG, "geCouponListErrorWhenPullUp : " + anError.getErrorBody());
                                                    // Same rollback as for a failed reply, so a network
                                                    // error also lets the next pull-up retry the same
                                                    // page.
                                                    offset -= pageSize;
                                                    lvCoupons.reset();
                                                }
                                            });
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e(Constants.LOG_TAG, "getCouponListError : " + anError.getErrorBody());
                        // Only the first-page request shows a toast on error; load-more errors are
                        // only logged.
                        Toast.makeText(CouponListActivity.this, "获取优惠券失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * ----------------------------------------------------------------------------
     * 返回事件
     */
    public void btnCouponBack(View v) {
        this.finish();
    }
}
