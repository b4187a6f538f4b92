/*
 * Fills product list rows and reacts to two taps per row. getView reuses row views through a
 * ViewHold tag and writes the title, price, stock and main image into them. The image is dimmed
 * when stock is zero, and the presale badge shows when the presale stop time is non-empty. The
 * add-to-cart button asks ShopcartHelper whether the presale has ended, adds the product if not,
 * refreshes the cart badge count, and toasts unless the product has a service option title. A tap
 * on the row's left content sends the product id to the listener given at construction.
 */
package com.welvavia.yilanclient.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.PulmBaseAdapter;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.model.BadgeRadioButtonHelper;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.category.CategoryActivity;

import java.util.List;

/**
 * 商品列表Adapter
 */
public class CategoryContentItemAdapter extends PulmBaseAdapter<ItemBasic> {
    private Context context;
    /**
     * The same list is also handed to the base adapter; getCount, getItem, getItemId and getView
     * all read this reference.
     */
    private List<ItemBasic> itemBasics;

    private LayoutInflater inflater;

    /**
     * May be null, in which case taps on a row's left content do nothing.
     */
    private CategoryActivity.OnItemImageClickListener onItemImageClick;

    public CategoryContentItemAdapter(Context context, List<ItemBasic> itemBasics, CategoryActivity.OnItemImageClickListener onItemImageClick) {
        super(itemBasics);
        this.context = context;
        this.itemBasics = itemBasics;
        this.onItemImageClick = onItemImageClick;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView for it.
        if (itemBasics != null) {
            return itemBasics.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return itemBasics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the product id rather than the position, so ids follow the product when
        // the list order changes.
        return itemBasics.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemBasic itemBasic = itemBasics.get(position);
        ViewHold hold = null;
        // Rows are inflated and their child views looked up only once; recycled rows get the
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_liststyle, parent, false);
            hold = new ViewHold();
            hold.yushouImg = (ImageView) convertView.findViewById(R.id.home_items_yushou);
            hold.item_title = (TextView) convertView.findViewById(R.id.item_liststyle_title);
            hold.item_price = (TextView) convertView.findViewById(R.id.item_liststyle_price);
            hold.item_stockbalance = (TextView) convertView.findViewById(R.id.item_liststyle_stockbalance);
            hold.item_image = (ImageView) convertView.findViewById(R.id.item_liststyle_image);
            hold.item_liststyle_add_to_shopcart = (ImageView) convertView.findViewById(R.id.item_liststyle_add_to_shopcart);
            hold.item_liststyle_leftcontent = (LinearLayout) convertView.findViewById(R.id.item_liststyle_leftcontent);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.item_title.setText(itemBasic.getTitle());
        hold.item_price.setText("价格：￥" + itemBasic.getSellPrice());
        hold.item_stockbalance.setText("剩余：" + itemBasic.getStockBalance());
        ImageLoader.getInstance().displayImage(itemBasic.getMainImage(), hold.item_image);
        // Alpha is set in both branches because a recycled row keeps its last alpha: a row that
        // showed a sold-out item at 0.4 would stay dimmed for an in-stock item without the else
        // branch.
        if (itemBasic.getStockBalance() == 0) {
            hold.item_image.setAlpha(0.4f);
        } else {
            hold.item_image.setAlpha(1f);
        }
        // As with alpha, visibility is written both ways so a recycled row does not keep a
        // previous product's presale badge.
        if (Strings.isNullOrEmpty(itemBasic.getYushouStoptime())) {
            hold.yushouImg.setVisibility(View.GONE);
        } else {
            hold.yushouImg.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind so that it captures this position's itemBasic; a
        // recycled row would otherwise add the product it showed before.
        hold.item_liststyle_add_to_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果商品是预售商品 预售时间已截止 则跳过加入购物车
                if (ShopcartHelper.yuShouStoptimeInValid(context, itemBasic))
                    return;

                // The cart count is read after the add so the badge includes the product just
                // added.
                ShopcartHelper.addItem(context, itemBasic, false);
                //刷新bottombar界面
                BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());
                //商品有服务选项时不提示添加成功
                if (!Strings.isNullOrEmpty(itemBasic.getServiceOptionTitle())) {
                    // Returning here skips only the toast; the add and badge refresh have already
                    // happened.
                    return;
                }
                Toast.makeText(context, "添加到购物车成功", Toast.LENGTH_SHORT).show();
            }
        });
        // Like the cart listener, this is rebound per row so the reported id matches the product
        // currently shown.
        hold.item_liststyle_leftcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemImageClick != null) {
                    onItemImageClick.onItemImageClick(itemBasic.getId());
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHold {
        private ImageView yushouImg;
        private TextView item_title;
        private TextView item_price;
        private TextView item_stockbalance;
        private ImageView item_image;
        private ImageView item_liststyle_add_to_shopcart;
        private LinearLayout item_liststyle_leftcontent;
    }
}
