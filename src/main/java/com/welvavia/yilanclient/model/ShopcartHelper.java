/*
 * Keeps the shopping cart in memory as one static list shared by all callers. Items are matched by
 * id. addItem adds an item or increases its quantity up to stock, and for a new item with a
 * service option it shows a dimmed popup where the user picks an option. decreaseItem, removeItem
 * and clearShopcart shrink the list, and clearShopcart also refreshes the cart badge through
 * BadgeRadioButtonHelper. Totals are summed from quantity times sell price and formatted to one
 * decimal place. Pre-sale checks compare the current time of day with each item's pre-sale stop
 * time.
 */
package com.welvavia.yilanclient.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.ui.cart.CartActivity;
import com.welvavia.yilanclient.utils.ViewUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShopcartHelper {
    /**
     * The list holds the caller's own ItemBasic objects, so changes to quantity or chosen option
     * here are visible to whoever else holds them.
     */
    public static List<ItemBasic> itemInShopCart = new ArrayList<>();

    private static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

    /**
     * Returns true if at least one cart item has a pre-sale stop time; an empty cart gives false.
     */
    public static boolean isYushouItemExisted() {
        for (ItemBasic itemBasic : itemInShopCart) {
            if (!Strings.isNullOrEmpty(itemBasic.getYushouStoptime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only if every item has a stop time; an empty cart also gives true.
     */
    public static boolean isOnlyYushouItem() {
        for (ItemBasic itemBasic : itemInShopCart) {
            if (Strings.isNullOrEmpty(itemBasic.getYushouStoptime())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only times of day are compared. Both values are formatted and parsed with HH:mm, so they
     * fall on the same epoch day. With stop time "18", the limit is "18:45"; at 19:02 the method
     * shows a toast and returns true, while within the same minute as the limit it returns false.
     * A parse failure also gives false.
     */
    public static boolean yuShouStoptimeInValid(Context context, ItemBasic itemBasic) {
        if (!Strings.isNullOrEmpty(itemBasic.getYushouStoptime())) {
            try {
                Calendar c = Calendar.getInstance();
                String sysTimeStr = formatter.format(c.getTime());
                // 系统时间大于预售停止时间，就不支持预售了
                Date sysDate = formatter.parse(sysTimeStr);
                Date yushouStoptime = formatter.parse(itemBasic.getYushouStoptime() + ":45");
                if (sysDate.after(yushouStoptime)) {
                    Toast.makeText(context, "该商品的预售截止时间为 " + itemBasic.getYushouStoptime() + ":45", Toast.LENGTH_SHORT).show();
                    return true;
                }
            } catch (ParseException e) {
                // ignore
            }
        }
        return false;
    }

    /**
     * 将商品添加到购物车
     */
    public static int addItem(final Context context, final ItemBasic itemBasic, final boolean goShopCar) {
        // For an item already in the cart, the quantity rises by one only while it is below stock,
        // and no popup is shown. With quantity 3 and stock 3 it stays at 3 and returns 3.
        for (ItemBasic item : itemInShopCart) {
            if (item.id == itemBasic.id) {
                if (item.userBuyNumber < item.getStockBalance()) {
                    item.userBuyNumber += 1;
                }
                return item.userBuyNumber;
            }
        }
        // A new item starts at quantity 1, and the caller's object itself is stored.
        itemBasic.userBuyNumber = 1;
        itemInShopCart.add(itemBasic);

        // 1. 判断替代服务
        if (!Strings.isNullOrEmpty(itemBasic.getServiceOptionTitle())) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_commodity_service, null, false);
            Button btn_ok = (Button) contentView.findViewById(R.id.commodity_service_ok);
            final Button btn_option1 = (Button) contentView.findViewById(R.id.commodity_service_option1);
            final Button btn_option2 = (Button) contentView.findViewById(R.id.commodity_service_option2);
            TextView title = (TextView) contentView.findViewById(R.id.commodity_service_title);

            // 创建一个PopupWindow
            // 参数1：contentView 指定PopupWindow的内容
            // 参数2：width 指定PopupWindow的宽度
            // 参数3：height 指定PopupWindow的高度
            final PopupWindow popWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(Constants.SCREEN_HEIGHT / 2), true);

            // 4_1、设置PopupWindow的View
            popWindow.setContentView(contentView);

            // 4_2、设置PopupWindow弹出窗体外部是否可点击
            popWindow.setOutsideTouchable(false);

            // 4_3、设置PopupWindow是否获取焦点及是否可触摸
            popWindow.setFocusable(false);
            // The popup is not focusable and outside touches are disabled, so only its own buttons
            // take input.
            popWindow.setTouchable(true);

            // 4_4、设置PopupWindow弹出窗体的背景
            popWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black)));

            // 设置好参数之后再show
            popWindow.showAtLocation(contentView, Gravity.START | Gravity.TOP, 0, ViewUtils.dpToPx(Constants.SCREEN_HEIGHT / 2));

            popWindow.update();
            // Must come after showAtLocation, because the popup's window views are attached, and
            // have parents to walk up to, only once it is shown.
            dimBehind(popWindow);

            // 3、设置其内容
            title.setText(itemBasic.getServiceOptionTitle());
            btn_option1.setText(itemBasic.getServiceOption1());
            btn_option2.setText(itemBasic.getServiceOption2());
            // Option 1 is preselected, so an item whose popup is confirmed without a tap still
            // carries a choice.
            itemBasic.serviceOptionChoosed = itemBasic.getServiceOption1();

            // 3_2、处理事件
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CartActivity opens only from this OK button, so when there is no service
                    // title, goShopCar has no effect.
                    if (goShopCar) {
                        Intent intent = new Intent(context, CartActivity.class);
                        context.startActivity(intent);
                    }
                    popWindow.dismiss();
                }
            });
            btn_option1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_option1.setBackgroundResource(R.drawable.halfcircle_rectangle_shape);
                    btn_option2.setBackgroundResource(R.drawable.halfcircle_rectangle_shape_gray);
                    itemBasic.serviceOptionChoosed = btn_option1.getText().toString();
                }
            });
            btn_option2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_option1.setBackgroundResource(R.drawable.halfcircle_rectangle_shape_gray);
                    btn_option2.setBackgroundResource(R.drawable.halfcircle_rectangle_shape);
                    itemBasic.serviceOptionChoosed = btn_option2.getText().toString();
                }
            });
        }
        // For a newly added item this is always 1.
        return itemBasic.userBuyNumber;
    }

    /**
     * 使弹窗背后的内容变暗
     */
    private static void dimBehind(PopupWindow popupWindow) {
        View container = null;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();

            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
        // The dim flag is added to the popup's own flags, which stay as set.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.3 darkens the content behind the popup by 30%.
        layoutParams.dimAmount = 0.3f;
        // Reapplies the changed params so the dimming shows on the popup's existing window.
        wm.updateViewLayout(container, layoutParams);
    }

    /**
     * 减少购物车中商品的数量，减到0时移除
     */
    public static int decreaseItem(ItemBasic itemBasic) {
        // The stored entry with the same id is decremented. At zero it is removed, and the return
        // right after the removal ends the loop before the iterator moves again. An id not in the
        // cart gives 0.
        for (ItemBasic item : itemInShopCart) {
            if (item.id == itemBasic.id) {
                item.userBuyNumber -= 1;
                if (item.userBuyNumber == 0) {
                    itemInShopCart.remove(item);
                }
                return item.userBuyNumber;
            }
        }
        return 0;
    }

    /**
     * 查询id商品在购物车中的购买数量
     */
    public static int getBuyNumber(ItemBasic itemBasic) {
        // Looks up the stored entry by id, so it reports the cart's count even when the argument
        // is a different object.
        for (ItemBasic item : itemInShopCart) {
            if (item.id == itemBasic.id) {
                return item.getUserBuyNumber();
            }
        }
        return 0;
    }

    /**
     * 查询id商品在购物车中的购买数量
     */
    public static int getBuyNumber(long id) {
        for (ItemBasic itemBasic : ShopcartHelper.itemInShopCart) {
            if (itemBasic.id == id) {
                return itemBasic.getUserBuyNumber();
            }
        }
        return 0;
    }


    /**
     * 移除商品
     */
    public static boolean removeItem(ItemBasic itemBasic) {
        for (ItemBasic item : itemInShopCart) {
            if (item.id == itemBasic.id) {
                // The return stops iteration immediately after the list changes.
                return itemInShopCart.remove(item);
            }
        }
        return false;
    }

    public static float getTotal() {
        float total = 0;
        for (ItemBasic itemBasic : itemInShopCart) {
            // Each item adds its quantity times its price converted through Float.valueOf; 2 units
            // at 12.5 plus 1 at 3 give 28.0.
            total += itemBasic.userBuyNumber * Float.valueOf(itemBasic.sellPrice);
        }
        return total;
    }

    public static String getTotalStr() {
        // "0.0" gives exactly one decimal place, so 5 becomes "5.0" and 12.34 becomes "12.3".
        return new DecimalFormat("0.0").format(getTotal());
    }

    /**
     * Counts distinct items, not units, so 3 of one item counts as 1.
     */
    public static int numItemInShopCart() {
        return itemInShopCart.size();
    }

    public static void clearShopcart() {
        itemInShopCart.clear();

        // Sets the badge to 0 after clearing; BadgeRadioButtonHelper's cart tab must already be
        // assigned.
        BadgeRadioButtonHelper.setCartNum(ShopcartHelper.numItemInShopCart());

    }

    /**
     * Uses the same one-decimal pattern as getTotalStr, so amounts shown elsewhere match the cart
     * total.
     */
    public static String formatMoney(float money) {
        return new DecimalFormat("0.0").format(money);
    }
}
