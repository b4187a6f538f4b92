/*
 * Shows the signed-in user's orders in a list that loads more pages on pull-up, filtered by a
 * status code. onCreate picks the starting tab from the launching intent. The four tab handlers
 * and onStart reset the paging fields and call loadData. loadData fetches the first page, binds a
 * fresh adapter and installs a pull-up listener that fetches later pages into the same list.
 * offset, pageSize, statusCombination and totalOrderNum are shared by all these paths, so any path
 * that changes the filter must zero offset before loading. Tapping an order opens the detail
 * screen with that order's identity.
 */
package com.welvavia.yilanclient.ui.order;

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
import com.welvavia.yilanclient.adapter.order.OrderListItemBasicAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.consts.GlobalFlag;
import com.welvavia.yilanclient.dto.order.OrderResult;
import com.welvavia.yilanclient.dto.order.UserOrders;
import com.welvavia.yilanclient.model.Pagenation;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.utils.UserUtil;
import com.welvavia.yilanclient.widgets.PulmListView;

public class OrderListActivity extends BaseActivity {
  private PulmListView lvOrders;
  private TextView allOrders;
  private TextView toBePaidOrders;
  private TextView toBeDeliveredOrders;
  private TextView finishedOrders;
  /**
   * Holds the last page the server returned; each response replaces it, so it never holds the
   * whole list.
   */
  private Pagenation<OrderResult> orderResults;
  
  private Intent mIntent;                          // 页面跳转数据通道
  private OrderListItemBasicAdapter orderListItemBasicAdapter;
  
  /**
   * Index of the first order of the page being requested; it grows by pageSize on each pull-up and
   * is rolled back when that page fails.
   */
  private int offset = 0;
  // 每次加载数量(翻页单位)
  private int pageSize = 5;
  // 订单总数
  private int totalOrderNum = 0;
  
  // 状态组合码
  private int statusCombination = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 从上一页面取得查看不同订单的标识
    String tmpOrderFlag = getIntent().getStringExtra(Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE);
    // The layout must be set before findViewById runs, and the views must be found before
    // changePageTitleColor recolors them below.
    setContentView(R.layout.activity_my_orders);
    findViewById();
    initView();
    
    // 处理点击过来时的加载页面 - 不同标识加载到不同的页面
    if (Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_ALL.equals(tmpOrderFlag)) {
      changePageTitleColor(R.id.my_order_all);
      // 全订单（即没有状态限制）
      statusCombination = 0;
    } else if (Constants.PERSONAL_ACTIVITY_SHOW_ORDER_TYPE_TOBEPAID
        .equals(tmpOrderFlag)) {
      changePageTitleColor(R.id.my_order_to_be_paid);
      
      // 待付款
      statusCombination = 13;
    }

    loadData();
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    
    // The flag is a static shared with other screens. It is cleared before loading so each raise
    // causes exactly one reload from the first page.
    if (GlobalFlag.NEED_REFRESH_ORDER_LIST_PAGE) {
      // 重置状态码
      GlobalFlag.NEED_REFRESH_ORDER_LIST_PAGE = false;
      offset = 0;
      totalOrderNum = 0;
      // 读取数据
      loadData();
    }
  }
  
  /**
   * Each tab handler recolors its label and sets the status code sent to the server. It zeroes
   * offset and totalOrderNum before loadData, so the new filter starts from its first page.
   */
  public void llLabelAllClick (View v) {
    changePageTitleColor(R.id.my_order_all);
    statusCombination = 0;
    offset = 0;
    totalOrderNum = 0;
    loadData();
  }
  
  public void llLabelToBePaidClick (View v) {
    changePageTitleColor(R.id.my_order_to_be_paid);
    statusCombination = 13;
    offset = 0;
    totalOrderNum = 0;
    loadData();
  }
  
  public void llLabelToBeDistributionClick (View v) {
    changePageTitleColor(R.id.my_order_to_be_delivered);
    statusCombination = 6;
    offset = 0;
    totalOrderNum = 0;
    loadData();
  }
  
  public void llLabelFinishedClick (View v) {
    changePageTitleColor(R.id.my_order_to_be_finished);
    statusCombination = 789;
    offset = 0;
    totalOrderNum = 0;
    loadData();
  }
  
  /**
   * Highlights the chosen tab and turns the other three black; an id not listed here changes
   * nothing.
   */
  private void changePageTitleColor (int tarPageID) {
    switch (tarPageID) {
    case R.id.my_order_all :
      allOrders.setTextColor(getResources().getColor(R.color.cornflowerblue));
      toBePaidOrders.setTextColor(getResources().getColor(R.color.black));
      toBeDeliveredOrders.setTextColor(getResources().getColor(R.color.black));
      finishedOrders.setTextColor(getResources().getColor(R.color.black));
      break;
    case R.id.my_order_to_be_paid :
      allOrders.setTextColor(getResources().getColor(R.color.black));
      toBePaidOrders.setTextColor(getResources().getColor(R.color.cornflowerblue));
      toBeDeliveredOrders.setTextColor(getResources().getColor(R.color.black));
      finishedOrders.setTextColor(getResources().getColor(R.color.black));
      break;
    case R.id.my_order_to_be_delivered :
      allOrders.setTextColor(getResources().getColor(R.color.black));
      toBePaidOrders.setTextColor(getResources().getColor(R.color.black));
      toBeDeliveredOrders.setTextColor(getResources().getColor(R.color.cornflowerblue));
      finishedOrders.setTextColor(getResources().getColor(R.color.black));
      break;
    case R.id.my_order_to_be_finished :
      allOrders.setTextColor(getResources().getColor(R.color.black));
      toBePaidOrders.setTextColor(getResources().getColor(R.color.black));
      toBeDeliveredOrders.setTextColor(getResources().getColor(R.color.black));
      finishedOrders.setTextColor(getResources().getColor(R.color.cornflowerblue));
      break;
    default :
      break;
    }
  }
  
  @Override
  protected void initView() {
    
  }

  @Override
  protected void findViewById() {
    allOrders = (TextView) findViewById(R.id.my_order_all);
    toBePaidOrders = (TextView) findViewById(R.id.my_order_to_be_paid);
    toBeDeliveredOrders = (TextView) findViewById(R.id.my_order_to_be_delivered);
    finishedOrders = (TextView) findViewById(R.id.my_order_to_be_finished);
    lvOrders = (PulmListView) findViewById(R.id.order_list_orders);
  }
  
  /**
   * The login check comes first: with no stored user id it only shows a toast and sends no
   * request.
   */
  private void loadData () {
    // 检测登录
    if (Strings.isNullOrEmpty(UserUtil.getIdStr())) {
      Toast.makeText(this, "你尚未登录，请登录后重试", Toast.LENGTH_SHORT).show();
      return;
    }

    // Resets the list's loading state before the new first page replaces its adapter.
    lvOrders.reset();
    // For the all-orders tab on first load, the query carries uuid, statusCombination=0, offset=0
    // and pageSize=5.
    AndroidNetworking
    .get(Constants.SERVER_ADDRESS + "seckill/order/query?uuid="
                                  + UserUtil.getIdStr()
                                  + "&statusCombination=" + statusCombination
                                  + "&offset=" + offset
                                  + "&pageSize=" + pageSize)
    .setTag(this)
    .setPriority(Priority.LOW)
    .build()
    .getAsObject(UserOrders.class, new ParsedRequestListener<UserOrders>() {
      @Override
      public void onResponse(UserOrders response) {
        // 返回值0，说明获取成功
        if (response.getCode() == 0) {
          // 返回结果
          orderResults = response.getOrderResults();
          // Only a zero code reaches here; any other code leaves the list as reset, with no
          // message. totalOrderNum comes from the server's total, not from the rows received, and
          // drives the last-page test on pull-up.
          totalOrderNum = orderResults.getTotal();
          // 绑定适配器
          orderListItemBasicAdapter = new OrderListItemBasicAdapter (OrderListActivity.this,
                                                                      R.layout.order_list_item,
                                                                      orderResults.getRows(),
                                                                      onOrderClickListener);
          // A new adapter per first-page load discards rows left from the previous filter.
          lvOrders.setAdapter(orderListItemBasicAdapter);
          // 加载下一页
          lvOrders.setOnPullUpLoadMoreListener(new PulmListView.OnPullUpLoadMoreListener() {
            @Override
            public void onPullUpLoadMore() {
              // offset advances before the request, e.g. from 0 to 5 for the second page. Both
              // failure branches subtract pageSize again, so the next pull retries the same page.
              offset = offset + pageSize;
              AndroidNetworking
              .get(Constants.SERVER_ADDRESS + "seckill/order/query?uuid="
                                            + UserUtil.getIdStr()
                                            + "&statusCombination=" + statusCombination
                                            + "&offset=" + offset
                                            + "&pageSize=" + pageSize)
              .setTag(this)
              .setPriority(Priority.LOW)
              .build()
              .getAsObject(UserOrders.class, new ParsedRequestListener<UserOrders>() {
                @Override
                public void onResponse(UserOrders response) {
                  // 返回值0，说明获取成功
                  if (response.getCode() == 0) {
                    // 返回结果
                    orderResults = response.getOrderResults();
                    totalOrderNum = orderResults.getTotal();
                    // 已经到达最后一页
                    boolean isPageFinished = offset + pageSize >= totalOrderNum;
                    // Last-page test, e.g. total 12 with pageSize 5: offset 5 gives 10 >= 12,
                    // false; offset 10 gives 15 >= 12, true. The new rows go to the list together
                    // with this flag.
                    lvOrders.onFinishLoading(isPageFinished,
                        orderResults.getRows(), false);
                  } else {
                    // 加载失败，退回偏移量，再次上拉时重新加载这一页
                    offset = offset - pageSize;
                    lvOrders.reset();
                  }
                }
                
                @Override
                public void onError (ANError anError) {
                  // 处理错误
                  Log.e(Constants.LOG_TAG, "getOrderListErrorWhenPullUp : " + anError.getErrorBody());
                  // Same rollback as a nonzero code: offset returns to the last loaded page and
                  // the list's loading state is reset.
                  offset = offset - pageSize;
                  lvOrders.reset();
                }
              });
            }
          });
        }
      }
      
      @Override
      public void onError (ANError anError) {
        // 处理错误
        Log.e(Constants.LOG_TAG, "getOrderListError : " + anError.getErrorBody());
        // Only a first-page failure shows a toast; pull-up failures are only logged.
        Toast.makeText(OrderListActivity.this, "获取订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
      }
    });
  }
  
  /**
   * 返回上一个页面
   */
  public void btnMyOrdersBack(View v) {
    this.finish();
  }
  
  /**
   * 处理订单条目点击事件的回调接口
   */
  public interface OnOrderClickListener {
    /**
     * 跳转到订单详情页面进行展示
     */
    public void showOrderDetail (String orderIdentity);
  }
  
  /**
   * 用于获取调用订单详情页面权利的回调实例
   */
  OnOrderClickListener onOrderClickListener = new OnOrderClickListener() {
    @Override
    public void showOrderDetail (String orderIdentity) {
      // 点击获取事件，跳转到该订单详情
      mIntent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
      // The detail screen reads the order identity under this key.
      mIntent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY, orderIdentity);
      startActivity(mIntent);
    }
  };
}
