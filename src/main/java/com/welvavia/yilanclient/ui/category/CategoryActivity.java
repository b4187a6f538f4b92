/*
 * Shows a two-pane catalog: a category menu loaded from the server and a paged list of the
 * selected category's items. loadData fills menuList and then simulates a tap on the first entry.
 * Each menu tap fetches the first page at offset 0, refills itemList, installs a new content
 * adapter and registers a pull-up listener. That listener requests further pages by advancing
 * offset in steps of pageSize. offset, totalItemInCategories and retrievedItemBasics are shared by
 * all these callbacks. Replies that arrive after another category was picked are dropped by
 * comparing the captured category with the current selection. Tapping an item image opens its
 * detail page.
 */
package com.welvavia.yilanclient.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.category.CategoryContentItemAdapter;
import com.welvavia.yilanclient.adapter.category.CategoryMenuAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.category.CategoryListReply;
import com.welvavia.yilanclient.dto.category.ItemsOfCategory;
import com.welvavia.yilanclient.dto.homepage.Category;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.ui.base.ExitConfirmActivity;
import com.welvavia.yilanclient.ui.item.ItemDetailActivity;
import com.welvavia.yilanclient.widgets.PulmListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends ExitConfirmActivity {

    // ========== variables loaded from XML =========
    /**
     * Category menu list view.
     */
    private ListView lv_category_menu;

    /**
     * Category items' list view. support for pulling using widgets.
     */
    private PulmListView lv_category_content;

    /**
     * Category name text view.
     */
    private TextView mCategoryName;

    // ============ business variables ===========

    /**
     * Category menu adapter.
     */
    private CategoryMenuAdapter menuAdapter;

    /**
     * Intent used.
     */
    private Intent mIntent;

    /**
     * Category content item adapter.
     */
    private CategoryContentItemAdapter categoryContentItemAdapter;

    /**
     * Menu list.
     */
    private List<Category> menuList = new ArrayList<>();

    /**
     * Category's items.
     */
    private List<ItemBasic> itemList = new ArrayList<>();

    /**
     * Offset of the last requested page of items.
     */
    private int offset = 0;

    /**
     * Default item size for pulling .
     */
    private final int pageSize = 10;

    /**
     * Total item size in a category. Will be from server.
     */
    private int totalItemInCategories = 0;

    /**
     * Items retrieved when pulling.
     */
    private List<ItemBasic> retrievedItemBasics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        findViewById();
        // initView must come before loadData, so that the menu adapter and the click listener
        // exist when the category reply arrives; without them the simulated first-item click would
        // load nothing.
        initView();
        loadData();
    }

    @Override
    protected void findViewById() {
        lv_category_menu = (ListView) findViewById(R.id.lv_category_menu);
        lv_category_content = (PulmListView) findViewById(R.id.category_content_item_view);
        mCategoryName = (TextView) findViewById(R.id.category_content_category_name);
    }

    /**
     * Load category data from server.
     */
    private void loadData() {

        // The request is tagged with the activity, and AndroidNetworking can cancel requests by
        // tag.
        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/consts/returnallcategories")
                .setTag(CategoryActivity.this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(CategoryListReply.class, new ParsedRequestListener<CategoryListReply>() {
                    @Override
                    public void onResponse(CategoryListReply reply) {
                        // Only code 0 is handled; any other code leaves the menu empty without
                        // logging anything.
                        if (reply.getCode() == 0) {
                            // Entries are appended, so a second load would list every category
                            // twice.
                            for (Category item : reply.getObjs()) {
                                menuList.add(item);
                            }

                            if (menuAdapter!=null) {
                                menuAdapter.notifyDataSetChanged();
                            }

                            // The click is performed through the list itself, so it runs the same
                            // listener as a real tap and loads the first category's items.
                            if (menuList.size() > 0) {
                                // set name text view
                                mCategoryName.setText(menuList.get(0).name);

                                // click first item
                                lv_category_menu.performItemClick(lv_category_menu.getChildAt(0), 0,
                                        lv_category_menu.getItemIdAtPosition(0));
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure the menu stays empty and no category is selected.
                        Log.e(Constants.LOG_TAG, "getcateogoryerror : " + anError.getErrorBody());
                    }
                });
    }



    @Override
    protected void initView() {

        // Generate category menu.
        menuAdapter = new CategoryMenuAdapter(CategoryActivity.this, menuList);
        lv_category_menu.setAdapter(menuAdapter);

        // Inside each menu item should have its list of item.
        lv_category_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored first, because the category name and the stale-reply
                // check below both read it back through getSelectItem.
                menuAdapter.setSelectItem(position);
                menuAdapter.notifyDataSetInvalidated();

                // set category name
                final Category selectedCategory = menuList.get(menuAdapter.getSelectItem());
                mCategoryName.setText(selectedCategory.name);

                // get first 10 items in this category
                AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/item/getbycategorywithoffset?catid="
                        + String.valueOf(menuAdapter.getItemId(position))+"&offset="+String.valueOf(0))
                        .setTag(this)
                        .setPriority(Priority.LOW)
                        .build()
                        .getAsObject(ItemsOfCategory.class, new ParsedRequestListener<ItemsOfCategory>() {
                            @Override
                            public void onResponse(ItemsOfCategory itemsOfCategory) {
                                // 回复迟到时已选了别的类别，丢弃旧类别的回复
                                if (itemsOfCategory.getCode() == 0 && selectedCategory == menuList.get(menuAdapter.getSelectItem())) {
                                    // The list is cleared and refilled in place, and the new
                                    // adapter wraps the same itemList object.
                                    itemList.clear();
                                    categoryContentItemAdapter = new CategoryContentItemAdapter(CategoryActivity.this, itemList, onItemImageClickListener);

                                    for (ItemBasic item : itemsOfCategory.getItems()) {
                                        itemList.add(item);
                                    }
                                    lv_category_content.setAdapter(categoryContentItemAdapter);
                                    categoryContentItemAdapter.notifyDataSetChanged();


                                    // Reset so that paging for this category starts over; the
                                    // first pull-up then asks for offset 10.
                                    offset = 0;

                                    // Allow for reuse of listView. Every time here is a new list
                                    lv_category_content.reset();
                                    lv_category_content.setOnPullUpLoadMoreListener(new PulmListView.OnPullUpLoadMoreListener() {
                                        @Override
                                        public void onPullUpLoadMore() {
                                            // The offset is advanced before the request is sent.
                                            // With pageSize 10 the pulls ask for offsets 10, 20,
                                            // 30 and so on; failures undo the step.
                                            offset += pageSize;

                                            // Get data from server when pulling.
                                            AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/item/getbycategorywithoffset?catid=" + selectedCategory.id + "&offset=" + String.valueOf(offset))
                                                    .setTag(this)
                                                    .setPriority(Priority.LOW)
                                                    .build()
                                                    .getAsObject(ItemsOfCategory.class, new ParsedRequestListener<ItemsOfCategory>() {
                                                        @Override
                                                        public void onResponse(ItemsOfCategory itemsOfCategory) {
                                                            // 已选了别的类别时，这一页不属于当前列表
                                                            if (selectedCategory != menuList.get(menuAdapter.getSelectItem())) {
                                                                // Returning before any rollback matters, because a
                                                                // newer category has already set offset back to 0
                                                                // and subtracting here would leave it at -10.
                                                                return;
                                                            }
                                                            if (itemsOfCategory.getCode() == 0) {
                                                                retrievedItemBasics = itemsOfCategory.getItems();
                                                                // The total is taken again from each reply, so the
                                                                // last-page test uses the server's latest count.
                                                                totalItemInCategories = itemsOfCategory.getTotal();

                                                                // asked data shorter than 10.
                                                                boolean isLastPage = offset + pageSize >= totalItemInCategories ? true : false;

                                                                //end loading mark. Hide the loading icon finally
                                                                lv_category_content.onFinishLoading(isLastPage, retrievedItemBasics, false);
                                                            } else {
                                                                // 退回偏移量并结束加载，下次上拉重新请求这一页
                                                                offset -= pageSize;
                                                                lv_category_content.reset();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(ANError anError) {
                                                            Log.e(Constants.LOG_TAG, "getItemsErrorWhenPullUp : " + anError.getErrorBody());
                                                            // The rollback only happens for the current
                                                            // category; otherwise it would corrupt the offset
                                                            // that a newer selection has reset.
                                                            if (selectedCategory == menuList.get(menuAdapter.getSelectItem())) {
                                                                offset -= pageSize;
                                                                lv_category_content.reset();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // First-page failures are only logged, and the list keeps whatever
                                // it showed before.
                                Log.e(Constants.LOG_TAG, "getcategoryitemerror : " + anError.getErrorBody());
                            }
                        });
            }
        });
    }

    /**
     * Handle the item click.
     */
    OnItemImageClickListener onItemImageClickListener = new OnItemImageClickListener() {

        @Override
        public void onItemImageClick(long itemId) {
            mIntent = new Intent(CategoryActivity.this,
                    ItemDetailActivity.class);

            // Uses the same "itemId" key the detail page reads.
            mIntent.putExtra("itemId", itemId);
            startActivity(mIntent);
        }
    };

    public interface OnItemImageClickListener {
        /**
         * Called by the content adapter with the id of the item whose image was tapped.
         */
        void onItemImageClick(long itemId);
    }
}
