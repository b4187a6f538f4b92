/*
 * Feeds a list view with one row per search result. Each row's child views are looked up once and
 * cached in a holder stored as the view's tag, so recycled rows skip the lookups. Each bind fills
 * in the title, price, stock and main image, and shows the presale marker only when a presale stop
 * time is present. It also wires two tap targets: one adds the item to the cart and refreshes the
 * cart badge, the other reports the item id to the listener supplied by the search screen. The
 * list is kept as the reference passed in.
 */
package com.welvavia.yilanclient.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.model.BadgeRadioButtonHelper;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.SearchActivity;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private Context context;
	private List<ItemBasic> itemBasics;
	private SearchActivity.OnItemImageClickListener onItemImageClick;
	
	public SearchResultAdapter(Context context, List<ItemBasic> itemBasics, SearchActivity.OnItemImageClickListener onItemImageClick){
		this.context = context;
		this.itemBasics = itemBasics;
		this.onItemImageClick = onItemImageClick;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks for a position from it.
		if(itemBasics != null)
			return itemBasics.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return itemBasics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's own id rather than its position.
		return itemBasics.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemBasic itemBasic = itemBasics.get(position);
		ViewHold hold = null;
		// A first-time row is inflated and its views cached in a holder; a recycled row reads the
		// holder back from its tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_liststyle, null);
			hold = new ViewHold();
			hold.yushouImg = (ImageView)convertView.findViewById(R.id.home_items_yushou);
			hold.item_title = (TextView)convertView.findViewById(R.id.item_liststyle_title);
			hold.item_price = (TextView)convertView.findViewById(R.id.item_liststyle_price);
			hold.item_stockbalance = (TextView)convertView.findViewById(R.id.item_liststyle_stockbalance);
			hold.item_image = (ImageView)convertView.findViewById(R.id.item_liststyle_image);
			hold.item_liststyle_add_to_shopcart = (ImageView)convertView.findViewById(R.id.item_liststyle_add_to_shopcart);
			hold.item_liststyle_leftcontent = (LinearLayout)convertView.findViewById(R.id.item_liststyle_leftcontent);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}

		// Listeners are bound on every call so recycled rows act on their current item
		hold.item_liststyle_add_to_shopcart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the presale stop time check fails, nothing is added and the badge count is
				// left as it was.
				if (ShopcartHelper.yuShouStoptimeInValid(context, itemBasic)) return;
				ShopcartHelper.addItem(context, itemBasic, false);
				// The badge is set from the cart's total after the add, not incremented, so it
				// stays in step with the cart.
				BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());

				// The success toast only shows for items with no service option title; items that
				// have one get no toast here.
				if (Strings.isNullOrEmpty(itemBasic.getServiceOptionTitle())) {
					Toast.makeText(context, "添加到购物车成功", Toast.LENGTH_SHORT).show();
				}
			}
		});

		hold.item_liststyle_leftcontent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; with null, tapping the left content does nothing.
				if (onItemImageClick != null)
					onItemImageClick.onItemImageClick(itemBasic.getId());
			}
		});
		
		if(itemBasic != null){
			hold.item_title.setText(itemBasic.getTitle());
			hold.item_price.setText("价格：￥" + itemBasic.getSellPrice());
			hold.item_stockbalance.setText("剩余：" + String.valueOf(itemBasic.getStockBalance()));
			// The image is loaded through the shared image loader into the row's image view,
			// replacing whatever a recycled row showed before.
			ImageLoader.getInstance().displayImage(itemBasic.getMainImage(), hold.item_image);
		}
		// Both branches set visibility, because a recycled row may still carry the previous item's
		// marker state.
		if(Strings.isNullOrEmpty(itemBasic.getYushouStoptime())){
			hold.yushouImg.setVisibility(View.GONE);
		}else{
			hold.yushouImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Holds the row's child views so binding a reused row needs no further lookups.
	 */
	private static class ViewHold{
		private TextView item_title;
		private TextView item_price;
		private TextView item_stockbalance;
		private ImageView item_image;
		private ImageView yushouImg;
		private LinearLayout item_liststyle_leftcontent;
		private ImageView item_liststyle_add_to_shopcart;
	}
	
}
