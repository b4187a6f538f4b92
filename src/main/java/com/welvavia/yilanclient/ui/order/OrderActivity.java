/*
 * Builds and submits an order from the items held in ShopcartHelper. onCreate binds the views,
 * then loadData fills the delivery address, taken from the local cache or else the server, and
 * requests the order metadata. That metadata reply builds the per-day delivery time lists and
 * calls decidePrice, which computes the delivery charge, coupon and total. onClick routes taps to
 * the address screens, the time picker window, the pay-way toggles, coupon toggling and
 * submitOrder. submitOrder posts an OrderSubmit and then hands off either to PayTask on a worker
 * thread, whose result comes back through mHandler, or to WxPayUtil. The submitIsInProcess flag
 * blocks duplicate posts meanwhile.
 */
package com.welvavia.yilanclient.ui.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.order.DistributionTimeOptionsBasicAdapter;
import com.welvavia.yilanclient.adapter.order.OrderItemBasicAdapter;
import com.welvavia.yilanclient.adapter.order.OrderSummaryBasicAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.dto.address.UserAddressDtoReply;
import com.welvavia.yilanclient.dto.common.GeneralReply;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.dto.order.DistributionTimePeriod;
import com.welvavia.yilanclient.dto.order.MsgToAliPay;
import com.welvavia.yilanclient.dto.order.OrderItemDto;
import com.welvavia.yilanclient.dto.order.OrderMetadata;
import com.welvavia.yilanclient.dto.order.OrderResult;
import com.welvavia.yilanclient.dto.order.OrderSubmit;
import com.welvavia.yilanclient.dto.order.OrderSummaryItem;
import com.welvavia.yilanclient.dto.order.PayResult;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.address.AddAddressActivity;
import com.welvavia.yilanclient.ui.address.ChooseAddressActivity;
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.UserUtil;
import com.welvavia.yilanclient.utils.WxPayUtil;
import com.welvavia.yilanclient.widgets.DistributionTimePickerWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener, so the single switch in onClick serves every panel that
 * initView registers.
 */
public class OrderActivity extends AppCompatActivity implements View.OnClickListener {
    private OrderItemBasicAdapter orderItemBasicAdapter;
    /**
     * Final and filled through setters rather than reassigned, so the anonymous network callback
     * in loadData can write into the same instance the rest of the class reads. submitOrder treats
     * an id of 0 as no address chosen.
     */
    private final UserAddressDto defaultUserAddressDto = new UserAddressDto();
    private DistributionTimeOptionsBasicAdapter distributionTimeOptionsBasicAdapter;
    private OrderSummaryBasicAdapter orderSummaryBasicAdapter;
    private OrderMetadata mOrderMetadata;
    private boolean onlyYushou;
    /**
     * Used both to format the shifted current time and to parse the main period's start and end.
     * Because only HH:mm is parsed, all three dates fall on the same day, so after and before
     * compare time of day alone. The lenient parse also reads an input like "9:0" as 09:00.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
    /**
     * Requires exactly two digits on each side, which matches what formatter produces: "14:05"
     * gives groups "14" and "05".
     */
    private Pattern pExtractHourMinutes = Pattern.compile("(\\d{2}):(\\d{2})");
    private String todayStr = "";
    private String tomorrowStr = "";
    /**
     * Only a map key, never shown to the user; it keeps the yushou list apart from the list stored
     * under tomorrowStr even though both cover tomorrow.
     */
    private final String yushouTomorrowStr = "yuShouTomorrowStr";
    /**
     * Keyed by todayStr, tomorrowStr or yushouTomorrowStr and handed whole to the picker window.
     * When timePeriodType is 3 the todayStr key is never put.
     */
    private Map<String, List<DistributionTimePeriod>> dateTimePeriodsMap = new HashMap<>();
    /**
     * Stays 0 until metadata arrives, then the three branches in loadData set it to 1, 2 or 3;
     * only 1 and 2 allow showYushou.
     */
    private int timePeriodType = 0;
    private int choosedDay = 0;
    /**
     * Whole-unit amounts taken from OrderMetadata; decidePrice resets both to 0 before recomputing
     * them.
     */
    private int distributionCharge = 0;
    private int couponValue = 0;
    /**
     * Always recomputed as totalItemPrice + distributionCharge - couponValue, in decidePrice and
     * again in toggleUseCoupon.
     */
    private float totalPay = 0;
    private int payType = Constants.PAY_WAY_WEIXING;
    /**
     * -1 marks no coupon. submitOrder also sends -1 whenever couponValue is 0, so a coupon that
     * has been toggled off is not submitted even though this id still holds it.
     */
    private long choosedCouponId = -1;
    private String distributionTitle = "";
    private String couponTitle = "";
    /**
     * Keeps the amount decidePrice picked, so toggleUseCoupon can restore couponValue after
     * switching the coupon off and on again.
     */
    private int loadedCouponValue = 0;
    private String distributionTimeStr;
    private String distributionTimeYushouStr;
    /**
     * The Message.what value the pay thread uses and mHandler switches on.
     */
    private static final int ALIPAY_SDK_PAY_FLAG = 1;
    private float totalItemPrice;
    private String totalItemPriceStr;
    private Intent mIntent;
    private ScrollView wholeScrollView;

    private TextView tv_addressName;
    private TextView tv_addressPhone;
    private TextView tv_addressXiaoqu;
    private TextView tv_addressAddress;
    private LinearLayout emptyAddressPannel;
    private LinearLayout infoAddressPannel;
    private RelativeLayout mCouponView;
    private TextView mEmptyCouponView;
    private TextView tv_OrderDistributionTime;
    private TextView tv_OrderDistributionTimeYushou;
    private RelativeLayout mDistributionTimeView;
    private ImageView weixin_chooser;
    private ImageView zhifubao_chooser;
    private ListView mItemList;
    private ListView mOrderSummary;
    private Button mSubmitOrder;
    private TextView tvTotalPay;
    private TextView mItemListTotalPrice;
    private ImageView mCouponImage;
    /**
     * Set true by submitOrder just before posting. It is cleared on the error, stock-dialog and
     * code-5-failure paths and at the end of every metadata reply. On the payment hand-off paths
     * it stays true, so a second tap is refused while payment runs.
     */
    private boolean submitIsInProcess = false;
    private ImageView mUseCouponCheck;
    private TextView mUsedCouponInfo;
    /**
     * Computed in the metadata callback and read by the setters, submitOrder and the picker
     * window; it stays false until that callback runs.
     */
    private boolean showYushou;
    private EditText mOrderCommnet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 配送时间选择窗口的数据随本页重新加载，重建时不恢复旧窗口
        super.onCreate(null);
        setContentView(R.layout.activity_order);
        // Views must be bound before initView registers listeners and before loadData's callbacks
        // write to them, so these three calls keep this order.
        findViewById();
        initView();
        loadData();
    }

    /**
     * 初始化界面组件
     */
    protected void findViewById() {
        wholeScrollView = (ScrollView) findViewById(R.id.order_scollview);
        tv_addressName = (TextView) findViewById(R.id.order_receipt_name);
        tv_addressPhone = (TextView) findViewById(R.id.order_receipt_phone);
        tv_addressXiaoqu = (TextView) findViewById(R.id.order_receipt_xiaoqu);
        tv_addressAddress = (TextView) findViewById(R.id.order_receipt_address);
        emptyAddressPannel = (LinearLayout) findViewById(R.id.order_address_empty_pannel);
        infoAddressPannel = (LinearLayout) findViewById(R.id.order_address_info_pannel);
        mDistributionTimeView = (RelativeLayout) findViewById(R.id.order_distribution_time_view);
        tv_OrderDistributionTime = (TextView) findViewById(R.id.order_distribution_time);
        tv_OrderDistributionTimeYushou = (TextView) findViewById(R.id.order_distribution_time_yushou);
        weixin_chooser = (ImageView) findViewById(R.id.order_payway_weixin_chooser);
        zhifubao_chooser = (ImageView) findViewById(R.id.order_payway_zhifubao_chooser);
        mItemList = (ListView) findViewById(R.id.item_list_listview);
        mItemListTotalPrice = (TextView) findViewById(R.id.item_list_total_price);
        mOrderSummary = (ListView) findViewById(R.id.item_summary_listview);
        tvTotalPay = (TextView) findViewById(R.id.order_total_pay);
        mEmptyCouponView = (TextView) findViewById(R.id.order_empty_coupon_info);
        mCouponView = (RelativeLayout) findViewById(R.id.order_coupon_info_view);
        mCouponImage = (ImageView) findViewById(R.id.order_coupon_image);
        mUsedCouponInfo = (TextView) findViewById(R.id.order_coupon_used_coupon);
        mUseCouponCheck = (ImageView) findViewById(R.id.order_coupon_used_check);
        mSubmitOrder = (Button) findViewById(R.id.order_submit_order);
        mOrderCommnet = (EditText) findViewById(R.id.order_comment_content);
    }

    protected void initView() {
        emptyAddressPannel.setOnClickListener(this);
        infoAddressPannel.setOnClickListener(this);
        mDistributionTimeView.setOnClickListener(this);
        weixin_chooser.setOnClickListener(this);
        zhifubao_chooser.setOnClickListener(this);
        mCouponView.setOnClickListener(this);
        mSubmitOrder.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stores the day index passed to every new DistributionTimePickerWindow, so a reopened picker
     * starts on the last chosen day.
     */
    public void setChoosedDay(int choosedDay) {
        this.choosedDay = choosedDay;
    }

    /**
     * Public so the choice can be written back from outside this class. In yushou mode the main
     * label keeps the Constants.XIAN_HOU prefix so it stays distinct from the yushou label;
     * otherwise the yushou label is kept hidden.
     */
    public void setDistributionTimeStr(String distributionTimeStr) {
        this.distributionTimeStr = distributionTimeStr;
        if (showYushou) {
            tv_OrderDistributionTime.setText(Constants.XIAN_HOU + distributionTimeStr);
        } else {
            tv_OrderDistributionTimeYushou.setVisibility(View.GONE);
            tv_OrderDistributionTime.setText(distributionTimeStr);
        }
    }

    /**
     * Both the stored string and the label visibility follow showYushou. With showYushou false the
     * value is stored but never displayed.
     */
    public void setDistributionTimeYushouStr(String distributionTimeYushouStr) {
        this.distributionTimeYushouStr = distributionTimeYushouStr;
        if (showYushou) {
            tv_OrderDistributionTimeYushou.setText(Constants.YU_SHOU + distributionTimeYushouStr);
            tv_OrderDistributionTimeYushou.setVisibility(View.VISIBLE);
        } else {
            tv_OrderDistributionTimeYushou.setVisibility(View.GONE);
        }
    }

    /**
     * Without a user id nothing loads. mOrderMetadata then stays null, so the delivery time view
     * ignores taps and decidePrice never runs, leaving the summary and item lists empty.
     */
    private void loadData() {
        if (Strings.isNullOrEmpty(UserUtil.getIdStr())) {
            Toast.makeText(this, "尚未登录，请登录", Toast.LENGTH_SHORT).show();
            return ;
        }
        // 加载地址
        UserAddressDto tmp = AddressUtil.readDefaultAddress();
        // Copies field by field into the final instance instead of replacing it, for the reason
        // given at its declaration.
        if (tmp != null) {
            defaultUserAddressDto.setId(tmp.getId());
            defaultUserAddressDto.setName(tmp.getName());
            defaultUserAddressDto.setPhone(tmp.getPhone());
            defaultUserAddressDto.setXiaoqu(tmp.getXiaoqu());
            defaultUserAddressDto.setAddress(tmp.getAddress());
            setAddressPanelInfo();
        } else {
            // 本地没有默认地址时从服务器读取
            AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/address/getallbyuserid?uuid=" + UserUtil.getIdStr())
                    .setTag(this)
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(UserAddressDtoReply.class, new ParsedRequestListener<UserAddressDtoReply>() {
                        @Override
                        public void onResponse(UserAddressDtoReply userAddressDtoReply) {
                            // Only code 0 is acted on. Any other code, or an error, leaves both
                            // address panels as the layout set them.
                            if (userAddressDtoReply.getCode() == 0) {
                                // The first address in the reply becomes the default and is cached
                                // through AddressUtil, so later loads can take the local branch
                                // above instead of this request.
                                if (userAddressDtoReply.getObjs().size() > 0) {
                                    defaultUserAddressDto.setId(userAddressDtoReply.getObjs().get(0).getId());
                                    defaultUserAddressDto.setName(userAddressDtoReply.getObjs().get(0).getName());
                                    defaultUserAddressDto.setPhone(userAddressDtoReply.getObjs().get(0).getPhone());
                                    defaultUserAddressDto.setXiaoqu(userAddressDtoReply.getObjs().get(0).getXiaoqu());
                                    defaultUserAddressDto.setAddress(userAddressDtoReply.getObjs().get(0).getAddress());
                                    // 存储到缓存
                                    AddressUtil.saveDefaultAddress(defaultUserAddressDto);
                                    setAddressPanelInfo();

                                    // Shows the filled panel and hides the empty one. Its tap
                                    // opens ChooseAddressActivity, while the empty panel's tap
                                    // opens AddAddressActivity.
                                    emptyAddressPannel.setVisibility(View.GONE);
                                    infoAddressPannel.setVisibility(View.VISIBLE);
                                } else {
                                    emptyAddressPannel.setVisibility(View.VISIBLE);
                                    infoAddressPannel.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d(Constants.LOG_TAG, "getdefaultuseraddresserror : " + anError.getErrorBody());
                        }
                    });
        }

        // 读取订单元数据
        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/order/queryordermetadata?uuid=" + UserUtil.getIdStr())
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(OrderMetadata.class, new ParsedRequestListener<OrderMetadata>() {
                    @Override
                    public void onResponse(OrderMetadata response) {
                        // This request runs alongside the address request and does not wait for
                        // it. Only code 0 builds the time lists and prices; any other code still
                        // falls through to the scroll and flag reset below.
                        if (response.getCode() == 0) {
                            // Once stored, the delivery time view accepts taps and decidePrice can
                            // read thresholds and coupons.
                            mOrderMetadata = response;
                            int startHour = response.distributionStartHour; // 主要配送时间段开始时间
                            int startMinutes = response.distributionStartMinutes; // 主要配送时间段开始时间
                            int endHour = response.distributionEndHour; // 主要配送时间段结束时间
                            int endMinute = response.distributionEndMinutes; // 主要配送时间段结束时间
                            // These labels serve both as keys into dateTimePeriodsMap and as the
                            // prefix of the displayed delivery time strings.
                            todayStr = response.distributionToday;
                            tomorrowStr = response.distributionTomorrow;

                            // The current time is shifted by the larger of the server delay and
                            // Constants.DELIVER_DELAY_MINUTES. For example, 10:50 with a 30-minute
                            // delay becomes 11:20, and that shifted time picks the branch below.
                            final Calendar nowCalendar = Calendar.getInstance();
                            nowCalendar.add(Calendar.MINUTE,
                                    response.distributionDelayMinutes > Constants.DELIVER_DELAY_MINUTES
                                            ? response.distributionDelayMinutes : Constants.DELIVER_DELAY_MINUTES);
                            String nowStr = formatter.format(nowCalendar.getTime());
                            DistributionTimePeriod tmpTimeOption = null;
                            try {
                                // Both flags describe the current cart contents: whether any
                                // yushou item exists, and whether every item is one.
                                boolean isYushouItemsExisted = ShopcartHelper.isYushouItemExisted();
                                onlyYushou = ShopcartHelper.isOnlyYushouItem();

                                final Date startDate = formatter.parse(String.valueOf(startHour) + ":" + String.valueOf(startMinutes));
                                final Date endDate = formatter.parse(String.valueOf(endHour) + ":" + String.valueOf(endMinute));
                                final Date nowDate = formatter.parse(nowStr);

                                // The tomorrow list holds the original period objects while the
                                // today and yushou lists hold clones. Setting the selected flag in
                                // one list therefore does not mark the same period in another.
                                final List<DistributionTimePeriod> timePeriodsToday = Lists.newArrayList();
                                final List<DistributionTimePeriod> timePeriodsTomorrow = Lists.newArrayList();
                                final List<DistributionTimePeriod> timePeriodsYuShouTomorrow = Lists.newArrayList();

                                // 加上配送准备时间已到第二天的，按下午点外卖处理
                                if (!nowDate.after(startDate) && nowCalendar.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE)) {
                                    // 早上点外卖
                                    // 今日「主要配送时间段」中第一个时间右上角显示「可选时间」
                                    // 明天的「主要配送时间段」中第一个时间右上角显示「可选时间」
                                    tmpTimeOption = response.getAllDistributionTimePeriod().get(0);
                                    // Morning case: the shifted time is not after the main start
                                    // and has not rolled into the next calendar day. With start
                                    // 11:00 and shifted time 10:40, this branch preselects the
                                    // first period for today. A shift past midnight fails the date
                                    // check and falls through to the tomorrow-only branch.
                                    distributionTimeStr = response.distributionToday + " " + tmpTimeOption.getTimePeriod();
                                    for (DistributionTimePeriod p : response.getAllDistributionTimePeriod()) {
                                        timePeriodsToday.add(p.clone());
                                        timePeriodsTomorrow.add(p);
                                        timePeriodsYuShouTomorrow.add(p.clone());
                                    }
                                    timePeriodType = 1;
                                    dateTimePeriodsMap.put(todayStr, timePeriodsToday);
                                    dateTimePeriodsMap.put(tomorrowStr, timePeriodsTomorrow);
                                    dateTimePeriodsMap.put(yushouTomorrowStr, timePeriodsYuShouTomorrow);
                                    // Preselecting index 0 needs getAllDistributionTimePeriod to
                                    // be non-empty. An empty list throws
                                    // IndexOutOfBoundsException, which the ParseException catch
                                    // does not handle.
                                    timePeriodsToday.get(0).setSelectedTimePeriod(true);
                                    timePeriodsTomorrow.get(0).setSelectedTimePeriod(true);
                                    timePeriodsYuShouTomorrow.get(0).setSelectedTimePeriod(true);
                                } else if (nowDate.after(startDate) && nowDate.before(endDate)) {
                                    // 中午点外卖
                                    // 今日的「主要配送时间段」（跳过过去的时间段）中第一个时间右上角显示「可选时间」
                                    // 明天的「主要配送时间段」中第一个时间右上角显示「可选时间」
                                    final Matcher matcher = pExtractHourMinutes.matcher(nowStr);
                                    // Since nowStr comes from formatter, this match always
                                    // succeeds for a normal clock value, and the pattern always
                                    // has exactly two groups.
                                    if (matcher.matches() && matcher.groupCount() == 2) {
                                        final String hourStr = matcher.group(1);
                                        final String minutesStr = matcher.group(2);
                                        final int hours = Integer.parseInt(hourStr);
                                        final int minutes = Integer.parseInt(minutesStr);

                                        // 遍历所有时间段
                                        boolean choosedToday = false;
                                        // Tomorrow and yushou receive every period. Today receives
                                        // the first period that has not yet ended, plus all
                                        // periods after it, which relies on the server listing
                                        // periods in time order. Example: periods ending 11:30,
                                        // 12:00 and 12:30 with shifted time 11:40. The 11:30
                                        // period is skipped, the 12:00 period becomes the default,
                                        // and today holds the last two periods.
                                        for (DistributionTimePeriod p : response.getAllDistributionTimePeriod()) {
                                            // 明天与预售 不需要过滤
                                            timePeriodsTomorrow.add(p);
                                            timePeriodsYuShouTomorrow.add(p.clone());
                                            // 今天需要过滤
                                            if (!choosedToday && (p.getMaxHour() > hours || p.getMaxHour() == hours && minutes <= p.getMaxMinute())) {
                                                // Because && binds tighter than ||, the test above
                                                // reads: maxHour > hours, or (maxHour == hours and
                                                // minutes <= maxMinute). So a period ending exactly
                                                // at the shifted minute still counts.
                                                distributionTimeStr = response.distributionToday + " " + p.getTimePeriod();
                                                choosedToday = true;
                                            }
                                            // distributionTimeStr 已经生成，下面的时间段都要加入今天的时间列表
                                            if (choosedToday == true) {
                                                timePeriodsToday.add(p.clone());
                                            }
                                        }
                                    }
                                    timePeriodType = 2;
                                    dateTimePeriodsMap.put(todayStr, timePeriodsToday);
                                    dateTimePeriodsMap.put(tomorrowStr, timePeriodsTomorrow);
                                    dateTimePeriodsMap.put(yushouTomorrowStr, timePeriodsYuShouTomorrow);
                                    // Today's list begins with the period chosen in the loop, so
                                    // index 0 here is the same period already written into
                                    // distributionTimeStr.
                                    timePeriodsToday.get(0).setSelectedTimePeriod(true);
                                    timePeriodsTomorrow.get(0).setSelectedTimePeriod(true);
                                    timePeriodsYuShouTomorrow.get(0).setSelectedTimePeriod(true);
                                } else {
                                    // 下午点外卖
                                    // 今日的「主要配送时间段」均不显示（此时是今日的非正常服务时间段）
                                    // 明天的「主要配送时间段」中第一个时间右上角显示「可选时间」
                                    tmpTimeOption = response.getAllDistributionTimePeriod().get(0);
                                    // After the main window, or once the shift has crossed
                                    // midnight, the default is tomorrow's first period and today
                                    // offers nothing.
                                    distributionTimeStr = response.distributionTomorrow + " " + tmpTimeOption.getTimePeriod();
                                    for (DistributionTimePeriod p : response.getAllDistributionTimePeriod()) {
                                        timePeriodsTomorrow.add(p);
                                        timePeriodsYuShouTomorrow.add(p.clone());
                                    }
                                    timePeriodType = 3;
                                    // No todayStr entry is put, so the picker receives only the
                                    // tomorrow and yushou lists in this case.
                                    dateTimePeriodsMap.put(tomorrowStr, timePeriodsTomorrow);
                                    dateTimePeriodsMap.put(yushouTomorrowStr, timePeriodsYuShouTomorrow);
                                    timePeriodsTomorrow.get(0).setSelectedTimePeriod(true);
                                    timePeriodsYuShouTomorrow.get(0).setSelectedTimePeriod(true);
                                }
                                // 只有 1/2 类型时才显示预售时间
                                showYushou = (isYushouItemsExisted) && (timePeriodType == 1 || timePeriodType == 2);
                                // A separate yushou time appears only when yushou items exist and
                                // today is still offered (types 1 and 2). In type 3 the main time
                                // already falls on tomorrow, so a single label is enough.
                                if (showYushou) {
                                    // The yushou default is always tomorrow's first period,
                                    // matching the item preselected in the yushou list.
                                    distributionTimeYushouStr = response.distributionTomorrow + " " + response.getAllDistributionTimePeriod().get(0).getTimePeriod();
                                    tv_OrderDistributionTimeYushou.setText(Constants.YU_SHOU + distributionTimeYushouStr);
                                    tv_OrderDistributionTimeYushou.setVisibility(View.VISIBLE);

                                    // 如果是只有预售商品，预售时间替换原来的时间
                                    if (onlyYushou) {
                                        // With only yushou items, the main label is hidden and
                                        // submitOrder sends the yushou time as the main delivery
                                        // time.
                                        tv_OrderDistributionTime.setVisibility(View.GONE);
                                    } else {
                                        tv_OrderDistributionTime.setText(Constants.XIAN_HOU + distributionTimeStr);
                                        tv_OrderDistributionTime.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Cleared so submitOrder never sends a stale yushou time. In
                                    // this case submitOrder does not send it at all, because
                                    // showYushou is false.
                                    distributionTimeYushouStr = "";
                                    tv_OrderDistributionTimeYushou.setVisibility(View.GONE);
                                    tv_OrderDistributionTime.setText(distributionTimeStr);
                                }
                            } catch (ParseException e) {
                                // A parse failure leaves the lists and labels partly built, but
                                // decidePrice below still runs.
                                Log.e(Constants.LOG_TAG, "build distribution date time map error");
                            }
                            // Kept inside the code 0 branch because decidePrice dereferences
                            // mOrderMetadata.
                            decidePrice();
                        }
                        // The scroll is posted to run later on the UI thread, after the views
                        // changed above have been laid out, so the page opens at the top.
                        wholeScrollView.post(new Runnable() {
                            public void run() {
                                wholeScrollView.scrollTo(0, 0);
                            }
                        });
                        // Runs after every metadata reply, whatever its code, re-enabling
                        // submission.
                        submitIsInProcess = false;
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e(Constants.LOG_TAG, "getOrderMetaDataerror : " + anError.getErrorBody());
                    }
                });
    }

    /**
     * Recomputes everything from the current cart and metadata, resetting charge, coupon and
     * coupon id first. It runs after metadata loads and again after a stock refresh, which also
     * restores the automatic coupon choice. Example: items 25, threshold 30, charge 5, ten coupon
     * not reached, six coupon value 6: charge 5, coupon 6, total 24.
     */
    private void decidePrice() {
        totalItemPriceStr = ShopcartHelper.getTotalStr();
        totalItemPrice = ShopcartHelper.getTotal();
        distributionCharge = 0;
        couponValue = 0;
        choosedCouponId = -1;
        // The comparison is strict, so a cart exactly at the threshold pays no delivery charge.
        if (totalItemPrice < mOrderMetadata.distributionThreshold) {
            distributionCharge = mOrderMetadata.distributionCharge;
        }
        distributionTitle = mOrderMetadata.getDistributionTitle();
        // The ten coupon wins when both its threshold and its flag allow it. The six coupon has no
        // threshold check here, so it applies whenever its flag is 1.
        if (totalItemPrice >= mOrderMetadata.tenYuanCouponThreshold && mOrderMetadata.hasTenYuanCoupon == 1) {
            couponValue = mOrderMetadata.tenYuanCouponValue;
            choosedCouponId = mOrderMetadata.tenYuanCouponId;
            mEmptyCouponView.setVisibility(View.GONE);
            mCouponView.setVisibility(View.VISIBLE);
            mUsedCouponInfo.setText(mOrderMetadata.tenYuanCouponDesc);
            mCouponImage.setImageResource(R.drawable.ten_coupon);
            // The tag string, not the image, holds the on/off state that toggleUseCoupon reads.
            mUseCouponCheck.setTag("true");
        } else if (mOrderMetadata.hasSixYuanCoupon == 1) {
            couponValue = mOrderMetadata.sixYuanCouponValue;
            choosedCouponId = mOrderMetadata.getSixYuanCouponId();
            mEmptyCouponView.setVisibility(View.GONE);
            mCouponView.setVisibility(View.VISIBLE);
            mUsedCouponInfo.setText(mOrderMetadata.sixYuanCouponDesc);
            mCouponImage.setImageResource(R.drawable.six_coupon);
            mUseCouponCheck.setTag("true");
        } else {
            mEmptyCouponView.setVisibility(View.VISIBLE);
            mCouponView.setVisibility(View.GONE);
        }
        couponTitle = mOrderMetadata.getCouponTitle();
        // Remembered so toggleUseCoupon can bring this value back after zeroing couponValue.
        loadedCouponValue = couponValue;
        List<OrderSummaryItem> summaryItems = Lists.newArrayList();
        summaryItems.add(new OrderSummaryItem("商品总额", totalItemPriceStr));
        summaryItems.add(new OrderSummaryItem(distributionTitle, String.valueOf(distributionCharge)));
        // The coupon row shows the amount with a leading minus, since it is subtracted in
        // totalPay.
        summaryItems.add(new OrderSummaryItem(mOrderMetadata.getCouponTitle(), "-" + String.valueOf(couponValue)));
        orderSummaryBasicAdapter = new OrderSummaryBasicAdapter(OrderActivity.this,
                R.layout.order_summary_list,
                summaryItems);
        mOrderSummary.setAdapter(orderSummaryBasicAdapter);
        totalPay = totalItemPrice + distributionCharge - couponValue;
        tvTotalPay.setText(ShopcartHelper.formatMoney(totalPay));
        // 订单项列表
        orderItemBasicAdapter = new OrderItemBasicAdapter(OrderActivity.this,
                R.layout.order_item_list,
                ShopcartHelper.itemInShopCart);
        // The item list adapter is built directly over ShopcartHelper.itemInShopCart, so it shows
        // whatever the cart holds at this moment.
        mItemList.setAdapter(orderItemBasicAdapter);
        mItemListTotalPrice.setText("￥ " + totalItemPriceStr);
    }

    /**
     * Writes only the text fields. Panel visibility is switched separately, in the server branch
     * of loadData.
     */
    private void setAddressPanelInfo() {
        tv_addressName.setText(defaultUserAddressDto.getName());
        tv_addressPhone.setText(defaultUserAddressDto.getPhone());
        tv_addressXiaoqu.setText(defaultUserAddressDto.getXiaoqu());
        tv_addressAddress.setText(defaultUserAddressDto.getAddress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both address screens receive the LAST_ACTIVITY marker set to LAST_ACTIVITY_ORDER;
            // this activity is not finished when they start.
            case R.id.order_address_empty_pannel:
                // 新增配送地址
                mIntent = new Intent(this, AddAddressActivity.class);
                mIntent.putExtra(Constants.LAST_ACTIVITY, Constants.LAST_ACTIVITY_ORDER);
                startActivity(mIntent);
                break;
            case R.id.order_address_info_pannel:
                // 配送地址列表
                mIntent = new Intent(this, ChooseAddressActivity.class);
                mIntent.putExtra(Constants.LAST_ACTIVITY, Constants.LAST_ACTIVITY_ORDER);
                startActivity(mIntent);
                break;
            case R.id.order_distribution_time_view:
                // 配送时间
                if (mOrderMetadata != null) {
                    showDistributionTimeYushouPopupWindow();
                }
                break;
            case R.id.order_payway_weixin_chooser:
                // 微信
                payType = Constants.PAY_WAY_WEIXING;
                weixin_chooser.setImageResource(R.drawable.checked_icon);
                zhifubao_chooser.setImageResource(R.drawable.unchecked_icon);
                break;
            case R.id.order_payway_zhifubao_chooser:
                // 支付宝
                payType = Constants.PAY_WAY_ZHIFUBAO;
                weixin_chooser.setImageResource(R.drawable.unchecked_icon);
                zhifubao_chooser.setImageResource(R.drawable.checked_icon);
                break;
            case R.id.order_coupon_info_view:
                // 优惠券
                toggleUseCoupon();
                break;
            case R.id.order_submit_order:
                // 提交订单
                submitOrder();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The checks run in order: address, non-empty cart, then the in-flight flag. The flag is
        // claimed only after all three pass.
        if (defaultUserAddressDto == null || defaultUserAddressDto.getId() == 0) {
            Toast.makeText(this, "请添加或选择地址后继续", Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查是否没有选择商品
        if (ShopcartHelper.itemInShopCart.size() == 0) {
            Toast.makeText(this, "没有选择商品，请挑选商品后提交订单", Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查上一个订单是否正在处理
        if (submitIsInProcess) {
            Toast.makeText(this, "订单处于提交中，请稍等", Toast.LENGTH_SHORT).show();
            return;
        }
        submitIsInProcess = true;
        final List<OrderItemDto> dtos = Lists.newArrayList();
        // Each cart item becomes one OrderItemDto. The yushou stop time is copied only when it is
        // non-empty, so the other items leave that field unset.
        for (ItemBasic cartItem : ShopcartHelper.itemInShopCart) {
            OrderItemDto orderItem = new OrderItemDto();
            orderItem.setBuyNumber(cartItem.getUserBuyNumber());
            orderItem.setBuyPrice(cartItem.getSellPrice());
            orderItem.setItemId(cartItem.getId());
            orderItem.setItemSpecify(cartItem.getSpecify());
            orderItem.setItemTitle(cartItem.getTitle());
            orderItem.setServiceOptionChoosed(cartItem.getServiceOptionChoosed());
            if (!Strings.isNullOrEmpty(cartItem.getYushouStoptime())) {
                orderItem.setYushouStoptime(cartItem.getYushouStoptime());
            }
            dtos.add(orderItem);
        }
        // 提交订单到服务器，添加订单项
        final OrderSubmit submit = new OrderSubmit();
        // totalPay is sent formatted by ShopcartHelper.formatMoney, while the item total goes as
        // the same string shown in the list.
        submit.setActualPrice(ShopcartHelper.formatMoney(totalPay));
        submit.setBuyItems(dtos);
        submit.setComments(mOrderCommnet.getText().toString());
        submit.setCouponValue(couponValue);
        submit.setChoosedCouponId(couponValue > 0 ? choosedCouponId : -1);
        submit.setDistributionPrice(String.valueOf(distributionCharge));
        submit.setDistributionTimeStr(distributionTimeStr);
        submit.setItemsPrice(totalItemPriceStr);
        submit.setPayType(payType);
        submit.setUserAddressId(defaultUserAddressDto.getId());
        submit.setUserUuid(UserUtil.getIdStr());
        // The yushou time is sent only in yushou mode. With only yushou items it also replaces the
        // main delivery time.
        if (showYushou) {
            submit.setYushouDistributionTimeStr(distributionTimeYushouStr);
            if (onlyYushou) {
                submit.setDistributionTimeStr(distributionTimeYushouStr);
            }
        }
        final String url = Constants.SERVER_ADDRESS + "seckill/order/add";
        // fastjson converts the DTO to its own JSONObject, which is a Map. It is wrapped in
        // org.json.JSONObject because addJSONObjectBody takes that type.
        final JSONObject jo = (JSONObject) JSON.toJSON(submit);
        AndroidNetworking.post(url)
                .addJSONObjectBody(new org.json.JSONObject(jo))
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(OrderResult.class, new ParsedRequestListener<OrderResult>() {
                    @Override
                    public void onResponse(final OrderResult orderResult) {
                        // Code 0 starts payment. Codes 2, 3 and 4 open the stock dialog. Code 5
                        // with a positive order id jumps straight to the order detail. Anything
                        // else shows the server message and frees the flag.
                        if (orderResult.getCode() == 0) {
                            // 正常返回
                            if (payType == Constants.PAY_WAY_ZHIFUBAO) {
                                // 支付宝
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // payV2 is called on a new thread rather than the UI
                                        // thread. Its result map travels back to the main thread
                                        // through mHandler.
                                        PayTask alipay = new PayTask(OrderActivity.this);
                                        Map<String, String> result = alipay.payV2(orderResult.getZhiFuBaoSignStr(), true);
                                        Log.i("msp", result.toString());
                                        Message msg = new Message();
                                        msg.what = ALIPAY_SDK_PAY_FLAG;
                                        // Bundles the result map with the order identity and id,
                                        // which the handler needs for its follow-up request.
                                        msg.obj = new MsgToAliPay(result, orderResult.getIdentity(), orderResult.getOrderId());
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (payType == Constants.PAY_WAY_WEIXING) {
                                // 微信
                                WxPayUtil.order_identity = orderResult.getIdentity();
                                // No handler message follows in this branch, so submitIsInProcess
                                // stays true and this screen stays open.
                                WxPayUtil.order_id = String.valueOf(orderResult.getOrderId());
                                WxPayUtil.pay(OrderActivity.this, orderResult.getWeixinPreOrder());
                            }
                        } else if (orderResult.getCode() == 2
                                || orderResult.getCode() == 3
                                || orderResult.getCode() == 4
                                ) {
                            // The dialog resets the flag again on confirm. Resetting it here too
                            // lets a dismissed dialog still allow a retry.
                            showItemOutdatedAndRefreshItemList(orderResult);
                            submitIsInProcess = false;
                        } else if (orderResult.getCode() == 5) {
                            // With a positive order id the cart is emptied and the detail screen
                            // opens with the PAYDOWN origin, without a payment step in this class.
                            if (orderResult.getOrderId() > 0) {
                                ShopcartHelper.clearShopcart();
                                mIntent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                                mIntent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY, orderResult.getIdentity());
                                mIntent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM, Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM_PAYDOWN);
                                startActivity(mIntent);
                                finish();
                            } else {
                                Toast.makeText(OrderActivity.this, "添加订单失败。" + orderResult.getMsg(), Toast.LENGTH_SHORT).show();
                                submitIsInProcess = false;
                            }
                        } else {
                            Toast.makeText(OrderActivity.this, "添加订单失败。" + orderResult.getMsg(), Toast.LENGTH_SHORT).show();
                            submitIsInProcess = false;
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.d(Constants.LOG_TAG, "添加订单失败 : " + anError.getErrorBody());
                        // Any network or parse error frees the flag so the user can submit again.
                        submitIsInProcess = false;
                    }
                });
    }

    // 有一些商品库存不足，提示；并更新购物车
    private void showItemOutdatedAndRefreshItemList(final OrderResult result) {
        // The dialog has only a confirm button. Confirming rebuilds the cart from the server's
        // refreshed products and reprices, which also resets the coupon to its automatic choice.
        new AlertDialog.Builder(OrderActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("提交订单失败")
                .setMessage("你提交的订单中部分商品库存不足，点确定将移除这些商品")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点了确定之后，刷新购物车
                        ShopcartHelper.clearShopcart();
                        for (ItemBasic item : result.getRefreshedSupermarketProducts()) {
                            // Only refreshed products that pass the yushou stop time check are put
                            // back. The others are dropped, because the cart was cleared first.
                            if (!ShopcartHelper.yuShouStoptimeInValid(OrderActivity.this, item)) {
                                // 加入购物车
                                ShopcartHelper.addItem(OrderActivity.this, item, false);
                            }
                        }
                        decidePrice();
                        submitIsInProcess = false;
                    }
                })
                .create()
                .show();
    }

    /**
     * 切换是否使用优惠券
     */
    private void toggleUseCoupon() {
        // Rebuilds the summary rows from the stored strings and amounts. The tag set in
        // decidePrice holds the state; a tag that is neither "true" nor "false" adds no coupon row
        // but still recomputes the total.
        final List<OrderSummaryItem> summaryItems = Lists.newArrayList();
        summaryItems.add(new OrderSummaryItem("商品总额", totalItemPriceStr));
        summaryItems.add(new OrderSummaryItem(distributionTitle, String.valueOf(distributionCharge)));
        if ("true".equals((String) mUseCouponCheck.getTag())) {
            mUseCouponCheck.setImageResource(R.drawable.unchecked_icon);
            mUseCouponCheck.setTag("false");
            // When unchecked, the coupon row shows a plain "0" and submitOrder will send coupon id
            // -1.
            couponValue = 0;
            summaryItems.add(new OrderSummaryItem(couponTitle, String.valueOf(couponValue)));
        } else if ("false".equals((String) mUseCouponCheck.getTag())) {
            mUseCouponCheck.setImageResource(R.drawable.checked_icon);
            mUseCouponCheck.setTag("true");
            couponValue = loadedCouponValue;
            summaryItems.add(new OrderSummaryItem(couponTitle, "-" + String.valueOf(couponValue)));
        }
        orderSummaryBasicAdapter = new OrderSummaryBasicAdapter(OrderActivity.this,
                R.layout.order_summary_list,
                summaryItems);
        mOrderSummary.setAdapter(orderSummaryBasicAdapter);
        // With items 25, charge 5 and a loaded coupon of 6, the total reads 24 when the coupon is
        // checked and 30 when it is unchecked.
        totalPay = totalItemPrice + distributionCharge - couponValue;
        tvTotalPay.setText(ShopcartHelper.formatMoney(totalPay));
    }

    /**
     * 显示修改配送时间的弹窗
     */
    private void showDistributionTimeYushouPopupWindow() {
        FragmentManager fm = getSupportFragmentManager();
        // A new window is built on every tap from the current map, type, labels and choosedDay,
        // with this activity passed in as well.
        DistributionTimePickerWindow timePickerWindow = new DistributionTimePickerWindow(showYushou, timePeriodType, todayStr, tomorrowStr, dateTimePeriodsMap, yushouTomorrowStr, this, choosedDay, onlyYushou);
        timePickerWindow.show(fm, "distributionTimeChooser");
    }

    /**
     * Created by the no-argument constructor while the activity is constructed, so it uses the
     * main thread's looper. Toasts and screen changes from the pay result therefore run on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_SDK_PAY_FLAG: {
                    MsgToAliPay payForFrontMsg = (MsgToAliPay) msg.obj;
                    PayResult payResult = new PayResult(payForFrontMsg.getResult());
                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The detail intent is prepared before the outcome is known, because every
                    // branch below ends by opening it.
                    mIntent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                    mIntent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY, payForFrontMsg.getIdentity());
                    mIntent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM, Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM_PAYDOWN);
                    boolean paySuccess = false;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付宝返回支付成功消息
                        Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        paySuccess = true;
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 支付宝返回支付取消消息
                            Toast.makeText(OrderActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // 清空购物车
                    ShopcartHelper.clearShopcart();

                    // The cart is cleared whatever the outcome. A failure reports the identity and
                    // order id, a success reports only the identity, and both callbacks open the
                    // detail screen and finish whether the request succeeds or not.
                    if (!paySuccess) {
                        // 支付失败 发送支付失败的请求
                        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/order/updatestatusfromcreatedtopayfailed?uuid=" + UserUtil.getIdStr()
                                + "&orderIdentity=" + payForFrontMsg.getIdentity()
                                + "&orderId=" + payForFrontMsg.getOrderId())
                                .setTag(this)
                                .setPriority(Priority.LOW)
                                .build()
                                .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
                                    @Override
                                    public void onResponse(GeneralReply reply) {
                                        // 成功或者失败都 订单详情页
                                        startActivity(mIntent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        startActivity(mIntent);
                                        finish();
                                    }
                                });
                    } else {
                        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/order/clientpaymaybesucceed?uuid=" + UserUtil.getIdStr()
                                + "&orderIdentity=" + payForFrontMsg.getIdentity())
                                .setTag(this)
                                .setPriority(Priority.LOW)
                                .build()
                                .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
                                    @Override
                                    public void onResponse(GeneralReply reply) {
                                        startActivity(mIntent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        startActivity(mIntent);
                                        finish();
                                    }
                                });
                    }
                    break;
                }
            }
        }
    };

    /**
     * Has the public (View) signature that an android:onClick layout attribute requires, and only
     * closes the screen.
     */
    public void btnOrderBack(View v) {
        finish();
    }
}
