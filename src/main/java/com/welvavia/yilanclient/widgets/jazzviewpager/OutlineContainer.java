/*
 * A plain FrameLayout built in code; it lacks the AttributeSet constructor that XML inflation
 * needs.
 */
package com.welvavia.yilanclient.widgets.jazzviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 包裹JazzyViewPager页面的容器，页面是它的第一个子View
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
