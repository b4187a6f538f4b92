/*
 * Shows the contents of the shopping cart kept in ShopcartHelper and sends the user on to login or
 * to the order page. onCreate binds the views and builds the list adapter over
 * ShopcartHelper.itemInShopCart. onResume checks again whether the cart is empty each time the
 * screen comes back, then refreshes the list and the total. The adapter reports user actions back
 * through OnCartItemClickListener, which can rebuild the adapter, open an item's detail page or
 * recompute the total.
 */
package com.welvavia.yilanclient.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.cart.CartItemBasicAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.base.ExitConfirmActivity;
import com.welvavia.yilanclient.ui.item.ItemDetailActivity;
import com.welvavia.yilanclient.ui.order.OrderActivity;
import com.welvavia.yilanclient.ui.user.LoginActivity;
import com.welvavia.yilanclient.utils.UserUtil;

public class CartActivity extends ExitConfirmActivity implements View.OnClickListener{

    private LinearLayout empty_cart_info;
    private CartItemBasicAdapter cartItemBasicAdapter;
    private ListView cart_detail;
    private TextView total;
    private Button goOrder;
    /**
     * Reused for every navigation from this screen, so it only holds the most recent intent.
     */
    private Intent mIntent;
    private LinearLayout cart_operationbar;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        findViewById();
        // Must run after findViewById, because it sets up cart_detail and goOrder, which are null
        // until then.
        initView();
    }

    private void loadData() {

    }

    @Override
    protected void findViewById() {
        empty_cart_info = (LinearLayout) findViewById(R.id.cart_empyt_info);
        cart_detail = (ListView) findViewById(R.id.cart_detail);
        total = (TextView) findViewById(R.id.cart_total);
        goOrder = (Button) findViewById(R.id.cart_go_order_page);
        cart_operationbar = (LinearLayout) findViewById(R.id.cart_operationbar);
        backImage = (ImageView) findViewById(R.id.cart_btn_back);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The back button is hidden when the base class reports this activity as the top of the
        // stack, and shown otherwise.
        if (isAtTop()){
            backImage.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // initate adapter
        cartItemBasicAdapter = new CartItemBasicAdapter(
                CartActivity.this,
                R.layout.cart_item,
                ShopcartHelper.itemInShopCart,
                onCartItemClickListener);

        // set adapter
        cart_detail.setAdapter(cartItemBasicAdapter);
        goOrder.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check if cart is empty
        if (ShopcartHelper.numItemInShopCart() == 0) {
            // This check runs on every resume, so returning from the order or detail pages shows
            // the cart's current state rather than the state at creation.
            cart_detail.setVisibility(View.GONE);
            empty_cart_info.setVisibility(View.VISIBLE);
            cart_operationbar.setVisibility(View.GONE);
        } else {
            cart_detail.setVisibility(View.VISIBLE);
            cart_operationbar.setVisibility(View.VISIBLE);
            empty_cart_info.setVisibility(View.GONE);
            // The adapter was built over ShopcartHelper.itemInShopCart, so notifying it redraws
            // rows from whatever that list holds now.
            cartItemBasicAdapter.notifyDataSetChanged();

            updateTotalPrice();
        }
    }

    private void updateTotalPrice() {
        total.setText("￥ " + ShopcartHelper.getTotalStr());

        // A cart with entries but a total of zero also falls back to the empty layout; this path
        // is reached from onResume and from the adapter's updateTotal callback.
        if (ShopcartHelper.getTotal() == 0) {
            cart_detail.setVisibility(View.GONE);
            empty_cart_info.setVisibility(View.VISIBLE);
            cart_operationbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cart_go_order_page) {
            // 没有登录就去登录
            if (Strings.isNullOrEmpty(UserUtil.getPhoneStr())) {
                mIntent = new Intent(CartActivity.this, LoginActivity.class);
                // Marks the cart as the screen the login flow was started from.
                mIntent.putExtra(Constants.LAST_ACTIVITY,
                        Constants.LAST_ACTIVITY_CART);
                startActivity(mIntent);
            } else {
                // 已经登录，就去订单页
                mIntent = new Intent(CartActivity.this,
                        OrderActivity.class);
                startActivity(mIntent);
            }
        }
    }

    /**
     * The single View parameter matches the signature Android requires for a handler named in a
     * layout's onClick attribute.
     */
    public void btnCartBack(View view){
        finish();
    }

    /**
     Used to handle all the actions on cart
     */
    public interface OnCartItemClickListener {

        void reloadCart();

        void goItemDetail(long itemId);

        void updateTotal();
    }

    //handle all the actions that could occur in the cart
    OnCartItemClickListener onCartItemClickListener = new OnCartItemClickListener() {
        @Override
        public void reloadCart() {
            // This field is assigned during construction, before onCreate, so the listener passed
            // here and in initView is never null; a fresh adapter picks up the list
            // ShopcartHelper.itemInShopCart refers to at this moment.
            cartItemBasicAdapter = new CartItemBasicAdapter(
                    CartActivity.this,
                    R.layout.cart_item,
                    ShopcartHelper.itemInShopCart,
                    onCartItemClickListener);
            cart_detail.setAdapter(cartItemBasicAdapter);
        }

        @Override
        public void goItemDetail(long itemId) {
            mIntent = new Intent(CartActivity.this, ItemDetailActivity.class);
            // The detail page reads the id under the "itemId" key.
            mIntent.putExtra("itemId", itemId);
            startActivity(mIntent);
        }

        @Override
        public void updateTotal() {
            // Lets the adapter refresh the price label after a quantity change, which may also
            // switch to the empty layout when the total reaches zero.
            updateTotalPrice();
        }
    };
};
