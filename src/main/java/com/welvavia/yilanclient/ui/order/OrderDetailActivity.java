/*
 * Shows one order's full detail and lets the user act on it according to the order's latest
 * status. loadData takes the order identity from the launching intent, falling back to the last
 * one shown, then fetches the order and stores it in mOrderResult. It then fills the status list,
 * basic info with delivery times, address, items, refunds, money lines and operation bar in that
 * order. The operation button carries a string tag chosen from the last status entry, and
 * btnOrderDetailOperation branches on that tag. An Alipay payment runs on a worker thread and
 * posts its result to mHandler, which reports the outcome to the server and reopens this screen
 * for the same order.
 */
package com.welvavia.yilanclient.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.order.OrderDetailBuyItemAdapter;
import com.welvavia.yilanclient.adapter.order.OrderDetailRefundItemAdapter;
import com.welvavia.yilanclient.adapter.order.OrderStatusAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.consts.GlobalFlag;
import com.welvavia.yilanclient.dto.common.GeneralReply;
import com.welvavia.yilanclient.dto.order.MsgToAliPay;
import com.welvavia.yilanclient.dto.order.OrderItemDto;
import com.welvavia.yilanclient.dto.order.OrderResult;
import com.welvavia.yilanclient.dto.order.OrderStatusDto;
import com.welvavia.yilanclient.dto.order.PayResult;
import com.welvavia.yilanclient.enums.OrderStatusValue;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.ui.deliver.DeliverInfoActivity;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.utils.UserUtil;
import com.welvavia.yilanclient.utils.ViewUtils;
import com.welvavia.yilanclient.utils.WxPayUtil;

import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of Message.what that marks an Alipay result for mHandler; messages with any other
     * value fall to the default branch and are ignored.
     */
    private static final int ALIPAY_SDK_PAY_FLAG = 1;


    private ListView mLvOrderStatus;
    private ListView mLvOrderItems;
    private TextView mOrderNo;
    private TextView mOrderCreatedTime;
    private TextView mOrderDeliverTimeTitile;
    private TextView mOrderDeliverTimeValue;
    private TextView mOrderDeliverTimeYushouTitile;
    private TextView mOrderDeliverTimeYushouValue;
    private TextView mPayWay;
    private TextView mComment;

    private TextView mReceipt;
    private TextView mPhone;
    private TextView mXiaoqu;
    private TextView mAddress;
    private ListView mLvRefundItems;

    private LinearLayout mLlOperationBar;
    private Button mOperatinBtn;

    private TextView mTotalItemFee;
    private TextView mDistributionFee;
    private TextView mCouponValue;
    private TextView mActualPay;


    private TextView mNextAction;

    /**
     * The whole server reply for the displayed order, set only when the reply code is 0. Every
     * show method and the operation button handler read from it.
     */
    private OrderResult mOrderResult;

    private OrderStatusAdapter mOrderStatusAdapter;
    private OrderDetailBuyItemAdapter mOrderDetailBuyItemAdapter;
    private OrderDetailRefundItemAdapter mOrderDetailRefundItemAdapter;
    private LinearLayout mOrderRefundLayout;
    private LinearLayout mOrderDeliverTimeLayout;
    private LinearLayout mOrderDeliverTimeYushouLayout;

    /**
     * Reset on each load and set only when the launching intent marks it as coming from payment;
     * btnOrderDetailBack uses it to choose between going home and simply finishing.
     */
    private boolean comeFromPayDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        findViewById();
        initView();
        loadData();
    }

    @Override
    protected void findViewById() {

        mLvOrderStatus = findViewById(R.id.order_detail_status_list);
        mLvOrderItems = findViewById(R.id.order_detail_item_list);

        mOrderNo = findViewById(R.id.order_detail_order_number);
        mOrderCreatedTime = findViewById(R.id.order_detail_create_time);
        mOrderDeliverTimeTitile = findViewById(R.id.order_detail_deliver_time_title);
        mOrderDeliverTimeValue = findViewById(R.id.order_detail_deliver_time_value);
        mOrderDeliverTimeYushouTitile = findViewById(R.id.order_detail_deliver_time_yushou_title);
        mOrderDeliverTimeYushouValue = findViewById(R.id.order_detail_deliver_time_yushou_value);
        mPayWay = findViewById(R.id.order_detail_pay_way);
        mComment = findViewById(R.id.order_detail_comments);

        mReceipt = findViewById(R.id.order_detail_receipt_name);
        mPhone = findViewById(R.id.order_detail_receipt_phone);
        mXiaoqu = findViewById(R.id.order_detail_receipt_xiaoqu);
        mAddress = findViewById(R.id.order_detail_receipt_detail_address);
        mLvRefundItems = findViewById(R.id.order_detail_refund_list);

        mLlOperationBar = findViewById(R.id.order_detail_operationbar);
        mOperatinBtn = findViewById(R.id.order_detail_btn_operation);

        mTotalItemFee = findViewById(R.id.order_detail_total_item_fee);
        mDistributionFee = findViewById(R.id.order_detail_distribution_fee);
        mCouponValue = findViewById(R.id.order_detail_coupon_value);
        mActualPay = findViewById(R.id.order_detail_actual_pay);
        mNextAction = findViewById(R.id.order_detail_next_action);

        mOrderRefundLayout = findViewById(R.id.order_detail_refund_layout);
        mOrderDeliverTimeLayout = (LinearLayout) findViewById(R.id.order_detail_deliver_time_layout);
        mOrderDeliverTimeYushouLayout = (LinearLayout) findViewById(R.id.order_detail_deliver_time_yushou_layout);
    }

    @Override
    protected void initView() {

    }

    /**
     * Resolves which order to show, records it globally, then fetches it; all rendering happens
     * inside the asynchronous success callback.
     */
    private void loadData() {

        String identity = getIntent().getStringExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY);

        // A missing extra still shows a toast, but the screen then reloads the identity last
        // stored in GlobalFlag instead of giving up.
        if (Strings.isNullOrEmpty(identity)) {
            Toast.makeText(OrderDetailActivity.this, "获取商品Id出错", Toast.LENGTH_SHORT).show();
            identity = GlobalFlag.ORDER_DETAIL_LAST_SHOW_ITEM_IDENTITY;
        }

        comeFromPayDown = false;
        String comeFrom = getIntent().getStringExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM);
        if (Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM_PAYDOWN.equals(comeFrom)) {
            comeFromPayDown = true;
        }

        // Stored so that a later launch without an identity extra falls back to this same order.
        GlobalFlag.ORDER_DETAIL_LAST_SHOW_ITEM_IDENTITY = identity;

        // The user id and order identity are appended unencoded as query parameters.
        String url = Constants.SERVER_ADDRESS + "seckill/order/querybyuseridandorderidentity?uuid="
                + UserUtil.getIdStr() + "&orderIdentity=" + identity;
        AndroidNetworking.get(url).setTag(this).setPriority(Priority.LOW).build().getAsObject(OrderResult.class, new ParsedRequestListener<OrderResult>() {
            @Override
            public void onResponse(OrderResult response) {
                // A nonzero code leaves every view at its layout defaults and shows no message;
                // only onError informs the user.
                if (response.getCode() == 0) {
                    mOrderResult = response;
                    showOrderStatus();
                    showNormalOrderInfo();
                    showAddressInfo();
                    showOrderItems();
                    showRefundDetail();
                    // The bar is hidden before the money lines are filled.
                    // showOperationBarAndAction makes it visible again in every branch, but
                    // returns early when the status list is null or empty, leaving the bar hidden.
                    mLlOperationBar.setVisibility(View.GONE);
                    showMoneyDetail();
                    showOperationBarAndAction();
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(Constants.LOG_TAG, "getOrderDetailError : " + anError.getErrorBody());
                Toast.makeText(OrderDetailActivity.this, "获取订单详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOrderStatus() {
        mOrderStatusAdapter = new OrderStatusAdapter(this, R.layout.order_status_item, mOrderResult.getOrderStatusList());
        mLvOrderStatus.setAdapter(mOrderStatusAdapter);
    }

    /**
     * Besides the plain text fields, chooses which delivery-time rows to show from how many bought
     * items carry a presale stop time.
     */
    private void showNormalOrderInfo() {
        mOrderNo.setText(mOrderResult.getIdentity());
        mOrderCreatedTime.setText(mOrderResult.getCreateTime());
        mPayWay.setText(mOrderResult.getPayTypeDesc());
        mComment.setText(mOrderResult.getComments());

        // hasYushou becomes true if any item has a stop time, and allYushou stays true only if
        // none lacks one. For example, items with stop times "" and "x" give hasYushou true and
        // allYushou false, so both rows appear. An empty item list gives hasYushou false and
        // allYushou true, so only the regular delivery row appears.
        boolean hasYushou = false;
        boolean allYushou = true;
        for (OrderItemDto orderItem : mOrderResult.getBuyItems()) {
            if (Strings.isNullOrEmpty(orderItem.getYushouStoptime())) {
                allYushou = false;
            } else {
                hasYushou = true;
            }
        }

        // 送货时间显示/隐藏
        if (hasYushou) {
            // Every item is presale, so only the presale row is shown, but it uses the plain
            // delivery-time title.
            if (allYushou) {
                mOrderDeliverTimeLayout.setVisibility(View.GONE);
                mOrderDeliverTimeYushouLayout.setVisibility(View.VISIBLE);
                mOrderDeliverTimeYushouTitile.setText(R.string.order_detail_deliver_time);
                mOrderDeliverTimeYushouValue.setText(mOrderResult.getYushouDistributionTime());
            } else {
                // Mixed order: both rows are shown with distinct titles, one for in-stock items
                // and one for presale items.
                mOrderDeliverTimeLayout.setVisibility(View.VISIBLE);
                mOrderDeliverTimeYushouLayout.setVisibility(View.VISIBLE);
                mOrderDeliverTimeTitile.setText(R.string.order_detail_deliver_xianhou_time);
                mOrderDeliverTimeYushouTitile.setText(R.string.order_detail_deliver_yushou_time);
                mOrderDeliverTimeValue.setText(mOrderResult.getDistributionTime());
                mOrderDeliverTimeYushouValue.setText(mOrderResult.getYushouDistributionTime());
            }
        } else {
            // No presale items: only the regular row is shown, with the plain delivery time.
            mOrderDeliverTimeLayout.setVisibility(View.VISIBLE);
            mOrderDeliverTimeYushouLayout.setVisibility(View.GONE);
            mOrderDeliverTimeTitile.setText(R.string.order_detail_deliver_time);
            mOrderDeliverTimeValue.setText(mOrderResult.getDistributionTime());
        }
    }

    private void showAddressInfo() {
        mReceipt.setText(mOrderResult.getUserAddressDto().getName());
        mPhone.setText(mOrderResult.getUserAddressDto().getPhone());
        mXiaoqu.setText(mOrderResult.getUserAddressDto().getXiaoqu());
        mAddress.setText(mOrderResult.getUserAddressDto().getAddress());
    }

    private void showOrderItems() {
        mOrderDetailBuyItemAdapter = new OrderDetailBuyItemAdapter(this, R.layout.order_item_list, mOrderResult.getBuyItems());
        mLvOrderItems.setAdapter(mOrderDetailBuyItemAdapter);
    }

    private void showMoneyDetail() {
        mTotalItemFee.setText(mOrderResult.getItemsPrice());
        mDistributionFee.setText(mOrderResult.getDistributionPrice());
        // The coupon is shown with a leading minus, so a value of 5 appears as -5.
        mCouponValue.setText("-" + mOrderResult.getCouponValue());
        mActualPay.setText(mOrderResult.getActualPrice());
    }

    private void showRefundDetail() {
        // The refund section is shown only when the reply has at least one refund; null and empty
        // lists both hide it.
        if (mOrderResult.getRefunds() != null && mOrderResult.getRefunds().size() > 0) {
            mOrderDetailRefundItemAdapter = new OrderDetailRefundItemAdapter(this, R.layout.order_refund_list, mOrderResult.getRefunds());
            mLvRefundItems.setAdapter(mOrderDetailRefundItemAdapter);
            mOrderRefundLayout.setVisibility(View.VISIBLE);
        } else {
            mOrderRefundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the button's label, tag, look and size from the id of the last status entry only, so
     * earlier entries in the list have no effect here.
     */
    private void showOperationBarAndAction() {
        List<OrderStatusDto> statusList = mOrderResult.getOrderStatusList();
        if (statusList == null || statusList.size() == 0) {
            return;
        }
        // Example: a list whose last entry is PAY_FAILED takes this branch even if earlier entries
        // differ, and its tag later leads btnOrderDetailOperation to resume payment.
        if (statusList.get(statusList.size() - 1).getId() == OrderStatusValue.CREATED_DONE.getId()
                || statusList.get(statusList.size() - 1).getId() == OrderStatusValue.PAY_FAILED.getId()) {  // 待支付-> 继续支付
            mOperatinBtn.setText(getString(R.string.order_detail_continue_pay));
            mOperatinBtn.setTag(Constants.ORDER_DETAIL_BTN_TAG_CONTINUE_PAY);
            mOperatinBtn.setBackgroundResource(R.drawable.halfcircle_rectangle_shape);
            mOperatinBtn.setTextColor(Color.BLACK);
            // The pay and delivery buttons get a fixed 100 by 30 dp size, converted to pixels for
            // the current screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(100),
                    ViewUtils.dpToPx(30));
            mOperatinBtn.setLayoutParams(layoutParams);
            mLlOperationBar.setVisibility(View.VISIBLE);
        } else {
            if (statusList.get(statusList.size() - 1).getId() == OrderStatusValue.DISDIRBUTION.getId()) { // 配送中
                mOperatinBtn.setText(getString(R.string.order_detail_check_deliver_info));
                mOperatinBtn.setTag(Constants.ORDER_DETAIL_BTN_TAG_CHECK_DELIVER);
                mOperatinBtn.setBackgroundResource(R.drawable.halfcircle_rectangle_shape);
                mOperatinBtn.setTextColor(Color.BLACK);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewUtils.dpToPx(100),
                        ViewUtils.dpToPx(30));
                mOperatinBtn.setLayoutParams(layoutParams);
                mLlOperationBar.setVisibility(View.VISIBLE);
            } else {  // 其他状态为 退款
                // Every remaining status, including any not named here, gets the refund tag, which
                // only shows a toast when pressed.
                mOperatinBtn.setText(getString(R.string.order_detail_refund));
                mOperatinBtn.setTag(Constants.ORDER_DETAIL_BTN_TAG_REFUND);
                mOperatinBtn.setBackgroundResource(R.drawable.noborder_white);
                mOperatinBtn.setTextColor(Color.GRAY);
                // The refund button uses wrap-content width, a borderless white background and
                // gray text instead of the fixed-size shape used by the other two buttons.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dpToPx(30));
                mOperatinBtn.setLayoutParams(layoutParams);
                mLlOperationBar.setVisibility(View.VISIBLE);
            }
        }

        // Reached in all three branches, so the next-action text always comes from the same last
        // status entry as the button.
        mNextAction.setText(statusList.get(statusList.size() - 1).getNextAction());
    }

    /**
     * Shared by the button handlers and mHandler. It is a field because the network callbacks
     * inside mHandler start it after handleMessage has returned.
     */
    private Intent mIntent;

    @Override
    public void onClick(View v) {

    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views, show toasts and start activities. It receives the Alipay result posted from the
     * payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_SDK_PAY_FLAG: {
                    // The message object bundles the raw payment result map with the order
                    // identity and id captured when payment started.
                    MsgToAliPay msgToAliPay = (MsgToAliPay) msg.obj;
                    PayResult payResult = new PayResult(msgToAliPay.getResult());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Built before any network call so that both callbacks below can reopen this
                    // screen on the same order. The comefrom extra is not set, so the reopened
                    // screen's back button simply finishes.
                    mIntent = new Intent(OrderDetailActivity.this, OrderDetailActivity.class);
                    mIntent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY, msgToAliPay.getIdentity());
                    boolean paySuccess = false;
                    // Only this status string sets paySuccess; "6001" and every other value are
                    // handled the same way afterwards, differing only in the toast text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        paySuccess = true;
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(OrderDetailActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs for every outcome, so the shopping cart is cleared and the order-list
                    // refresh flag is set even when payment did not succeed.
                    ShopcartHelper.clearShopcart();
                    GlobalFlag.NEED_REFRESH_ORDER_LIST_PAGE = true;

                    if (!paySuccess) {
                        // For any non-success outcome the server is asked to move the order from
                        // created to pay-failed, identified by user id, order identity and order
                        // id.
                        String url = Constants.SERVER_ADDRESS + "seckill/order/updatestatusfromcreatedtopayfailed?uuid="
                                + UserUtil.getIdStr() + "&orderIdentity=" + msgToAliPay.getIdentity()
                                + "&orderId=" + msgToAliPay.getOrderId();
                        // The tag here is the handler instance, because this runs inside the
                        // anonymous Handler class.
                        AndroidNetworking.get(url).setTag(this).setPriority(Priority.LOW).build().getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
                            @Override
                            public void onResponse(GeneralReply response) {
                                // Both callbacks reopen the order and finish this instance, so the
                                // fresh screen shows whatever status the server now holds; the
                                // reply body is ignored.
                                startActivity(mIntent);
                                OrderDetailActivity.this.finish();
                            }

                            @Override
                            public void onError(ANError anError) {
                                startActivity(mIntent);
                                OrderDetailActivity.this.finish();
                            }
                        });
                    } else {
                        // 通知服务器，支付可能成功了
                        String url = Constants.SERVER_ADDRESS + "seckill/order/clientpaymaybesucceed?uuid="
                                + UserUtil.getIdStr() + "&orderIdentity=" + msgToAliPay.getIdentity();
                        // Same reopen-and-finish in both callbacks as the failure path, whether or
                        // not the server accepted the notice.
                        AndroidNetworking.get(url).setTag(this).setPriority(Priority.LOW).build().getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
                            @Override
                            public void onResponse(GeneralReply response) {
                                startActivity(mIntent);
                                OrderDetailActivity.this.finish();
                            }

                            @Override
                            public void onError(ANError anError) {
                                startActivity(mIntent);
                                OrderDetailActivity.this.finish();
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Click handler that dispatches on the string tag set by showOperationBarAndAction; a null tag
     * or an unknown tag does nothing.
     */
    public void btnOrderDetailOperation(View v) {
        // Checked first; when matched it reopens this screen on the current order and returns
        // before the other branches.
        if (mOperatinBtn.getTag() != null && Constants.ORDER_DETAIL_BTN_TAG_REFRESH_ORDER.equals((String) mOperatinBtn.getTag())) {
            mIntent = new Intent(this, OrderDetailActivity.class);
            mIntent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY, mOrderResult.getIdentity());
            startActivity(mIntent);
            finish();
            return;
        }

        if (mOperatinBtn.getTag() != null && Constants.ORDER_DETAIL_BTN_TAG_CONTINUE_PAY.equals((String) mOperatinBtn.getTag())) { // 继续支付，
            // Only the two known pay types are handled; any other pay type makes the button do
            // nothing.
            if (mOrderResult.getPayType() == Constants.PAY_WAY_ZHIFUBAO) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderDetailActivity.this);
                        // payV2 blocks until the payment flow returns, which is why it runs on its
                        // own thread instead of the main thread; the signed order string comes
                        // from the loaded order.
                        Map<String, String> result = alipay.payV2(mOrderResult.getZhiFuBaoSignStr(), true);
                        Log.i("msp", result.toString());

                        // The result is posted to mHandler together with the identity and id,
                        // because the handler needs them after this thread has ended.
                        Message msg = new Message();
                        msg.what = ALIPAY_SDK_PAY_FLAG;
                        msg.obj = new MsgToAliPay(result, mOrderResult.getIdentity(), mOrderResult.getOrderId());
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (mOrderResult.getPayType() == Constants.PAY_WAY_WEIXING) {
                // The order identity and id are placed in static fields of WxPayUtil, then the
                // prepaid order data is passed to its pay call; no result is posted back to this
                // activity on this path.
                WxPayUtil.order_identity = mOrderResult.getIdentity();
                WxPayUtil.order_id = String.valueOf(mOrderResult.getOrderId());
                WxPayUtil.pay(this, mOrderResult.getWeixinPreOrder());
            }
        } else if (mOperatinBtn.getTag() != null && Constants.ORDER_DETAIL_BTN_TAG_CHECK_DELIVER.equals((String) mOperatinBtn.getTag())) {
            // Opens delivery tracking with the order's deliverer id and phone; this screen stays
            // open underneath.
            mIntent = new Intent(this, DeliverInfoActivity.class);
            mIntent.putExtra(Constants.ORDER_DETAIL_DELIVER_ID, mOrderResult.getDeliverId());
            mIntent.putExtra(Constants.ORDER_DETAIL_DELIVER_PHONE, mOrderResult.getDeliverPhone());
            startActivity(mIntent);
        } else if (mOperatinBtn.getTag() != null && Constants.ORDER_DETAIL_BTN_TAG_REFUND.equals((String) mOperatinBtn.getTag())) {
            // Refund is not started from the app; the user is only told to contact support.
            Toast.makeText(OrderDetailActivity.this, "请联系客服退款", Toast.LENGTH_SHORT).show();
        }
    }

    public void btnOrderDetailBack(View v) {
        // When the screen was opened right after paying, going back starts HomeActivity instead of
        // returning to the payment flow; otherwise it just finishes.
        if (comeFromPayDown) {
            mIntent = new Intent(this, HomeActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            finish();
        }
    }

}
