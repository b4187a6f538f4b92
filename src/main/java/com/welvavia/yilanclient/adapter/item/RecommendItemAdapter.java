/*
 * Binds recommended products into card views for a RecyclerView. onCreateViewHolder inflates
 * item_cardstyle and ViewHold looks up its views once. onBindViewHolder writes title, price, stock
 * text and image, always hides the card's add-to-cart button, and forwards a card tap as the
 * product id to the listener set by setOnItemImageClick.
 */
package com.welvavia.yilanclient.adapter.item;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.item.ItemItemDto;
import com.welvavia.yilanclient.ui.item.ItemDetailActivity;

import java.util.List;

public class RecommendItemAdapter extends RecyclerView.Adapter<RecommendItemAdapter.ViewHold> {
    private List<ItemItemDto> mItemItemDtos;
    private RecyclerView mRecyclerView;

    /**
     * Null until setOnItemImageClick is called; card taps are ignored while it is null.
     */
    private ItemDetailActivity.OnItemImageClickListener onItemImageClick;

    public RecommendItemAdapter(List<ItemItemDto> items, RecyclerView recyclerView) {
        mItemItemDtos = items;
        mRecyclerView = recyclerView;
    }

    public ItemDetailActivity.OnItemImageClickListener getOnItemImageClick() {
        return onItemImageClick;
    }

    /**
     * Can be called after cards are bound, because each click handler reads this field at tap time
     * rather than at bind time.
     */
    public void setOnItemImageClick(ItemDetailActivity.OnItemImageClickListener onItemImageClick) {
        this.onItemImageClick = onItemImageClick;
    }

    @Override
    @NonNull
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //将布局加载并传递进去
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardstyle, parent, false);

        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // Declared final so the click handler below captures the product bound at this position.
        final ItemItemDto itemItemDto = mItemItemDtos.get(position);
        holder.mImageTitle.setText(itemItemDto.getItem2Title());
        holder.mImagePrice.setText("价格：￥" + itemItemDto.getItem2Price());
        // Zero stock shows the sold-out text in gray, otherwise the remaining-stock text in red.
        // Both branches set a color because a recycled holder keeps the color of the card it
        // showed last.
        if (itemItemDto.getItem2StockBalance() == 0) {
            holder.mImageStockbalance.setText("抢光了");
            holder.mImageStockbalance.setTextColor(Color.GRAY);
        } else {
            holder.mImageStockbalance.setText("剩余：" + itemItemDto.getItem2StockBalanceDesc());
            holder.mImageStockbalance.setTextColor(Color.parseColor("#FF0000"));
        }
        // Hidden on every bind, so recommendation cards offer no add-to-cart action.
        holder.mHomeListItemAddToShopCart.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(itemItemDto.getItem2FirstMainImage(), holder.mImageView);
        // A new handler on each bind keeps the reported id matched to the product now shown in a
        // recycled holder.
        holder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemImageClick != null) {
                    onItemImageClick.onItemImageClick(itemItemDto.getItem2Id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemItemDtos.size();
    }

    /**
     * Looks up each card view once when the holder is created, so binding only sets content.
     */
    protected static class ViewHold extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImageView;
        public final TextView mImageTitle;
        public final TextView mImagePrice;
        public final TextView mImageStockbalance;
        public final LinearLayout mLayoutItem;
        public final ImageView mHomeListItemAddToShopCart;

        public ViewHold(View itemView) {
            super(itemView);
            mView = itemView;
            mImageView = (ImageView) itemView.findViewById(R.id.home_list_item_image);
            mImageTitle = (TextView) itemView.findViewById(R.id.item_title);
            mImagePrice = (TextView) itemView.findViewById(R.id.item_price);
            mImageStockbalance = (TextView) itemView.findViewById(R.id.item_stockbalance);
            mLayoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
            mHomeListItemAddToShopCart = (ImageView) itemView.findViewById(R.id.home_items_add_to_shopcart);
        }
    }
}
