/*
 * Runs the shopping home screen: a banner carousel, ten category icons and a two-column item grid.
 * These are filled first with bundled placeholders and then from one home-page request. onCreate
 * binds views, builds the search popup, shows placeholders through loadDummyData and then calls
 * loadData. A main-looper handler runs both the four-second banner tick and the retry after a
 * failed load, and onDestroy clears it. A successful reply fills mImageUrls, the indicator dots,
 * the pager adapter, the category icons and the grid; each category icon can later swap the grid
 * for that category's items. onStart refreshes the unread-message icon, and taps on banners, cards
 * and menu entries open the detail, search, login, address, service or message screens.
 */
package com.welvavia.yilanclient.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.category.ItemsOfCategory;
import com.welvavia.yilanclient.dto.common.GeneralReply;
import com.welvavia.yilanclient.dto.homepage.Banner;
import com.welvavia.yilanclient.dto.homepage.Category;
import com.welvavia.yilanclient.dto.homepage.HomePageReply;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.model.BadgeRadioButtonHelper;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.SearchActivity;
import com.welvavia.yilanclient.ui.address.AddressMngActivity;
import com.welvavia.yilanclient.ui.base.ExitConfirmActivity;
import com.welvavia.yilanclient.ui.customerService.CustomerServiceActivity;
import com.welvavia.yilanclient.ui.item.ItemDetailActivity;
import com.welvavia.yilanclient.ui.message.MessageActivity;
import com.welvavia.yilanclient.ui.user.LoginActivity;
import com.welvavia.yilanclient.utils.CommonTools;
import com.welvavia.yilanclient.utils.NetworkUtil;
import com.welvavia.yilanclient.utils.UserUtil;
import com.welvavia.yilanclient.widgets.HomeSearchBarPopupWindow;
import com.welvavia.yilanclient.widgets.jazzviewpager.JazzyViewPager;
import com.welvavia.yilanclient.widgets.jazzviewpager.OutlineContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * home页面
 */
public class IndexActivity extends ExitConfirmActivity implements
        OnClickListener, HomeSearchBarPopupWindow.onSearchBarItemClickListener {
    /**
     * Parallel lists: entry i of iconImages and entry i of iconTexts belong to the same category
     * slot. Both load methods clear them and refill them with the same ten views in the same
     * order.
     */
    private List<ImageView> iconImages = new ArrayList<>();
    private List<TextView> iconTexts = new ArrayList<>();

    /**
     * Assigned only inside a successful home-page reply. The category icon listeners that use it
     * are attached in that same reply, so it is set before any of them can run.
     */
    private RecyclerView itemsRv;

    // image
    private final static int MSG_CHANGE_PHOTO = 1;
    /**
     * Handler message that reruns loadData after a failed home-page request.
     */
    private final static int MSG_RETRIEVE_PAGE_DATA = 2;
    private final static int PHOTO_CHANGE_TIME = 4000;// 轮播时间 单位：毫秒
    /**
     * Delay in milliseconds before a failed home-page request is tried again.
     */
    private final static int RETRIEVE_PAGEDATA_INTERVAL = 50;
    /**
     * While false the banner tick still fires but does not move the page, so the carousel stays
     * still during a reload.
     */
    private volatile boolean loopBanner = true;
    private JazzyViewPager mViewPager = null;// 顶部图片滚动
    /**
     * One view per banner URL, built fresh on each successful load and indexed the same way as
     * mImageUrls.
     */
    private ImageView[] mImageViews;
    /**
     * Replaced rather than cleared by loadData; the banner tick reads its size to decide where to
     * wrap.
     */
    private List<String> mImageUrls = new ArrayList<String>();// 图片url
    private LinearLayout mIndicator = null;// 图片指示器
    /**
     * Has one dot per loaded banner; setImageBackground walks it on every page change.
     */
    private ImageView[] mIndicators;// 指示器圆点集合
    private HomeSearchBarPopupWindow mBarPopupWindow = null;
    private LinearLayout mUserBox = null;
    private EditText mSearchBox = null;
    private LinearLayout mTopLayout = null;

    private ImageView mMessageNoNewMsg;// 没有未读消息的消息按钮图标
    private ImageView mMessageWithNewMsg;// 有未读消息的消息按钮图标

    /**
     * Reused for every screen this activity opens; each use builds a new Intent before starting
     * it.
     */
    private Intent mIntent;

    /**
     * Cleared by the first failure of any kind, so the no-network dialog can appear at most once
     * for each instance of this activity.
     */
    private boolean isFirstLoadDataFailed = true;

    private OnClickListener indexClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The handler is created before the load calls because loadData calls removeMessages on it and
     * its callbacks post to it. findViewById must run before loadDummyData, which uses the pager
     * and the indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        mHandler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // A retry goes through the whole of loadData again, including cancelling any
                    // pending banner tick.
                    case MSG_RETRIEVE_PAGE_DATA:
                        loadData();
                        break;
                    case MSG_CHANGE_PHOTO:
                        if (loopBanner) {
                            int index = mViewPager.getCurrentItem();
                            // Wrap example: with three banners, at index 2 the index becomes -1
                            // and the pager moves to 0; at index 0 it moves to 1.
                            if (index == mImageUrls.size() - 1) {
                                index = -1;
                            }
                            mViewPager.setCurrentItem(index + 1);
                        }
                        // The tick always reposts itself, even while loopBanner is false, so the
                        // chain runs until onDestroy removes it. loopBanner only decides whether
                        // the page moves.
                        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                        break;

                }
            }
        };

        findViewById();
        initView();

        // Placeholders appear at once; a successful reply from loadData later replaces the adapter
        // and the labels.
        loadDummyData();
        loadData();


    }

    /**
     * Looks up and keeps the views that initView, both load methods and the popup placement rely
     * on, so it must run before them.
     */
    @Override
    protected void findViewById() {
        mViewPager = (JazzyViewPager) findViewById(R.id.index_product_images_container);
        mIndicator = (LinearLayout) findViewById(R.id.index_product_images_indicator);
        mSearchBox = (EditText)findViewById(R.id.index_search_edit);
        mTopLayout = (LinearLayout) findViewById(R.id.index_top_layout);
        mUserBox = (LinearLayout) findViewById(R.id.index_user_box);

        mMessageNoNewMsg = (ImageView) findViewById(R.id.message_with_no_new_message);
        mMessageWithNewMsg = (ImageView) findViewById(R.id.message_with_unread_message);
    }

    @Override
    protected void initView() {

        // Full-width popup of wrapped height; this activity receives its address/login and
        // customer-service clicks through the listener interface.
        mBarPopupWindow = new HomeSearchBarPopupWindow(
                this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBarPopupWindow.setOnSearchBarItemClickListener(this);

        mUserBox.setOnClickListener(this);
        mSearchBox.setOnClickListener(this);
        // With TYPE_NULL input, tapping the box brings up no keyboard; the tap goes through
        // onClick to SearchActivity instead.
        mSearchBox.setInputType(InputType.TYPE_NULL);

    }

    /**
     * 加载dummy数据
     */
    private void loadDummyData() {

        // Keeps the banner from advancing while only the single placeholder page is shown.
        loopBanner = false;
        //10个类别图标
        iconImages.clear();
        iconTexts.clear();

        iconImages.add((ImageView) findViewById(R.id.index_icon1_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon2_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon3_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon4_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon5_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon6_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon7_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon8_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon9_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon10_btn));

        iconTexts.add((TextView) findViewById(R.id.index_icon1_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon2_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon3_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon4_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon5_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon6_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon7_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon8_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon9_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon10_text));

        //images
        //产品图片
        mImageUrls.clear();
        // Clearing the dots here means the placeholder page has no indicator.
        mIndicator.removeAllViews();

        // One-page placeholder carousel. The URL "activity_img1" makes instantiateItem use the
        // bundled drawable, and the null item list makes a tap on the banner do nothing.
        ImageView[] placeholderViews = new ImageView[1];

        placeholderViews[0] = new ImageView(IndexActivity.this);
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("activity_img1");


        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        mViewPager.setAdapter(new HomePageAdapter(placeholderViews, imageUrls, null));
        mViewPager.setCurrentItem(0);

        // Fixed labels that stay until a reply carries at least ten categories; this method sets
        // no icon images or click listeners.
        iconTexts.get(0).setText("河海鲜");
        iconTexts.get(1).setText("蔬菜");
        iconTexts.get(2).setText("肉蛋");
        iconTexts.get(3).setText("冻品");
        iconTexts.get(4).setText("早餐");
        iconTexts.get(5).setText("水果");
        iconTexts.get(6).setText("豆制品");
        iconTexts.get(7).setText("粮油");
        iconTexts.get(8).setText("饮料");
        iconTexts.get(9).setText("乳制品");

    }
    /**
     * 获取初始数据
     */
    private void loadData() {

        // Cancels any pending banner tick. Without this, each successful reload would start
        // another self-reposting chain at the send below, and the carousel would advance twice as
        // often.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);

        // Freezes the carousel until the new banners are in place; it is set back to true only
        // after a successful reply.
        loopBanner = false;

        //10个类别图标
        iconImages.clear();
        iconTexts.clear();

        iconImages.add((ImageView) findViewById(R.id.index_icon1_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon2_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon3_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon4_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon5_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon6_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon7_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon8_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon9_btn));
        iconImages.add((ImageView) findViewById(R.id.index_icon10_btn));

        iconTexts.add((TextView) findViewById(R.id.index_icon1_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon2_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon3_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon4_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon5_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon6_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon7_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon8_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon9_text));
        iconTexts.add((TextView) findViewById(R.id.index_icon10_text));

        //images
        //产品图片
        mImageUrls = Lists.newArrayList();
        // Removes the old dots so a reload does not append a second set; the new set is added when
        // the reply arrives.
        mIndicator.removeAllViews();

        mIndicator.invalidate();

        //设置超时时间
        OkHttpClient okHttpClient = new OkHttpClient();
        // The short limits (2 s to connect, 3 s to read) apply only to this home-page request; the
        // category and message requests use the library's default client.
        okHttpClient = okHttpClient.newBuilder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build();

        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/homepagedata/get")
                .setTag(this)
                .setPriority(Priority.HIGH)
                .setOkHttpClient(okHttpClient)
                .build()
                .getAsObject(HomePageReply.class, new ParsedRequestListener<HomePageReply>() {
                    @Override
                    public void onResponse(HomePageReply homePageReplyObj) {

                        // Any code other than 0 leaves the screen as it is and schedules no retry;
                        // only transport failures reach onError.
                        if (homePageReplyObj.code == 0) {
                            List<ItemBasic> itemBasics = Lists.newArrayList();

                            // Banner i supplies both the image URL for page i and the item opened
                            // when page i is tapped, which keeps mImageUrls and itemBasics aligned
                            // by index.
                            for (Banner banner : homePageReplyObj.recommendBanners) {
                                Log.i(Constants.LOG_TAG, banner.getImage());
                                mImageUrls.add(banner.getImage());
                                itemBasics.add(banner.getItemBasic());
                            }

                            mIndicators = new ImageView[mImageUrls.size()];
                            for (int i = 0; i < mIndicators.length; i++) {
                                ImageView view = new ImageView(
                                        IndexActivity.this);
                                // Zero width with weight 1 splits the row evenly between the dots;
                                // every dot after the first gets a 5-pixel left gap.
                                LayoutParams params=new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
                                if (i != 0) {
                                    params.leftMargin = 5;
                                }
                                view.setLayoutParams(params);
                                mIndicators[i] = view;
                                // The first dot starts highlighted to match setCurrentItem(0)
                                // below.
                                if (i == 0) {
                                    mIndicators[i]
                                            .setBackgroundResource(R.drawable.android_activities_cur);
                                } else {
                                    mIndicators[i]
                                            .setBackgroundResource(R.drawable.android_activities_bg);
                                }
                                mIndicator.addView(view);
                            }

                            mImageViews = new ImageView[mImageUrls.size()];
                            for (int i = 0; i < mImageViews.length; i++) {
                                ImageView imageView = new ImageView(
                                        IndexActivity.this);
                                imageView.setScaleType(ScaleType.FIT_XY);
                                mImageViews[i] = imageView;

                            }
                            mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
                            // The new adapter replaces the placeholder one and holds this load's
                            // fresh mImageUrls list, so earlier adapters keep their own lists.
                            mViewPager.setAdapter(new HomePageAdapter(mImageViews, mImageUrls, itemBasics));
                            mViewPager.setCurrentItem(0);
                            // Each page change moves the highlighted dot through
                            // setImageBackground.
                            mViewPager.setOnPageChangeListener(new MyPageChangeListener());
                            mViewPager.setOnTouchListener(new OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Returning true consumes the touch, so with zero or one
                                    // banner the pager cannot be swiped; with two or more it
                                    // returns false and the pager handles the gesture.
                                    return mImageUrls.size() == 0 || mImageUrls.size() == 1;
                                }
                            });

                            // Starts one tick chain for the new banners; the removeMessages at the
                            // top of loadData ensures no earlier tick is still pending.
                            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                            loopBanner = true;


                            // Category icons are filled only when the reply has at least as many
                            // categories as there are icons (ten). Extra categories are ignored,
                            // and a shorter list leaves the placeholder labels with no icon
                            // listeners.
                            if(homePageReplyObj.recommendMainCategories != null
                                    && homePageReplyObj.recommendMainCategories.size() >= iconImages.size()){
                                for(int i = 0; i < iconImages.size(); i++){
                                    final Category category = homePageReplyObj.recommendMainCategories.get(i);
                                    ImageLoader.getInstance().displayImage(category.getIconImage(), iconImages.get(i));
                                    iconImages.get(i).setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each icon tap fetches that category's items and
                                            // replaces the grid's adapter with them; a non-zero
                                            // code or a failed request leaves the current grid
                                            // unchanged.
                                            AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/item/getbycategory?catid=" + category.getId())
                                                    .setTag(this)
                                                    .setPriority(Priority.LOW)
                                                    .build()
                                                    .getAsObject(ItemsOfCategory.class, new ParsedRequestListener<ItemsOfCategory>() {
                                                        @Override
                                                        public void onResponse(ItemsOfCategory itemsOfCategory) {
                                                            if (itemsOfCategory.getCode() == 0) {
                                                                ItemBasicRecyclerViewAdapter adapter = new ItemBasicRecyclerViewAdapter(IndexActivity.this, itemsRv, itemsOfCategory.getItems());
                                                                adapter.setOnItemImageClick(onItemImageClickListener);
                                                                itemsRv.setAdapter(adapter);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(ANError anError) {
                                                            // handle error
                                                            Log.d(Constants.LOG_TAG, "getItemByCategoryError : " + anError.getErrorBody());
                                                        }
                                                    });

                                        }
                                    });
                                    iconTexts.get(i).setText(homePageReplyObj.recommendMainCategories.get(i).name);
                                }
                            }

                            itemsRv = (RecyclerView) findViewById(R.id.items_recycleview);
                            itemsRv.setNestedScrollingEnabled(false);
                            // Two vertical columns of cards, whose heights can differ.
                            RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            itemsRv.setLayoutManager(layoutManager);

                            // The first grid shows the reply's recommended items; taps on a card
                            // image go to onItemImageClickListener.
                            ItemBasicRecyclerViewAdapter adapter = new ItemBasicRecyclerViewAdapter(IndexActivity.this, itemsRv, homePageReplyObj.recommendItems);
                            adapter.setOnItemImageClick(onItemImageClickListener);
                            itemsRv.setAdapter(adapter);


                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        Log.d(Constants.LOG_TAG, "getdataerror : " + anError.getErrorBody());

                        //如果是第一次启动的时候
                        if(isFirstLoadDataFailed && !NetworkUtil.isNetworkAvailable(IndexActivity.this)){
                            isFirstLoadDataFailed = false;
                            new AlertDialog.Builder(IndexActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                    .setTitle("网络错误")
                                    .setMessage("连接网络错误，请设置网络后按确定刷新")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Pressing OK starts a fresh request. Because the flag
                                            // is already false, another failure takes the 50 ms
                                            // retry path instead of reopening the dialog.
                                            loadData();
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                            // 等用户按确定再读取，不同时自动重试，免得两路请求都往轮播图里添加
                            return;
                        }
                        // Only the first failure can show the dialog, and only when the device
                        // reports no network. Every other failure schedules another loadData
                        // after RETRIEVE_PAGEDATA_INTERVAL ms.
                        isFirstLoadDataFailed = false;

                        //如果失败重新读取
                        mHandler.sendEmptyMessageDelayed(MSG_RETRIEVE_PAGE_DATA, RETRIEVE_PAGEDATA_INTERVAL);

                    }

                });

    }

    /**
     * Shared by every grid adapter: opens the item detail screen with the tapped item's id under
     * the "itemId" extra.
     */
    OnItemImageClickListener onItemImageClickListener = new OnItemImageClickListener() {
        @Override
        public void onItemImageClick(long itemId) {
            mIntent = new Intent(IndexActivity.this, ItemDetailActivity.class);
            mIntent.putExtra("itemId", itemId);
            startActivity(mIntent);
        }
    };



    // 轮播切换图片
    private class MyPageChangeListener implements
            OnPageChangeListener {

        /**
         * Only the selected position matters here; scroll progress and scroll state are ignored.
         */
        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 获取message的未读数量
     */
    private void loadMessageNum() {

        // Asks for the current user's unread count, keyed by UserUtil's id string; the count comes
        // back as text in extraData.
        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/usermessage/getnummessage?userUuid=" + UserUtil.getIdStr())
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
                    @Override
                    public void onResponse(GeneralReply generalReply) {

                        if (generalReply.getCode() == 0) {
                            String strNum = generalReply.getExtraData();
                            if (!Strings.isNullOrEmpty(strNum)){
                                try {
                                    // Example: "3" shows the unread icon and "0" shows the plain
                                    // one. Text that is not a number throws inside the try, and
                                    // both icons stay as they were. They also stay unchanged on
                                    // empty or null text or a non-zero code.
                                    int num = Integer.valueOf(strNum);
                                    if (num > 0 ){
                                        mMessageNoNewMsg.setVisibility(View.GONE);
                                        mMessageWithNewMsg.setVisibility(View.VISIBLE);
                                    }else{
                                        mMessageNoNewMsg.setVisibility(View.VISIBLE);
                                        mMessageWithNewMsg.setVisibility(View.GONE);
                                    }
                                }catch (Exception e){

                                }
                            }
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        Log.d(Constants.LOG_TAG, "getOrderDetailError : " + anError.getErrorBody());
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen refreshes the message icon.
        loadMessageNum();

    }

    @Override
    protected void onDestroy() {
        // 页面销毁时停止轮播和重新读取的消息
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The page count comes from the length of imageViews. imageUrls and itemBasics are read at the
     * same position, so they must be at least as long; itemBasics may be null for the placeholder
     * carousel.
     */
    public class HomePageAdapter extends PagerAdapter {
        private ImageView[] imageViews;
        private List<String> imageUrls;
        private List<ItemBasic> itemBasics;

        public HomePageAdapter(ImageView[] imageViews, List<String> imageUrls, List<ItemBasic> itemBasics) {
            this.imageViews = imageViews;
            this.imageUrls = imageUrls;
            this.itemBasics= itemBasics;
        }

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page may be wrapped in an OutlineContainer, in which case the instantiated
            // ImageView is its first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

        /**
         * Removes whatever view the pager's findViewFromObject returns for this position, which is
         * the view registered with setObjectForPosition in instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewPager
                    .findViewFromObject(position));

        }

        @Override
        public Object instantiateItem(View container, final int position) {

            if (Strings.isNullOrEmpty(imageUrls.get(position))) {
                imageViews[position].setImageResource(R.drawable.no_image);
            }
            else if (imageUrls.get(position).toLowerCase().startsWith("http")) {
                ImageLoader.getInstance().displayImage(imageUrls.get(position),
                        imageViews[position]);
            }else if ("activity_img1".equals(imageUrls.get(position))){
                imageViews[position].setImageResource(R.drawable.activity_img1);
                imageViews[position].setScaleType(ImageView.ScaleType.FIT_XY);
            }else {
                imageViews[position].setImageResource(R.drawable.no_image);
            }

            ((ViewPager) container).addView(
                    imageViews[position],
                    0);
            // Registers the view under its position so destroyItem can find it again.
            mViewPager.setObjectForPosition(imageViews[position],
                    position);

            // A page with no URL gets no click listener; with a URL, a tap opens the item at the
            // same index in itemBasics.
            if (!Strings.isNullOrEmpty(imageUrls.get(position))) {
                imageViews[position].setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 占位图没有对应的商品
                        if (itemBasics == null) {
                            return;
                        }
                        mIntent = new Intent(IndexActivity.this, ItemDetailActivity.class);
                        mIntent.putExtra("itemId", itemBasics.get(position).id);
                        startActivity(mIntent);
                    }
                });
            }

            return imageViews[position];
        }

    }

    /**
     * 设置选中的tip的背景
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Only the dot at the selected position gets the current drawable, and every other dot
        // gets the background one; a position outside the range leaves no dot highlighted.
        for (int i = 0; i < mIndicators.length; i++) {
            if (i == selectItems) {
                mIndicators[i]
                        .setBackgroundResource(R.drawable.android_activities_cur);//cur:选中点
            } else {
                mIndicators[i]
                        .setBackgroundResource(R.drawable.android_activities_bg);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.index_search_edit:{
                mIntent = new Intent(this, SearchActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.index_user_box:{
                // Example: a 96-pixel top bar and a 48-pixel status bar give a yOffset of 144,
                // which places the popup just below the top bar.
                int yOffset = mTopLayout.getHeight() + CommonTools.getStatusBarHeight(this);
                mBarPopupWindow.setAddressOrLoginButtonType();
                mBarPopupWindow.showAtLocation(mTopLayout, Gravity.TOP, 0, yOffset);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public void onAddressOrLoginClick(int addressOrLogin) {
        // 0 opens login, tagged with the home screen as the previous screen; 1 opens address
        // management; any other value does nothing.
        if (addressOrLogin == 0) {
            mIntent = new Intent(this, LoginActivity.class);
            mIntent.putExtra(Constants.LAST_ACTIVITY, Constants.LAST_ACTIVITY_HOME);
            startActivity(mIntent);
        }else if(addressOrLogin == 1) {
            mIntent = new Intent(this, AddressMngActivity.class);
            startActivity(mIntent);
        }
    }

    @Override
    public void onKefuServiceClick() {
        mIntent = new Intent(this, CustomerServiceActivity.class);
        startActivity(mIntent);
    }


    /**
     * Static card adapter, so it reaches its context and image-click listener only through its own
     * fields. It holds the item list it is given, only reads from it, and takes its item count
     * from that list's size.
     */
    public static class ItemBasicRecyclerViewAdapter
            extends RecyclerView.Adapter<ItemBasicRecyclerViewAdapter.ViewHolder> {


        private OnItemImageClickListener onItemImageClick;

        private Context context;
        private List<ItemBasic> mItemBasics;

        private RecyclerView mRecyclerView;

        public ItemBasicRecyclerViewAdapter(Context context, RecyclerView mRecyclerView, List<ItemBasic> items) {
            this.context = context;
            this.mItemBasics = items;
            this.mRecyclerView = mRecyclerView;
        }

        public OnItemImageClickListener getOnItemImageClick() {
            return onItemImageClick;
        }

        public void setOnItemImageClick(OnItemImageClickListener onItemImageClick) {
            this.onItemImageClick = onItemImageClick;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cardstyle, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each branch below sets text, colour, visibility and alpha, so a recycled holder
            // never keeps an earlier item's sold-out look.
            final ItemBasic itemBasic = mItemBasics.get(position);

            holder.mImageTitle.setText(itemBasic.title);

            holder.mImagePrice.setText("价格：￥" + itemBasic.sellPrice);

            // Zero stock gives a grey sold-out label, a hidden add-to-cart button and the image at
            // half opacity; any other value shows the remaining count in black at full opacity.
            if (itemBasic.getStockBalance() == 0){
                holder.mImageStockbalance.setText("抢光了");
                holder.mImageStockbalance.setTextColor(Color.GRAY);
                holder.mHomeListItemAddToShopCart.setVisibility(View.GONE);

                // 设置透明度
                holder.mImageView.setAlpha(0.5f);

            }
            else {
                holder.mImageStockbalance.setText("剩余：" + itemBasic.stockBalance);
                holder.mImageStockbalance.setTextColor(Color.parseColor("#000000"));
                holder.mHomeListItemAddToShopCart.setVisibility(View.VISIBLE);

                // 设置透明度
                holder.mImageView.setAlpha(1f);
            }

            // 把网络图片绑定到 ImageView
            ImageLoader.getInstance().displayImage(itemBasic.mainImage,
                    holder.mImageView);
            // The pre-sale badge shows whenever the item has a non-empty stop time.
            if (Strings.isNullOrEmpty(itemBasic.getYushouStoptime())){
                holder.mYushouImg.setVisibility(View.GONE);
            }else {
                holder.mYushouImg.setVisibility(View.VISIBLE);
            }

            holder.mLayoutItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, image taps are ignored.
                    if (onItemImageClick != null){
                        onItemImageClick.onItemImageClick(itemBasic.getId());
                    }
                }
            });

            holder.mHomeListItemAddToShopCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When ShopcartHelper reports the item's stop time as invalid, nothing is
                    // added and neither the badge nor the toast is updated.
                    if (ShopcartHelper.yuShouStoptimeInValid(IndexActivity.ItemBasicRecyclerViewAdapter.this.context, itemBasic)) {
                        return;
                    }

                    ShopcartHelper.addItem(IndexActivity.ItemBasicRecyclerViewAdapter.this.context, itemBasic, false);
                    // The badge number is read back from the cart after the add, not counted up
                    // here.
                    BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());

                    // The success toast appears only for items without a service option title.
                    if (Strings.isNullOrEmpty(itemBasic.getServiceOptionTitle())){
                        Toast toast = Toast.makeText(context, "添加到购物车成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
            });

        }



        @Override
        public int getItemCount() {
            return mItemBasics.size();
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;

            public final ImageView mYushouImg;
            public final ImageView mImageView;
            public final TextView mImageTitle;
            public final TextView mImagePrice;
            public final TextView mImageStockbalance;
            public final LinearLayout mLayoutItem;
            public final ImageView mHomeListItemAddToShopCart;


            /**
             * Each inflated card's views are looked up once here and reused on every bind.
             */
            public ViewHolder(View view) {
                super(view);
                mView = view;

                mYushouImg = (ImageView) view.findViewById(R.id.home_items_yushou);
                mImageView = (ImageView) view.findViewById(R.id.home_list_item_image);
                mImageTitle = (TextView) view.findViewById(R.id.item_title);
                mImagePrice = (TextView) view.findViewById(R.id.item_price);
                mImageStockbalance = (TextView) view.findViewById(R.id.item_stockbalance);
                mLayoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
                mHomeListItemAddToShopCart = (ImageView) view.findViewById(R.id.home_items_add_to_shopcart);

            }

        }
    }

    /**
     * Callback from the grid adapter carrying the id of the item whose image was tapped.
     */
    public interface OnItemImageClickListener {
        void onItemImageClick(long itemId);
    }

    /**
     * Opens the message screen; the View argument is not used.
     */
    public void btnMessageClick(View view) {
        mIntent = new Intent(this, MessageActivity.class);
        startActivity(mIntent);
    }
}
