/*
 * Shows the fee breakdown of an order as rows of a title and a price. Each row is inflated once
 * and its two text views are kept in a ViewHolder stored in the view tag. Every bind writes the
 * current item's title and a yuan-prefixed price into them.
 */
package com.welvavia.yilanclient.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.order.OrderSummaryItem;

import java.util.List;

/**
 / Description: 订单费用汇总列表
 */
public class OrderSummaryBasicAdapter extends ArrayAdapter<OrderSummaryItem>{

    private int resourceId;
    private Context context;

    public OrderSummaryBasicAdapter(Context context, int textViewResourceId, List<OrderSummaryItem> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        OrderSummaryItem summaryItem = getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //意思是false:我们只利用Layout_xxx参数，生成一个符合父布局的view
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

            viewHolder.mSummaryTitle = (TextView)view.findViewById(R.id.order_summary_title);
            viewHolder.mSummaryPrice = (TextView)view.findViewById(R.id.order_summary_price);

            view.setTag(viewHolder);
        }
        else{
            // Recycled rows were inflated by this adapter, so the cast of the tag to ViewHolder
            // holds.
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.mSummaryTitle.setText(summaryItem.getTitle());
        // The price is only prefixed with "￥ ", for example 12.5 is shown as "￥ 12.5"; no rounding
        // or formatting happens here.
        viewHolder.mSummaryPrice.setText("￥ " + summaryItem.getPrice());
        return view;
    }

    static class ViewHolder{
        public TextView mSummaryTitle;
        public TextView mSummaryPrice;
    }
}
