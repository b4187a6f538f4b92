/*
 * Shows the delivery time periods for one chosen day as a checkable list and reports taps back to
 * a listener. Each row's check icon follows the period's selected flag at bind time. Tapping
 * anywhere on the row marks that period selected and passes it, with the day number, to
 * OnTimePeriodChooseItemClickListener. Rows are recycled through a ViewHolder kept in the view
 * tag.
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

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.order.DistributionTimePeriod;
import com.welvavia.yilanclient.fragments.order.OnTimePeriodChooseItemClickListener;

import java.util.List;

/**
 / Description: 配送时间段选择列表
 */
public class DistributionTimeOptionsBasicAdapter extends ArrayAdapter<DistributionTimePeriod>{

    private int resourceId;
    private Context context;
    private OnTimePeriodChooseItemClickListener onTimePeriodChooseItemClickListener;
    /**
     * Day number reported with each tap; the click listener reads this field when clicked, so
     * setChooseDay also changes what rows already on screen report.
     */
    private int chooseDay;

    public DistributionTimeOptionsBasicAdapter(Context context, int textViewResourceId,
                                               List<DistributionTimePeriod> objects,
                                               OnTimePeriodChooseItemClickListener onTimePeriodChooseItemClickListener,
                                               int chooseDay){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
        this.onTimePeriodChooseItemClickListener = onTimePeriodChooseItemClickListener;
        this.chooseDay = chooseDay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final DistributionTimePeriod distributionTimePeriod = getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //意思是false:我们只利用Layout_xxx参数，生成一个符合父布局的view
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder.mTimePeriod = (TextView)view.findViewById(R.id.distribution_time_choose_item_time_period);
            viewHolder.mCheckImageView = (ImageView)view.findViewById(R.id.distribution_time_choose_item_check_btn);
            viewHolder.mWholeTimePeriodView = (LinearLayout)view.
                    findViewById(R.id.distribution_time_choose_item_view);
            view.setTag(viewHolder);
        }
        else{
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.mTimePeriod.setText(distributionTimePeriod.getTimePeriod());
        // Both branches set an icon because a recycled row may still show the check state of a
        // different period.
        if(distributionTimePeriod.isSelectedTimePeriod()){
            viewHolder.mCheckImageView.setImageResource(R.drawable.checked_icon);
        }
        else{
            viewHolder.mCheckImageView.setImageResource(R.drawable.unchecked_icon);
        }
        // A new listener is set on every bind, replacing the one from the row's earlier item, so
        // the captured period always matches the row's current position.
        viewHolder.mWholeTimePeriodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed on the item itself; the icon changes only when the row is
                // bound again.
                distributionTimePeriod.setSelectedTimePeriod(true);
                onTimePeriodChooseItemClickListener.chooseTimePeriod(chooseDay, distributionTimePeriod);
            }
        });

        return view;
    }

    static class ViewHolder{
        public TextView mTimePeriod;
        public ImageView mCheckImageView;
        public LinearLayout mWholeTimePeriodView;
    }

    public int getChooseDay() {
        return chooseDay;
    }

    public void setChooseDay(int chooseDay) {
        this.chooseDay = chooseDay;
    }
}
