/*
 * Shows a product's attributes as label and value rows. The list can be swapped through
 * setAttributes, and getView inflates item_attributes once per row, then reuses the two text views
 * through a ViewHold tag.
 */
package com.welvavia.yilanclient.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.item.ItemAttributesDto;

import java.util.List;

/**
 * 商品详情属性列表Adapter
 */
public class ItemAttributesAdapter extends BaseAdapter {
    private Context context;
    private List<ItemAttributesDto> attributes;

    public ItemAttributesAdapter(Context context, List<ItemAttributesDto> attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    public List<ItemAttributesDto> getAttributes() {
        return attributes;
    }

    /**
     * Only replaces the reference; the list view shows the new attributes after
     * notifyDataSetChanged is called on this adapter.
     */
    public void setAttributes(List<ItemAttributesDto> attributes) {
        this.attributes = attributes;
    }

    @Override
    public int getCount() {
        // Reads the current list on each call, so a list passed to setAttributes is picked up on
        // the next layout pass.
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {
        return attributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemAttributesDto attributesDto = attributes.get(position);
        ViewHold hold = null;
        if (convertView == null) {
            // Inflated with no parent, so the row takes default layout parameters instead of those
            // in the layout's root.
            convertView = View.inflate(context, R.layout.item_attributes, null);
            hold = new ViewHold();
            hold.item_attribute_name = (TextView) convertView.findViewById(R.id.item_attributes_name);
            hold.item_attribute_value = (TextView) convertView.findViewById(R.id.item_attributes_value);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }


        // The label gets a trailing colon, for example "Color" becomes "Color:", with the content
        // in a separate view.
        hold.item_attribute_name.setText(attributesDto.getLabel() + ":");
        hold.item_attribute_value.setText(attributesDto.getContent());
        return convertView;
    }

    private static class ViewHold {
        private TextView item_attribute_name;
        private TextView item_attribute_value;
    }
}
