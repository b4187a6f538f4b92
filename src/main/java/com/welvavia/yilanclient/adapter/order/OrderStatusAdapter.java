/*
 * Shows an order's status history, one row per OrderStatusDto with the status title and the time
 * it occurred, in the order of the given list. Rows are inflated only when no recycled view is
 * supplied, and their two text views are kept in a ViewHolder stored as the view tag.
 */
package com.welvavia.yilanclient.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.order.OrderStatusDto;

import java.util.List;

/**
 / Description: 订单状态列表
 */
public class OrderStatusAdapter extends ArrayAdapter<OrderStatusDto>{

    private int resourceId;
    private Context context;

    public OrderStatusAdapter(Context context, int textViewResourceId, List<OrderStatusDto> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        OrderStatusDto orderStatusDto = getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //意思是false:我们只利用Layout_xxx参数，生成一个符合父布局的view
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder.mStatus = (TextView)view.findViewById(R.id.order_status_item_status);
            viewHolder.mOccurredTime = (TextView)view.findViewById(R.id.order_status_item_occurredtime);
            view.setTag(viewHolder);
        }
        else{
            // Recycled rows come from this method, so their tag is the ViewHolder set at
            // inflation.
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        // Both fields are written on every bind, so a recycled row carries nothing over from its
        // previous status entry.
        viewHolder.mStatus.setText(orderStatusDto.getTitle());
        viewHolder.mOccurredTime.setText(orderStatusDto.getOccurTime());
        return view;
    }

    static class ViewHolder{
        public TextView mStatus;
        public TextView mOccurredTime;
    }
}
