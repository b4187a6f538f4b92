/*
 * A ViewPager that maps each position to its page object so the page's child view can be found
 * again. setObjectForPosition records the object. findViewFromObject scans the current children
 * and uses the adapter's isViewFromObject to pick the one that matches.
 */
package com.welvavia.yilanclient.widgets.jazzviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片轮播用的ViewPager，记录每个位置的页面对象，供适配器在destroyItem时找回页面
 */
public class JazzyViewPager extends ViewPager {

    /**
     * 翻页效果，目前只用到标准效果
     */
    public enum TransitionEffect {
        Standard
    }

    private TransitionEffect mEffect = TransitionEffect.Standard;

    private Map<Integer, Object> mObjs = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        // A later call for the same position replaces the earlier object.
        mObjs.put(position, obj);
    }

    /**
     * 找到该位置页面对象所在的子View，找不到返回null
     */
    public View findViewFromObject(int position) {
        Object o = mObjs.get(position);
        if (o == null) {
            return null;
        }
        // Only attached children are searched, so a page the pager has removed gives null even
        // while its object is still mapped.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (getAdapter().isViewFromObject(v, o)) {
                return v;
            }
        }
        return null;
    }
}
