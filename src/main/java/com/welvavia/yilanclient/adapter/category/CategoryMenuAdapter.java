/*
 * Feeds a list of categories into a list view, one row per category showing its name. The row at
 * selectItem is drawn white with blue text, and the other rows are transparent with black text.
 * setSelectItem only stores the position, so the caller must have the list redraw before the
 * highlight moves.
 */
package com.welvavia.yilanclient.adapter.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.homepage.Category;

import java.util.List;

/**
 * 分类菜单Adapter，选中的分类高亮显示
 */
public class CategoryMenuAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;
    private LayoutInflater inflater;

    /**
     * 选中的位置
     */
    private int selectItem = 0;

    public CategoryMenuAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The adapter keeps the very list passed to the constructor, so later changes to that list
        // show after the next redraw.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // 返回分类id，不是位置，请求该分类的商品时使用
        return categories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one. Inflating with the parent but without attaching
        // lets the ListView add the row while keeping the layout's params.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_menu_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.category_menu_item_name);
        name.setText(categories.get(position).name);
        // Both branches set the colours because a recycled row may still carry the highlight of
        // the position it showed before.
        if (position == selectItem) {
            convertView.setBackgroundColor(Color.WHITE);
            name.setTextColor(context.getResources().getColor(R.color.cornflowerblue));
        } else {
            // 未选中时透出菜单的浅灰底色
            convertView.setBackgroundColor(Color.TRANSPARENT);
            name.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    /**
     * Call notifyDataSetChanged afterwards for the new highlight to appear.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }
}
