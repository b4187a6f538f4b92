/*
 * A radio button that draws a number badge over its normal content. update stores the count and
 * invalidates the view, and the next onDraw passes the count to the BadgeDrawer built around this
 * view, which drawer() also exposes. badgeId is only stored and returned.
 */
package com.welvavia.yilanclient.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.welvavia.yilanclient.utils.BadgeUtil;

/**
 * 底部导航按钮，右上角可显示数字角标（如购物车商品数）
 */
public class BadgeRadioButton extends RadioButton implements BadgeUtil.Badge {

    private String badgeId;

    /**
     * 角标数字，0不显示
     */
    private int number;

    private BadgeUtil.BadgeDrawer drawer = new BadgeUtil.BadgeDrawer(this);

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void update(int number) {
        this.number = number;
        // Without invalidate, the new number would appear only at some unrelated redraw.
        invalidate();
    }

    public int getNumber() {
        return number;
    }

    public BadgeUtil.BadgeDrawer drawer() {
        return drawer;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    @Override
    public String getBadgeId() {
        return badgeId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas, number);
    }
}
