/*
 * Builds the rows of the user's order list from OrderResult objects held in PulmBaseAdapter's
 * items list. Each row shows the order time and up to three item pictures loaded through Universal
 * Image Loader. It also shows an ellipsis mark when there are more than three items, a summary of
 * item count and amount to pay, and the latest status title. Rows are recycled through a
 * ViewHolder in the view tag, and tapping a row hands the order identity to the
 * OnOrderClickListener supplied by the activity.
 */
package com.welvavia.yilanclient.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.PulmBaseAdapter;
import com.welvavia.yilanclient.dto.order.OrderResult;
import com.welvavia.yilanclient.dto.order.OrderStatusDto;
import com.welvavia.yilanclient.ui.order.OrderListActivity;

import java.util.List;

/**
 / Description: 我的订单的列表-适配器
 */
public class OrderListItemBasicAdapter extends PulmBaseAdapter<OrderResult>{

    private int resourceId;
    private Context context;

    /**
     * Created once from the constructor's context and reused for every inflation, instead of being
     * looked up per row.
     */
    private LayoutInflater inflater;
    private OrderListActivity.OnOrderClickListener onOrderClickListener;

    public OrderListItemBasicAdapter(Context context, int textViewResourceId,
                                     List<OrderResult> objects, OrderListActivity.OnOrderClickListener onOrderClickListener){
        super(objects);
        resourceId = textViewResourceId;
        this.context = context;
        this.onOrderClickListener = onOrderClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Count and lookup both read the items list passed to the base class, so position i is an
        // index into that list.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids do not stay with an order when the list
        // changes order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final OrderResult orderResult = items.get(position);
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //意思是false:我们只利用Layout_xxx参数，生成一个符合父布局的view
            view = inflater.inflate(resourceId, parent, false);
            viewHolder.mLlOrderList = (LinearLayout)view.findViewById(R.id.order_list_item_layout);
            viewHolder.mCreateTime = (TextView)view.findViewById(R.id.order_list_item_create_time);
            viewHolder.mImg1 = (ImageView)view.findViewById(R.id.order_list_item_img1);
            viewHolder.mImg2 = (ImageView)view.findViewById(R.id.order_list_item_img2);
            viewHolder.mImg3 = (ImageView)view.findViewById(R.id.order_list_item_img3);
            viewHolder.mImg4 = (ImageView)view.findViewById(R.id.order_list_item_img4);
            viewHolder.mBuyInfo = (TextView)view.findViewById(R.id.order_list_item_buy_info);
            viewHolder.mStatusInfo = (TextView)view.findViewById(R.id.order_list_item_status_info);
            view.setTag(viewHolder);
        }
        else{
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.mCreateTime.setText(orderResult.getCreateTime());

        // getBuyItems() must not be null. Pictures fill at most the first three slots, one per
        // item, in list order; slots two and three are blanked when there is no item for them.
        int buyItemsNumber = orderResult.getBuyItems().size();
        if(buyItemsNumber> 0){
            ImageLoader.getInstance().displayImage(orderResult.getBuyItems().get(0).getItemMainPicUrl(), viewHolder.mImg1);
        }
        if(buyItemsNumber> 1){
            ImageLoader.getInstance().displayImage(orderResult.getBuyItems().get(1).getItemMainPicUrl(), viewHolder.mImg2);
        }
        else{
            // Cancelling first stops a load still pending from the row's previous order from
            // replacing the blank image later.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImg2);
            viewHolder.mImg2.setImageResource(R.drawable.blank);
        }
        if(buyItemsNumber> 2){
            ImageLoader.getInstance().displayImage(orderResult.getBuyItems().get(2).getItemMainPicUrl(), viewHolder.mImg3);
        }
        else{
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImg3);
            viewHolder.mImg3.setImageResource(R.drawable.blank);
        }
        // The fourth slot never shows a picture; with four or more items it shows the ellipsis
        // drawable, otherwise blank. For example, 5 items fill slots one to three with items 0, 1
        // and 2 and put the ellipsis in slot four. With 2 items, slots one and two are filled and
        // slots three and four are blank.
        if(buyItemsNumber> 3){
            viewHolder.mImg4.setImageResource(R.drawable.ellipsis);
        }
        else{
            viewHolder.mImg4.setImageResource(R.drawable.blank);
        }

        // For example, 5 items and an actual price of 98.5 give "共 5 件商品,需支付 98.5 元"; the count is
        // of list entries, not of quantities bought.
        String buyInfo = "共 " + buyItemsNumber + " 件商品" + ","
                + "需支付 " + orderResult.getActualPrice() + " 元";
        viewHolder.mBuyInfo.setText(buyInfo);

        List<OrderStatusDto> orderStatusList = orderResult.getOrderStatusList();
        // The last entry in the status list is taken as the current status. With a null or empty
        // list, the status text is cleared.
        if(orderStatusList != null && orderStatusList.size() > 0){
            viewHolder.mStatusInfo.setText("订单状态：" + orderStatusList.get(orderStatusList.size() - 1).getTitle());
        }
        else{
            viewHolder.mStatusInfo.setText("");
        }

        // The listener is replaced on every bind, so a recycled row reports the identity of the
        // order it currently shows.
        viewHolder.mLlOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderClickListener.showOrderDetail(orderResult.getIdentity());
            }
        });

        return view;
    }

    static class ViewHolder{
        public LinearLayout mLlOrderList;
        public TextView mCreateTime;
        public ImageView mImg1;
        public ImageView mImg2;
        public ImageView mImg3;
        public ImageView mImg4;
        public TextView mBuyInfo;
        public TextView mStatusInfo;
    }
}
