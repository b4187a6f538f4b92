/*
 * Shows one product, identified by the itemId intent extra, and lets the user change how many of
 * it are in the shopping cart. onCreate creates a handler for the image slideshow, binds views,
 * and attaches adapters to the attribute and description lists. It then starts one asynchronous
 * GET for the item. A successful response fills those same lists, the slideshow pages, the
 * recommendations grid and currentItemBasic, the record that the plus, minus and cart buttons pass
 * to ShopcartHelper. Every count change goes through setBuyNumber, which recolours the buttons and
 * refreshes the cart badge on the home tabs; onDestroy stops the slideshow loop.
 */
package com.welvavia.yilanclient.ui.item;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.ImageViewPageAdapter;
import com.welvavia.yilanclient.adapter.item.ItemAttributesAdapter;
import com.welvavia.yilanclient.adapter.item.ItemDescImageAdapter;
import com.welvavia.yilanclient.adapter.item.RecommendItemAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.item.ItemAttributesDto;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.dto.item.ItemDetailForApp;
import com.welvavia.yilanclient.dto.item.ItemImageDto;
import com.welvavia.yilanclient.dto.item.ItemItemDto;
import com.welvavia.yilanclient.model.BadgeRadioButtonHelper;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.ui.cart.CartActivity;
import com.welvavia.yilanclient.utils.ViewUtils;
import com.welvavia.yilanclient.widgets.jazzviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 幻灯片停留时间
     */
    private static final int PHOTO_CHANGE_TIME = 3000;
    /**
     * 幻灯片改变的状态
     */
    private static final int MSG_CHANGE_PHOTO = 1;

    protected Handler mHandler = null;
    private JazzyViewPager mViewPager = null;
    /**
     * Holds one ImageView per main image URL and is rebuilt on each successful load; the array and
     * mMainImageUrls have the same length and are passed together to the page adapter.
     */
    private ImageView[] mImageViews;

    private List<String> mMainImageUrls = new ArrayList<String>();

    private ListView lv_item_attribute;
    private List<ItemAttributesDto> itemAttributesDtos = new ArrayList<ItemAttributesDto>();
    private ItemAttributesAdapter itemAttributesAdapter;

    private ListView lv_item_descImages;
    private List<ItemImageDto> descImageDtos = new ArrayList<ItemImageDto>();
    private ItemDescImageAdapter itemDescImageAdapter;

    private ImageView yushouImg;
    private TextView tv_item_detail_item_name;
    private TextView tv_item_detail_item_price;

    private Button btn_decreaseButton;
    private TextView tv_buyNumber;
    private Button btn_increaseButton;
    private ImageView backImage;
    private Intent mIntent;

    /**
     * Null until the first successful response; setBuyNumber checks for null because onResume can
     * call it earlier.
     */
    private ItemBasic currentItemBasic;

    private LinearLayout mOperationBar;
    private Button btn_goShopcart;

    private LinearLayout ll_recommendItems;
    private RecyclerView rv_recommendItems;

    private List<ItemItemDto> itemItemDtos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_detail);

        // Each MSG_CHANGE_PHOTO moves one page forward and schedules the next one after
        // PHOTO_CHANGE_TIME ms. The loop therefore keeps running until onDestroy removes it.
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == MSG_CHANGE_PHOTO) {
                    int currentItem = mViewPager.getCurrentItem();
                    // Wraps around after the last page. With three images, page 2 equals size - 1,
                    // so currentItem becomes -1 and the next page is 0.
                    if(currentItem == mMainImageUrls.size() -1) {
                        currentItem = -1;
                    }
                    mViewPager.setCurrentItem(currentItem + 1);
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                }
            }

        };

        // Views must be bound before initView attaches adapters and listeners to them, and the
        // adapters must exist before loadData's response notifies them.
        findViewById();

        initView();

        loadData();

    }

    @Override
    protected void findViewById() {
        mViewPager = (JazzyViewPager) findViewById(R.id.item_detail_images_container);
        // Fixes the pager height at 300 dp converted to pixels; requestLayout makes the changed
        // height take effect.
        mViewPager.getLayoutParams().height = ViewUtils.dpToPx(300.0F);
        mViewPager.requestLayout();

        lv_item_attribute = (ListView) findViewById(R.id.item_detail_attributes);
        lv_item_descImages = (ListView) findViewById(R.id.item_detail_desc);
        yushouImg = (ImageView) findViewById(R.id.home_items_yushou);
        tv_item_detail_item_name = (TextView) findViewById(R.id.item_detail_item_name);
        tv_item_detail_item_price = (TextView) findViewById(R.id.item_detail_item_price);
        ll_recommendItems = (LinearLayout) findViewById(R.id.item_detail_recommend_items);
        rv_recommendItems = (RecyclerView) findViewById(R.id.item_detail_recommend_items_recycleview);
        btn_decreaseButton = (Button) findViewById(R.id.item_detail_btnDecrease);
        tv_buyNumber = (TextView) findViewById(R.id.item_detail_buyNumber);
        btn_increaseButton = (Button) findViewById(R.id.item_detail_btnIncrease);
        btn_goShopcart = (Button) findViewById(R.id.item_detail_go_shopcart);
        backImage = (ImageView) findViewById(R.id.item_detail_btn_back);
        mOperationBar = (LinearLayout) findViewById(R.id.item_detail_operationbar);
    }

    private void loadData() {
        // -1 marks a missing extra. onClick refuses to act on that value, but the request below is
        // still sent with it in the path.
        final long itemId = getIntent().getLongExtra("itemId", -1L);

        Log.i(Constants.LOG_TAG, Long.valueOf(itemId).toString());

        String getItemUrl = Constants.SERVER_ADDRESS + "seckill/item/" + itemId + "/getitembyidforapp";
        AndroidNetworking.get(getItemUrl)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(ItemDetailForApp.class, new ParsedRequestListener<ItemDetailForApp>() {
            @Override
            public void onResponse(ItemDetailForApp response) {
                // Only a response code of 0 updates the screen; any other code leaves the views as
                // they were, and a failed request only logs its error body.
                if (response.getCode() == 0) {
                    mMainImageUrls.clear();
                    for (ItemImageDto imageDto : response.getMainImages()) {
                        mMainImageUrls.add(imageDto.getFullImageName());
                    }
                    // One ImageView is created per URL, scaled with FIT_CENTER, so the adapter
                    // receives matching arrays of views and addresses.
                    mImageViews = new ImageView[mMainImageUrls.size()];
                    // Create an ImageView for each image
                    for (int i = 0; i < mImageViews.length; i++) {
                        ImageView imageView = new ImageView(ItemDetailActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mImageViews[i] = imageView;
                    }

                    mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);

                    mViewPager.setCurrentItem(0);

                    // Starts the slideshow loop; the first page change happens PHOTO_CHANGE_TIME
                    // ms after the data arrives.
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);

                    ImageViewPageAdapter imageViewPageAdapter = new ImageViewPageAdapter(ItemDetailActivity.this, mImageViews, mMainImageUrls,mViewPager);
                    mViewPager.setAdapter(imageViewPageAdapter);
                    tv_item_detail_item_name.setText(response.getName());
                    tv_item_detail_item_price.setText("￥ " + response.getSellPrice());

                    if(Strings.isNullOrEmpty(response.getYushouStoptime())) {
                        yushouImg.setVisibility(View.GONE);
                    } else {
                        yushouImg.setVisibility(View.VISIBLE);
                    }

                    itemItemDtos = response.getRecommendItems();

                    // Recommendations show in a three-column vertical staggered grid with nested
                    // scrolling turned off on the RecyclerView. With a null or empty list, the
                    // whole recommendation section is hidden instead.
                    if(itemItemDtos != null && itemItemDtos.size() > 0){
                        rv_recommendItems.setNestedScrollingEnabled(false);
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                        rv_recommendItems.setLayoutManager(staggeredGridLayoutManager);
                        RecommendItemAdapter recommendItemAdapter = new RecommendItemAdapter(itemItemDtos, rv_recommendItems);

                        // Tapping a recommended item's image reaches onItemImageClickListener with
                        // that item's id.
                        recommendItemAdapter.setOnItemImageClick(onItemImageClickListener);

                        rv_recommendItems.setAdapter(recommendItemAdapter);
                    } else {
                        ll_recommendItems.setVisibility(View.GONE);
                    }

                    // Cleared and refilled in place, so it stays the same list instance that
                    // initView handed to the attribute adapter.
                    itemAttributesDtos.clear();

                    for (ItemAttributesDto dto : response.getAttributes()) {
                        itemAttributesDtos.add(dto);
                    }

                    if (itemAttributesAdapter != null && itemAttributesDtos.size() > 0) {
                        itemAttributesAdapter.notifyDataSetChanged();
                    }

                    descImageDtos.clear();
                    float descImageAllHeight = 0;
                    for (ItemImageDto dto : response.getDescImages()) {
                        descImageDtos.add(dto);
                        // Each description image is scaled to the screen width in dp, so it adds
                        // height/width * SCREEN_WIDTH. An 800 wide, 400 high image on a 360 dp
                        // screen adds 400/800*360 = 180. The float casts keep the ratio from being
                        // truncated to an integer.
                        descImageAllHeight = descImageAllHeight + (float) dto.getImgHeight() / (float) dto.getImgWidth() * Constants.SCREEN_WIDTH;
                    }
                    if (itemDescImageAdapter != null && descImageDtos.size() > 0) {
                        // The summed dp height is converted to pixels and set on the list before
                        // notifying, so the list is as tall as all description images together.
                        lv_item_descImages.getLayoutParams().height = ViewUtils.dpToPx(descImageAllHeight);
                        itemDescImageAdapter.notifyDataSetChanged();
                    }

                    // A fresh ItemBasic is built from the response, with its id taken from the
                    // intent rather than the response; this is the object the buttons hand to
                    // ShopcartHelper.
                    currentItemBasic = new ItemBasic();
                    currentItemBasic.setUserBuyNumber(0);
                    currentItemBasic.setId(itemId);
                    currentItemBasic.setMainImage(response.getFirstMainImage());
                    currentItemBasic.setSellPrice(response.getSellPrice());
                    currentItemBasic.setSpecify(response.getSpecify());
                    currentItemBasic.setStockBalance(response.getStockBalance());
                    currentItemBasic.setStockBalanceDesc(String.valueOf(response.getStockBalance()));
                    currentItemBasic.setTitle(response.getTitle());
                    currentItemBasic.setServiceOptionTitle(response.getServiceOptionTitle());
                    currentItemBasic.setServiceOption1(response.getServiceOption1());
                    currentItemBasic.setServiceOption2(response.getServiceOption2());
                    currentItemBasic.setServiceOption3(response.getServiceOption3());
                    currentItemBasic.setYushouStoptime(response.getYushouStoptime());

                    // With stock above zero, the operation bar is shown and seeded with the count
                    // already in the cart; with zero or less, the bar is hidden.
                    if (currentItemBasic.getStockBalance() > 0) {
                        // 已购数
                        mOperationBar.setVisibility(View.VISIBLE);
                        int userBuyNumber = ShopcartHelper.getBuyNumber(currentItemBasic);
                        setBuyNumber(userBuyNumber);
                    } else {
                        // 售罄, 隐藏底部按钮栏
                        mOperationBar.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(ANError error) {
                Log.d(Constants.LOG_TAG, "getdataerror : " + error.getErrorBody());
            }
        });
    }

    @Override
    protected void initView() {
        itemAttributesAdapter = new ItemAttributesAdapter(this, itemAttributesDtos);
        lv_item_attribute.setAdapter(itemAttributesAdapter);
        itemDescImageAdapter = new ItemDescImageAdapter(this, descImageDtos);
        lv_item_descImages.setAdapter(itemDescImageAdapter);

        btn_decreaseButton.setOnClickListener(this);
        btn_increaseButton.setOnClickListener(this);
        btn_goShopcart.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The back image is hidden when BaseActivity's isAtTop reports true and shown otherwise.
        if(isAtTop()) {
            backImage.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks the count up by the intent's item id rather than currentItemBasic, so it also
        // works on the first resume before the response has arrived.
        int buyNumber = ShopcartHelper.getBuyNumber(getIntent().getLongExtra("itemId", -1L));
        setBuyNumber(buyNumber);
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时停止幻灯片的自循环消息，免得一直持有本页面
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int buyNumber = 0;
        int id = v.getId();

        // Without an item id there is nothing to add or remove, so all three buttons do nothing.
        if(getIntent().getLongExtra("itemId", -1L) == -1L){return;}

        if (id == R.id.item_detail_btnDecrease) {
            // decreaseItem and addItem return this item's new count, which setBuyNumber shows at
            // the end.
            buyNumber = ShopcartHelper.decreaseItem(currentItemBasic);
        } else if (id == R.id.item_detail_btnIncrease) {
            // When yuShouStoptimeInValid returns true, the add is abandoned and the count display
            // is not refreshed.
            if(ShopcartHelper.yuShouStoptimeInValid(this, currentItemBasic)) return;
            buyNumber = ShopcartHelper.addItem(this, currentItemBasic, false);
        } else if (id == R.id.item_detail_go_shopcart) {
            // When the cart holds none of this item yet, this button adds one. Otherwise it opens
            // the cart. Either way it returns without refreshing the count display.
            if(ShopcartHelper.getBuyNumber(currentItemBasic) == 0) {
                if(ShopcartHelper.yuShouStoptimeInValid(this, currentItemBasic)) return;
                ShopcartHelper.addItem(this, currentItemBasic, true);
            } else {
                mIntent = new Intent(this, CartActivity.class);
                startActivity(mIntent);
            }
            return;
        }

        setBuyNumber(buyNumber);
    }

    private void setBuyNumber(int buyNumber) {
        // Minus turns grey at zero and red otherwise. Plus turns grey when the count equals the
        // stock: with a stock of 5 and 5 in the cart it is grey, with 4 it is red.
        if (buyNumber == 0) {
            btn_decreaseButton.setTextColor(Color.GRAY);
        } else {
            btn_decreaseButton.setTextColor(Color.RED);
        }

        if (currentItemBasic != null && buyNumber == currentItemBasic.getStockBalance()) {
            btn_increaseButton.setTextColor(Color.GRAY);
        } else {
           btn_increaseButton.setTextColor(Color.RED);
        }

        tv_buyNumber.setText(String.valueOf(buyNumber));
        tv_buyNumber.clearFocus();
        // Pushes the total cart count to the home tab badge through the static helper fields that
        // HomeActivity filled.
        BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());
    }

    /**
     * Public with a single View parameter, the form an android:onClick layout attribute needs; it
     * just closes this page.
     */
    public void btnItemDetailBack(View view) {
        finish();
    }

    public interface OnItemImageClickListener {
        public void onItemImageClick(long itemId);
    }

    /**
     * Opens the chosen recommendation in a new detail page and finishes this one first, so
     * following recommendations replaces the current page instead of stacking detail pages.
     */
    OnItemImageClickListener onItemImageClickListener = new OnItemImageClickListener() {
        @Override
        public void onItemImageClick(long itemId) {
            mIntent = new Intent(ItemDetailActivity.this, ItemDetailActivity.class);
            mIntent.putExtra("itemId", itemId);
            finish();
            startActivity(mIntent);
        }
    };
}
