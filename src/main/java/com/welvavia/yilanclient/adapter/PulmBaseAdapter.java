/*
 * Base list adapter that holds the items its subclasses render. The add and remove helpers change
 * the list and then call notifyDataSetChanged so the view redraws.
 */
package com.welvavia.yilanclient.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PulmBaseAdapter<T> extends BaseAdapter {
	
	protected List<T> items;
	
	public PulmBaseAdapter() {
		items = new ArrayList<T>();
	}
	
	public PulmBaseAdapter(List<T> items) {
		this.items = items;
	}
	
	public void addMoreItems(List<T> items, boolean isRefresh) {
		// When isRefresh is true the new items replace the contents; when it is false they are
		// appended.
		if (isRefresh) {
			this.items.clear();
		}
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void addMoreItems(int location, List<T> items) {
		this.items.addAll(location, items);
		this.notifyDataSetChanged();
	}
	
	public void removeAllItems() {
		this.items.clear();
		this.notifyDataSetChanged();
	}
	
}
