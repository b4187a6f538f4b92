/*
 * Fills one row per saved address so the user can pick one, showing name, phone, xiaoqu and
 * address, with a check icon on the address marked as default. Tapping a row moves the default
 * flag: it clears the flag on the remembered address, sets it on the tapped one, and redraws the
 * list so the icons follow. getDefaultUserAddress returns the address last tapped, or the last
 * default address seen while binding rows.
 */
package com.welvavia.yilanclient.adapter.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.ui.address.ChooseAddressActivity;

import java.util.List;

public class AddressChooseItemBasicAdapter extends ArrayAdapter<UserAddressDto> {
	private int resourceId;
	private Context context;
	private ChooseAddressActivity.OnAddressChooseItemClickListener onAddressChooseItemClickListener;
	/**
	 * Set while rows are bound and on each tap. It stays null until a default row has been drawn
	 * or a row has been tapped.
	 */
	private UserAddressDto defaultUserAddress;

	public AddressChooseItemBasicAdapter(Context context, int resource,
										 List<UserAddressDto> objects, ChooseAddressActivity.OnAddressChooseItemClickListener onAddressChooseItemClickListener) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.context = context;
		this.onAddressChooseItemClickListener = onAddressChooseItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final UserAddressDto userAddressDto = getItem(position);
		// A row is inflated and its child views cached in a ViewHolder tag only when no recycled
		// row is given; recycled rows reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(resourceId ,parent, false);
			viewHolder.mAddressItemReceiptName = (TextView)convertView.findViewById(R.id.address_choose_item_receipt_name);
			viewHolder.mAddressItemReceiptPhone = (TextView)convertView.findViewById(R.id.address_choose_item_receipt_phone);
			viewHolder.mAddressItemXiaoqu = (TextView)convertView.findViewById(R.id.address_choose_item_xiaoqu);
			viewHolder.mAddressItemAddress = (TextView)convertView.findViewById(R.id.address_choose_item_address);
            viewHolder.mAddressChooseWholeView = (LinearLayout)convertView.findViewById(R.id.address_choose_item_view);
            viewHolder.mCheckImageView = (ImageView)convertView.findViewById(R.id.address_choose_check_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.mAddressItemReceiptName.setText(userAddressDto.getName());
		viewHolder.mAddressItemReceiptPhone.setText(userAddressDto.getPhone());
		viewHolder.mAddressItemXiaoqu.setText(userAddressDto.getXiaoqu());
		viewHolder.mAddressItemAddress.setText(userAddressDto.getAddress());
        // The icon is set in both branches because a recycled row may still show the check from
        // the previous address.
        if (userAddressDto.isDefaultUserAddress()) {
            viewHolder.mCheckImageView.setImageResource(R.drawable.checked_icon);
            defaultUserAddress = userAddressDto;
        } else {
            viewHolder.mCheckImageView.setImageResource(R.drawable.unchecked_icon);
        }
        // The listener is set on every bind, not only on inflate, so it uses the address at the
        // current position.
        viewHolder.mAddressChooseWholeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 可能尚无默认地址
                if (defaultUserAddress != null) {
                    defaultUserAddress.setDefaultUserAddress(false);
                }
                userAddressDto.setDefaultUserAddress(true);
                defaultUserAddress = userAddressDto;
                // Redraws all rows so the old default shows unchecked and the new one checked; for
                // example, tapping row 2 while row 0 is default flips both flags before the
                // refresh.
                notifyDataSetChanged();
            }
        });
		return convertView;
	}

	public UserAddressDto getDefaultUserAddress() {
		return defaultUserAddress;
	}

	static class ViewHolder {
		public TextView mAddressItemReceiptName;
		public TextView mAddressItemReceiptPhone;
		public TextView mAddressItemXiaoqu;
		public TextView mAddressItemAddress;
        public LinearLayout mAddressChooseWholeView;
        public ImageView mCheckImageView;
	}
}
