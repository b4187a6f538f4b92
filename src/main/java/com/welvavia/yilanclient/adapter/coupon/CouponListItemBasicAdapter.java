/*
 * Fills coupon list rows from UserCouponDto items held by the base adapter, inflating whatever
 * layout resource the caller passes in. Each row shows the created and expiry times, the status
 * text, a coupon picture chosen by face value, and a status picture chosen by status code. Views
 * are looked up once per inflated row and reused through a ViewHolder stored in the view's tag.
 */
package com.welvavia.yilanclient.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.PulmBaseAdapter;
import com.welvavia.yilanclient.dto.coupon.UserCouponDto;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponListItemBasicAdapter extends PulmBaseAdapter<UserCouponDto> {
    private Context context;
    /**
     * Layout inflated for each new row; it must contain all five coupon_list_item ids read in
     * getView, or the setText calls fail.
     */
    private int resourceId;
    private LayoutInflater inflater;

    public CouponListItemBasicAdapter(Context context, int textViewResourceId, List<UserCouponDto> objects) {
        super(objects);
        resourceId = textViewResourceId;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the list kept by the base adapter from the constructor's objects argument.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Coupons have no stable id here, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCouponDto userCouponDto = items.get(position);
        ViewHolder holder = null;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            // Passing the parent with attach set to false lets the layout's own size parameters
            // apply while leaving attachment to the list view.
            rowView = inflater.inflate(resourceId, parent, false);
            holder.mCreateTime = (TextView) rowView.findViewById(R.id.coupon_list_item_distribution_time);
            holder.mCouponImg = (ImageView) rowView.findViewById(R.id.coupon_list_item_img);
            holder.mExpireTime = (TextView) rowView.findViewById(R.id.coupon_list_item_expire_time);
            holder.mStatusInfo = (TextView) rowView.findViewById(R.id.coupon_list_item_status_info);
            holder.mStatusImg = (ImageView) rowView.findViewById(R.id.coupon_list_item_status_img);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.mCreateTime.setText(userCouponDto.getCreateTime());
        holder.mExpireTime.setText(userCouponDto.getExpireTime());
        holder.mStatusInfo.setText("优惠券状态：" + userCouponDto.getStatusDesc());

        // Only face values 6 and 10 have pictures; any other value leaves the image view
        // untouched.
        if (userCouponDto.getValue() == 6) {
            holder.mCouponImg.setImageResource(R.drawable.six_yuan_coupon);
        } else if (userCouponDto.getValue() == 10) {
            holder.mCouponImg.setImageResource(R.drawable.ten_yuan_coupon);
        }

        // 状态：1 可用，2 已使用，3 已过期
        if (userCouponDto.getStatus() == 2) {
            holder.mStatusImg.setImageResource(R.drawable.already_used);
        } else if (userCouponDto.getStatus() == 3) {
            holder.mStatusImg.setImageResource(R.drawable.already_expired);
        } else if (userCouponDto.getStatus() == 1) {
            holder.mStatusImg.setImageResource(R.drawable.coupon_available);
        }

        return rowView;
    }

    /**
     * Holds the row's child views so each recycled row skips the lookups.
     */
    static class ViewHolder {
        public TextView mCreateTime;
        public ImageView mCouponImg;
        public TextView mExpireTime;
        public TextView mStatusInfo;
        public ImageView mStatusImg;
    }
}
