/*
 * Fills one cart row per item with its image, title, price, buy count, optional service choice and
 * a presale icon, and wires the row's buttons. The decrease, increase and delete buttons change
 * the cart through ShopcartHelper, refresh the badge count through BadgeRadioButtonHelper, and
 * then ask the CartActivity listener to update the total. The listener reloads the cart when a
 * row's count reaches zero or the row is deleted. The increase button is grey when the count
 * equals stock and red otherwise.
 */
package com.welvavia.yilanclient.adapter.cart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.model.BadgeRadioButtonHelper;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.cart.CartActivity;

import java.util.List;

public class CartItemBasicAdapter extends ArrayAdapter<ItemBasic> {

	private int resourceId;
	private Context context;
	/**
	 * Row buttons call this listener to reload the list, update the total and open item details.
	 * It must be non-null.
	 */
	private CartActivity.OnCartItemClickListener onCartItemClickListener;

	public CartItemBasicAdapter(Context context, int resource,
			List<ItemBasic> objects, CartActivity.OnCartItemClickListener onCartItemClickListener) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.context = context;
		this.onCartItemClickListener = onCartItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ItemBasic itemBasic = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(resourceId ,parent, false);
			viewHolder.mImageView = (ImageView)convertView.findViewById(R.id.cart_item_image);
			viewHolder.mYushou = (ImageView)convertView.findViewById(R.id.home_items_yushou);
			viewHolder.mItemTitle = (TextView)convertView.findViewById(R.id.cart_item_title);
			viewHolder.mItemPrice = (TextView)convertView.findViewById(R.id.cart_item_price);
			viewHolder.mBuyNumber = (TextView)convertView.findViewById(R.id.cart_item_buyNumber);
			viewHolder.mBtnDecrease = (Button)convertView.findViewById(R.id.cart_item_btnDecrease);
			viewHolder.mBtnIncrease = (Button)convertView.findViewById(R.id.cart_item_btnIncrease);
			viewHolder.mItemDesc = (LinearLayout)convertView.findViewById(R.id.cart_item_desc);
			viewHolder.mItemServiceTitle = (TextView)convertView.findViewById(R.id.cart_item_service_title);
			viewHolder.mItemService = (TextView)convertView.findViewById(R.id.cart_item_service);
			viewHolder.mDeleteView = convertView.findViewById(R.id.delete_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(itemBasic.getMainImage(), viewHolder.mImageView);
		viewHolder.mItemTitle.setText(itemBasic.getTitle());
		// The price gets the yuan sign and a space in front; for example, a sell price of 12.5
		// shows as ￥ 12.5.
		viewHolder.mItemPrice.setText("￥ " + itemBasic.getSellPrice());
		viewHolder.mBuyNumber.setText(String.valueOf(itemBasic.getUserBuyNumber()));
		// Both service views are hidden when the item has no service option title. Otherwise they
		// are shown again, because the row may be recycled.
		if (Strings.isNullOrEmpty(itemBasic.getServiceOptionTitle())) {
			viewHolder.mItemService.setVisibility(View.GONE);
			viewHolder.mItemServiceTitle.setVisibility(View.GONE);
		} else {
			// Only the chosen option's text is set; the title view's text is not changed here.
			viewHolder.mItemService.setText(itemBasic.getServiceOptionChoosed());
			viewHolder.mItemService.setVisibility(View.VISIBLE);
			viewHolder.mItemServiceTitle.setVisibility(View.VISIBLE);
		}
		// When the item has a presale stop time, the presale icon is shown.
		if (Strings.isNullOrEmpty(itemBasic.getYushouStoptime()))
			viewHolder.mYushou.setVisibility(View.GONE);
		else
			viewHolder.mYushou.setVisibility(View.VISIBLE);

		// 行会被复用，加号颜色按这一行的数量重设：等于库存时为灰色
		viewHolder.mBtnIncrease.setTextColor(itemBasic.getUserBuyNumber() == itemBasic.getStockBalance() ? Color.GRAY : Color.RED);

		// Copied to final locals so the anonymous click listeners can reach this row's views.
		final TextView tempBuyNumber = viewHolder.mBuyNumber;
		final Button tempBtnIncrease = viewHolder.mBtnIncrease;
		viewHolder.mBtnDecrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// decreaseItem returns the item's new count, and the text is updated from it
				// directly instead of redrawing the list.
				int buyNumber = ShopcartHelper.decreaseItem(itemBasic);
				tempBuyNumber.setText(String.valueOf(buyNumber));
				tempBuyNumber.clearFocus();
				// 减少后数量低于库存，加号恢复红色
				tempBtnIncrease.setTextColor(Color.RED);

				// After every change, the badge shows the cart total from numItemInShopCart.
				BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());

				// 购买数量为0时，刷新view
				if (buyNumber == 0) {
					onCartItemClickListener.reloadCart();
				}
				onCartItemClickListener.updateTotal();
			}
		});
		
		viewHolder.mBtnIncrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 预售停止判断
				if (ShopcartHelper.yuShouStoptimeInValid(context, itemBasic)) {
					// When the presale check returns true, the count is left unchanged.
					return;
				}

				int buyNumber = ShopcartHelper.addItem(context, itemBasic, false);
				tempBuyNumber.setText(String.valueOf(buyNumber));
				tempBuyNumber.clearFocus();

				BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());
				
				// For example, with stock 5, going from 4 to 5 turns the plus grey; any other
				// result keeps it red.
				if (buyNumber == itemBasic.getStockBalance()) {
					tempBtnIncrease.setTextColor(Color.GRAY);
				} else {
					tempBtnIncrease.setTextColor(Color.RED);
				}
				onCartItemClickListener.updateTotal();
			}
		});
		// Tapping either the image or the text block opens the item's detail by id.
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCartItemClickListener.goItemDetail(itemBasic.getId());
			}
		});
		viewHolder.mItemDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCartItemClickListener.goItemDetail(itemBasic.getId());
			}
		});

		viewHolder.mDeleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deleting always reloads the cart so the removed row disappears, while decreasing
				// reloads only when the count reaches zero.
				ShopcartHelper.removeItem(itemBasic);
				BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());
				onCartItemClickListener.reloadCart();
				onCartItemClickListener.updateTotal();
			}
		});
		return convertView;
	}

	/**
	 * Caches child views so each inflated row looks them up only once.
	 */
	static class ViewHolder {
		public ImageView mYushou;
		public ImageView mImageView;
		public TextView mItemTitle;
		public TextView mItemPrice;
		public TextView mBuyNumber;
		public Button mBtnDecrease;
		public Button mBtnIncrease;
		public LinearLayout mItemDesc;
		public TextView mItemServiceTitle;
		public TextView mItemService;
		public View mDeleteView;
	}
}
