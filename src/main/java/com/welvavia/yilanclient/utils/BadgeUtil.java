/*
 * Groups the badge pieces: views implement Badge, a Notifier keeps the registered badges, and a
 * BadgeDrawer paints the count on its view. A view owning a BadgeDrawer must call draw with its
 * Canvas and the current number during its own drawing. setPaddingRight invalidates the view so
 * that the next draw uses the new position.
 */
package com.welvavia.yilanclient.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部按钮的数字角标：角标接口、角标通知者和角标绘制器
 */
public class BadgeUtil {

    /**
     * 可显示数字角标的控件
     */
    public interface Badge {
        String getBadgeId();

        /**
         * 更新角标数字，0不显示
         */
        void update(int number);
    }

    /**
     * 持有注册过的角标
     */
    public static class Notifier {
        /**
         * Keeps registrations in order and accepts the same badge twice.
         */
        private List<Badge> badges = new ArrayList<>();

        public void register(Badge badge) {
            badges.add(badge);
        }
    }

    /**
     * 在控件右上角画红底白字的圆形角标，右边距决定角标的横向位置
     */
    public static class BadgeDrawer {
        private View view;
        private int paddingRight;
        /**
         * Reused for every draw. Colour, size and alignment are set again each time, so earlier
         * settings do not carry over.
         */
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BadgeDrawer(View view) {
            this.view = view;
        }

        /**
         * 设置角标右边距，inDp为true时px按dp换算成像素
         */
        public BadgeDrawer setPaddingRight(int px, boolean inDp) {
            paddingRight = inDp ? ViewUtils.dpToPx(px) : px;
            view.invalidate();
            return this;
        }

        public void draw(Canvas canvas, int number) {
            // Zero or negative counts draw nothing, so the view shows no badge.
            if (number <= 0) {
                return;
            }
            // The circle's right edge sits paddingRight in from the view's right edge, and its top
            // sits 2dp below the view's top. For example, with a 100px-wide view, padding 0 and
            // 1dp = 2px, the radius is 16, cx = 84 and cy = 20.
            float radius = ViewUtils.dpToPx(8);
            float cx = view.getWidth() - paddingRight - radius;
            float cy = radius + ViewUtils.dpToPx(2);
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            // Text size follows the circle, so a 16px radius gives 19.2px text.
            paint.setTextSize(radius * 1.2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // 文字基线下移半个字高，使数字在圆内垂直居中
            canvas.drawText(String.valueOf(number), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
