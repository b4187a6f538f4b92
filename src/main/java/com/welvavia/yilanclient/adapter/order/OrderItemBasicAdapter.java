/*
 * Lists the goods of an order, one row per ItemBasic with title, the quantity the user chose,
 * selling price, a pre-sale badge and an optional service option. Rows are recycled through a
 * ViewHolder held in the view tag. The badge and service block are shown or hidden on each bind so
 * state from a previous item never carries over.
 */
package com.welvavia.yilanclient.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.item.ItemBasic;

import java.util.List;

/**
 / Description: 订单内的商品列表
 */
public class OrderItemBasicAdapter extends ArrayAdapter<ItemBasic>{

    private int resourceId;
    private Context context;

    public OrderItemBasicAdapter(Context context, int textViewResourceId, List<ItemBasic> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ItemBasic itemBasic = getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //意思是false:我们只利用Layout_xxx参数，生成一个符合父布局的view
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            // Looks up the same view ids as OrderDetailBuyItemAdapter, so a layout built for one
            // has every view the other reads.
            viewHolder.mYushou = (ImageView)view.findViewById(R.id.home_items_yushou);
            viewHolder.mItemTitle = (TextView)view.findViewById(R.id.order_item_title);
            viewHolder.mBuyNumber = (TextView)view.findViewById(R.id.order_item_buynumber);
            viewHolder.mPrice = (TextView)view.findViewById(R.id.order_item_price);
            viewHolder.mServiceLayout = (LinearLayout)view.findViewById(R.id.order_item_service_layout);
            viewHolder.mService = (TextView) view.findViewById(R.id.order_item_service);

            view.setTag(viewHolder);
        }
        else{
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.mItemTitle.setText(itemBasic.getTitle());
        // Quantity comes from the user's chosen buy number, for example 2 is shown as "x2".
        viewHolder.mBuyNumber.setText("x" + String.valueOf(itemBasic.getUserBuyNumber()));
        viewHolder.mPrice.setText(itemBasic.getSellPrice());

        // 预售截止时间为空时，说明是一个普通商品
        String yushouStopTime = itemBasic.getYushouStoptime();
        if(Strings.isNullOrEmpty(yushouStopTime)){
            viewHolder.mYushou.setVisibility(View.GONE);
        }
        else{
            viewHolder.mYushou.setVisibility(View.VISIBLE);
        }

        // 商品的服务选项
        if(Strings.isNullOrEmpty(itemBasic.getServiceOptionTitle())){
            viewHolder.mServiceLayout.setVisibility(View.GONE);
        }
        else{
            viewHolder.mService.setText(itemBasic.getServiceOptionChoosed());
            viewHolder.mServiceLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Holds the row's views so each bind after the first skips the findViewById lookups.
     */
    static class ViewHolder{
        public ImageView mYushou;
        public TextView mItemTitle;
        public TextView mBuyNumber;
        public TextView mPrice;
        public LinearLayout mServiceLayout;
        public TextView mService;
    }
}
