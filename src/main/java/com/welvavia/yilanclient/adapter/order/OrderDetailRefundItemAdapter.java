/*
 * Binds an order's refund records to rows on the order detail screen, showing when each refund was
 * created, its fee and its reason. The row layout is inflated only when no recycled view is given.
 * The three text views are kept in a ViewHolder stored in the view tag and rewritten on each call.
 */
package com.welvavia.yilanclient.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.order.OrderRefundDto;

import java.util.List;

/**
 / Description: 订单详情内的退款列表
 */
public class OrderDetailRefundItemAdapter extends ArrayAdapter<OrderRefundDto>{

    private int resourceId;
    private Context context;

    public OrderDetailRefundItemAdapter(Context context, int textViewResourceId, List<OrderRefundDto> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        OrderRefundDto refundDto = getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //意思是false:我们只利用Layout_xxx参数，生成一个符合父布局的view
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder.mRefundTime = (TextView)view.findViewById(R.id.order_refund_time);
            viewHolder.mRefundFee = (TextView)view.findViewById(R.id.order_refund_fee);
            viewHolder.mRefundReason = (TextView)view.findViewById(R.id.order_refund_reason);
            view.setTag(viewHolder);
        }
        else{
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.mRefundTime.setText(refundDto.getCreateTime());
        // The fee is shown as the record returns it, with no prefix or formatting added here.
        viewHolder.mRefundFee.setText(refundDto.getRefundFee());
        viewHolder.mRefundReason.setText(refundDto.getRefundReason());

        return view;
    }

    /**
     * Holds the row's text views so recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder{
        public TextView mRefundTime;
        public TextView mRefundFee;
        public TextView mRefundReason;
    }
}
