/*
 * A popup menu whose two buttons report to one listener after the popup has closed.
 * setAddressOrLoginButtonType sets the first button's label and its type code together, based on
 * whether UserUtil holds a user id. mAddressOrLogin starts at TYPE_LOGIN.
 */
package com.welvavia.yilanclient.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.utils.UserUtil;

/**
 * 首页顶部栏下方的弹出菜单：登录/收货地址、联系客服
 */
public class HomeSearchBarPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * 第一个按钮的类型：0登录，1收货地址
     */
    private static final int TYPE_LOGIN = 0;
    private static final int TYPE_ADDRESS = 1;

    private Button mAddressOrLoginBtn;

    private int mAddressOrLogin = TYPE_LOGIN;

    private onSearchBarItemClickListener mOnSearchBarItemClickListener;

    public HomeSearchBarPopupWindow(Context context, int width, int height) {
        // The content view is inflated with no parent and sized to the caller's width and height.
        super(LayoutInflater.from(context).inflate(R.layout.popup_home_search_bar, null), width, height);
        mAddressOrLoginBtn = (Button) getContentView().findViewById(R.id.home_popup_address_or_login);
        mAddressOrLoginBtn.setOnClickListener(this);
        getContentView().findViewById(R.id.home_popup_customer_service).setOnClickListener(this);

        // 点击弹窗外部时关闭
        setFocusable(true);
        setOutsideTouchable(true);
        // On older platform versions, a PopupWindow needs a background drawable before an outside
        // touch will dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnSearchBarItemClickListener(onSearchBarItemClickListener listener) {
        mOnSearchBarItemClickListener = listener;
    }

    /**
     * 未登录显示“登录”，已登录显示“收货地址”
     */
    public void setAddressOrLoginButtonType() {
        // Any non-empty stored id counts as logged in; null and empty both give TYPE_LOGIN.
        if (Strings.isNullOrEmpty(UserUtil.getIdStr())) {
            mAddressOrLogin = TYPE_LOGIN;
            mAddressOrLoginBtn.setText("登录");
        } else {
            mAddressOrLogin = TYPE_ADDRESS;
            mAddressOrLoginBtn.setText("收货地址");
        }
    }

    @Override
    public void onClick(View v) {
        // dismiss runs before the callback, so the popup is already closed when the listener
        // reacts.
        dismiss();
        switch (v.getId()) {
            case R.id.home_popup_address_or_login:
                // Passes the type recorded by the last setAddressOrLoginButtonType call, not
                // anything read from the button's text.
                mOnSearchBarItemClickListener.onAddressOrLoginClick(mAddressOrLogin);
                break;
            case R.id.home_popup_customer_service:
                mOnSearchBarItemClickListener.onKefuServiceClick();
                break;
            default:
                break;
        }
    }

    /**
     * 弹窗按钮点击回调
     */
    public interface onSearchBarItemClickListener {
        /**
         * @param addressOrLogin 0登录，1收货地址
         */
        void onAddressOrLoginClick(int addressOrLogin);

        void onKefuServiceClick();
    }
}
