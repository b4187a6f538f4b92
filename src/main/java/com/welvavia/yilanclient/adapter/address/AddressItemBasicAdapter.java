/*
 * Fills one row per saved address on the address management screen, showing name, phone, xiaoqu
 * and address. Delete and edit taps go to the AddressMngActivity listener, with the row's address
 * id or the whole address, and that listener makes the change.
 */
package com.welvavia.yilanclient.adapter.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.ui.address.AddressMngActivity;

import java.util.List;

public class AddressItemBasicAdapter extends ArrayAdapter<UserAddressDto> {
	private int resourceId;
	private Context context;
	/**
	 * Receives delete and edit requests from every row. It must be non-null because the click
	 * handlers call it without a check.
	 */
	private AddressMngActivity.OnAddressItemClickListener onAddressItemClickListener;

	public AddressItemBasicAdapter(Context context, int resource,
								   List<UserAddressDto> objects, AddressMngActivity.OnAddressItemClickListener onAddressItemClickListener) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.context = context;
		this.onAddressItemClickListener = onAddressItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final UserAddressDto userAddressDto = getItem(position);
		// Child views are inflated and cached only when no recycled row is given; later binds read
		// the holder from the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(resourceId ,parent, false);
			viewHolder.mAddressItemReceiptName = (TextView)convertView.findViewById(R.id.address_item_receipt_name);
			viewHolder.mAddressItemReceiptPhone = (TextView)convertView.findViewById(R.id.address_item_receipt_phone);
			viewHolder.mAddressItemXiaoqu = (TextView)convertView.findViewById(R.id.address_item_xiaoqu);
			viewHolder.mAddressItemAddress = (TextView)convertView.findViewById(R.id.address_item_address);
			viewHolder.mDeleteView = convertView.findViewById(R.id.address_item_delete_button);
			viewHolder.mEditView = (LinearLayout)convertView.findViewById(R.id.edit_address_edit_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// 复用的 view 也要绑定当前地址
		viewHolder.mDeleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes only the address id, not the address object.
				onAddressItemClickListener.removeUserAddress(userAddressDto.getId());
			}
		});
		viewHolder.mEditView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the full address object, which is the same element held in this adapter's
				// list.
				onAddressItemClickListener.editUserAddress(userAddressDto);
			}
		});
		// Text is set on every bind so a recycled row never keeps another address's values.
		viewHolder.mAddressItemReceiptName.setText(userAddressDto.getName());
		viewHolder.mAddressItemReceiptPhone.setText(userAddressDto.getPhone());
		viewHolder.mAddressItemXiaoqu.setText(userAddressDto.getXiaoqu());
		viewHolder.mAddressItemAddress.setText(userAddressDto.getAddress());
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		public TextView mAddressItemReceiptName;
		public TextView mAddressItemReceiptPhone;
		public TextView mAddressItemXiaoqu;
		public TextView mAddressItemAddress;
		public LinearLayout mEditView;
		public View mDeleteView;
	}
}
