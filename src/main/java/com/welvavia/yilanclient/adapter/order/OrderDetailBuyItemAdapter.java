/*
 * Lists the goods bought in an order on the order detail screen: title, quantity, paid price, an
 * optional chosen service option and a pre-sale badge. Rows are inflated once and then recycled
 * through a ViewHolder held in the view tag, so every optional part is shown or hidden explicitly
 * on each bind.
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
import com.welvavia.yilanclient.dto.order.OrderItemDto;

import java.util.List;

/**
 / Description: 订单详情内购买的商品列表
 */
public class OrderDetailBuyItemAdapter extends ArrayAdapter<OrderItemDto>{

    private int resourceId;
    private Context context;

    public OrderDetailBuyItemAdapter(Context context, int textViewResourceId, List<OrderItemDto> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        OrderItemDto orderItemDto = getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //意思是false:我们只利用Layout_xxx参数，生成一个符合父布局的view
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            // The row layout passed in must contain every id looked up here; a missing id gives a
            // null view and the binding below would throw on it.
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
        viewHolder.mItemTitle.setText(orderItemDto.getItemTitle());
        // Quantity is shown with an "x" prefix, for example a buy number of 3 becomes "x3".
        viewHolder.mBuyNumber.setText("x" + String.valueOf(orderItemDto.getBuyNumber()));
        viewHolder.mPrice.setText(orderItemDto.getBuyPrice());

        // Guava's isNullOrEmpty treats null and "" alike: either one hides the whole service
        // block, otherwise the block is shown and filled with the chosen option text.
        if(Strings.isNullOrEmpty(orderItemDto.getServiceOptionChoosed())){
            viewHolder.mServiceLayout.setVisibility(View.GONE);
        }
        else{
            viewHolder.mServiceLayout.setVisibility(View.VISIBLE);
            viewHolder.mService.setText(orderItemDto.getServiceOptionChoosed());
        }

        // 预售截止时间为空时，说明是一个普通商品
        String yushouStopTime = orderItemDto.getYushouStoptime();
        // The badge depends only on whether a pre-sale stop time is present; the time itself is
        // not read here.
        if(Strings.isNullOrEmpty(yushouStopTime)){
            viewHolder.mYushou.setVisibility(View.GONE);
        }
        else{
            viewHolder.mYushou.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ViewHolder{
        public ImageView mYushou;
        public TextView mItemTitle;
        public TextView mBuyNumber;
        public TextView mPrice;
        public LinearLayout mServiceLayout;
        public TextView mService;
    }
}
