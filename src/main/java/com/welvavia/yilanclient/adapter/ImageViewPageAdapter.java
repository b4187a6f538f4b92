/*
 * Pages a fixed array of image views in a JazzyViewPager, loading each page's picture from the URL
 * at the same index through Universal Image Loader when the page is created. instantiateItem
 * registers each view with the pager by position, and destroyItem later asks the pager for the
 * view at that position to remove it, so the two stay paired. The page count comes from the view
 * array, so the URL list needs at least as many entries.
 */
package com.welvavia.yilanclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.widgets.jazzviewpager.JazzyViewPager;
import com.welvavia.yilanclient.widgets.jazzviewpager.OutlineContainer;

import java.util.List;

public class ImageViewPageAdapter extends PagerAdapter {

    private Context context;
    private ImageView[] mImageViews;
    private List<String> mImageUrls;
    private JazzyViewPager mViewPager = null;

    public ImageViewPageAdapter(Context context, ImageView[] imageViews, List<String> imageUrls, JazzyViewPager mViewPager) {
        this.context = context;
        this.mImageViews = imageViews;
        this.mImageUrls = imageUrls;
        this.mViewPager = mViewPager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view that is an OutlineContainer matches when its first child is the object
        // returned by instantiateItem.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        } else {
            return view == object;
        }
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
    }
    @Override
    public int getCount() {
        return mImageViews.length;
    }


    @Override
    public Object instantiateItem(View container, int position) {
        ImageLoader.getInstance().displayImage(mImageUrls.get(position), mImageViews[position]);
        ((ViewPager) container).addView(mImageViews[position], 0);

        mViewPager.setObjectForPosition(mImageViews[position], position);
        return mImageViews[position];
    }

}
