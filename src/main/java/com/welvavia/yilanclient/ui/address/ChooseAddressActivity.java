/*
 * Lets the user pick a delivery address before going to the order screen. onCreate loads the
 * user's addresses from the server once. It marks the entry whose id matches the default address
 * stored by AddressUtil, then fills the adapter. Pressing OK saves the adapter's current default
 * address through AddressUtil.updateAddressDto, opens OrderActivity and closes this screen. The
 * listener passed to the adapter can redraw the list from the userAddressDtos field.
 */
package com.welvavia.yilanclient.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.address.AddressChooseItemBasicAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.dto.address.UserAddressDtoReply;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.ui.order.OrderActivity;
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.UserUtil;

import java.util.List;

public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener {
    private ListView         chooseAddressDetail;
    private Button           okButton;
    private Intent           mIntent;

    /**
     * 存放UserAddressDto数据
     */
    private List<UserAddressDto> userAddressDtos = Lists.newArrayList();
    /**
     * Item数据显示的适配器
     */
    private AddressChooseItemBasicAdapter addressChooseItemBasicAdapter;

    /**
     * 监听器回调交互事件
     */
    OnAddressChooseItemClickListener onAddressChooseItemClickListener = new OnAddressChooseItemClickListener() {
        /**
         * 该回调函数完成UI数据的刷新，会在底下实现，并把回调函数的指针传入adapter中
         */
        @Override
        public void reloadAddressList() {
            // Redraws the rows from the field, so any change to an entry's flags shows on screen.
            addressChooseItemBasicAdapter.clear();
            addressChooseItemBasicAdapter.addAll(userAddressDtos);
            addressChooseItemBasicAdapter.notifyDataSetChanged();
        }

        @Override
        public void chooseUserAddress(UserAddressDto userAddressDto) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);

        findViewById();
        initView();

        // The list is loaded only here, not in onResume, so it is not refetched when the screen
        // comes back to the front.
        loadData();
    }

    /**
     * 界面控件点击的监听器，点击确定按钮时，会把选中的
     * 地址通过AddressUtil.updateAddressDto函数保存下来，
     * 然后进入订单界面
     * @param v 被点击的控件对象
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_address_ok_btn) {
            // Stores whichever address the adapter reports as default; AddressUtil then holds it
            // for later screens.
            AddressUtil.updateAddressDto(addressChooseItemBasicAdapter.getDefaultUserAddress());
            /*跳出本界面，进入"/订单填写界面"*/
            mIntent = new Intent(this, OrderActivity.class);
            // The LAST_ACTIVITY extra marks that OrderActivity was opened from the choose-address
            // screen.
            mIntent.putExtra(Constants.LAST_ACTIVITY, Constants.LAST_ACTIVITY_ADD_CHOOSE);
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * 绑定控件的函数，在界面加载函数中调用，勿手动调用
     */
    @Override
    protected void findViewById() {
        chooseAddressDetail  = (ListView) findViewById(R.id.choose_address_detail);
        okButton             = (Button) findViewById(R.id.choose_address_ok_btn);
    }

    /**
     * 界面初始化，创建adapter并绑定按钮监听器
     */
    @Override
    protected void initView() {
        // Built over the initially empty list; rows appear once loadData's reply arrives.
        addressChooseItemBasicAdapter
                = new AddressChooseItemBasicAdapter(this, R.layout.address_choose_item,
                                                    userAddressDtos, onAddressChooseItemClickListener);
        chooseAddressDetail.setAdapter(addressChooseItemBasicAdapter);

        okButton.setOnClickListener(this);
    }

    /**
     * 从服务器上获取地址列表并把数据存放到userAddressDtos变量中用于UI显示
     */
    private void loadData() {
        String uuid = UserUtil.getIdStr();
        // Without a uuid no request is made and the list stays empty.
        if (Strings.isNullOrEmpty(uuid)) {
            return;
        }

        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/address/getallbyuserid?uuid=" + uuid)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(UserAddressDtoReply.class,
                        new ParsedRequestListener<UserAddressDtoReply>() {
                            @Override
                            public void onResponse(UserAddressDtoReply userAddressDtoReply) {
                                if (userAddressDtoReply.getCode() == 0) {
                                    // Replaces the field with the reply's list, which later
                                    // redraws and the OK handler work from.
                                    userAddressDtos = userAddressDtoReply.getObjs();

                                    /*标记出原先默认的地址*/
                                    UserAddressDto defaultUserAddressDto = AddressUtil.readDefaultAddress();
                                    // With no stored default, no entry is flagged. Otherwise only
                                    // the first entry whose id equals the stored one is flagged,
                                    // and the loop stops there.
                                    if (defaultUserAddressDto != null) {
                                        for (UserAddressDto userAddressDto : userAddressDtos) {
                                            if (userAddressDto.getId() == defaultUserAddressDto.getId()) {
                                                userAddressDto.setDefaultUserAddress(true);
                                                break;
                                            }
                                        }
                                    }

                                    // The adapter is refilled only after flagging, so the marked
                                    // default is visible in the first drawn rows.
                                    addressChooseItemBasicAdapter.clear();
                                    addressChooseItemBasicAdapter.addAll(userAddressDtos);
                                    addressChooseItemBasicAdapter.notifyDataSetChanged();
                                }
                            }
                            @Override
                            public void onError(ANError anError) {
                                // A failed fetch is only logged; the list stays empty or
                                // unchanged.
                                Log.d(Constants.LOG_TAG, "getuseraddressdataerror : " + anError.getErrorBody());
                            }
                        });
    }

    /**
     * Implemented by the onAddressChooseItemClickListener field and handed to
     * AddressChooseItemBasicAdapter.
     */
    public interface OnAddressChooseItemClickListener {
        void reloadAddressList();
        void chooseUserAddress(UserAddressDto userAddressDto);
    }
}
