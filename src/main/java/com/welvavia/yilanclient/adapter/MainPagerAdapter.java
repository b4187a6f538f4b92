/*
 * Shows a list of prebuilt page views in a ViewPager, where each page's object is the view itself,
 * added to the container when the page is created and removed when it is destroyed. The
 * getItemPosition, update and state overrides only call the base class.
 */
package com.welvavia.yilanclient.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MainPagerAdapter extends PagerAdapter {

	private List<View> pageViews;

	public MainPagerAdapter(List<View> pageViews) {
		this.pageViews = pageViews;

	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view by position from the list and ignores object, so the list order must
		// not change while pages are shown.
		container.removeView(pageViews.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

}
