/*
 * Shows the address list for the user identified by UserUtil.getIdStr() and lets the user delete,
 * edit or add an address. The list is fetched from the server in onResume, so it refreshes every
 * time the screen comes back. loadData replaces the userAddressDtos field and copies it into the
 * adapter. The listener handed to the adapter deletes an address on the server, removes it locally
 * and redraws the list, or opens EditAddressActivity with the chosen address. The add and edit
 * paths both finish this screen after starting the next one.
 */
package com.welvavia.yilanclient.ui.address;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.welvavia.yilanclient.adapter.address.AddressItemBasicAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.dto.address.UserAddressDtoReply;
import com.welvavia.yilanclient.dto.common.GeneralReply;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressMngActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code sent along with the location permission request in getPersimmions.
     */
    private final int        SDK_PERMISSION_REQUEST = 127;
    private ListView         addressMgrDetail;
    private Button           gotoAddAddress;
    /**
     * Shared by both navigation paths, the edit callback and onClick; each builds a fresh Intent
     * before use.
     */
    private Intent           mIntent;
    /**
     * 存放UserAddressDto数据
     */
    private List<UserAddressDto>   userAddressDtos = Lists.newArrayList();

    /**
     * Item数据显示的适配器
     */
    private AddressItemBasicAdapter addressItemBasicAdapter;

    /**
     * 监听器回调交互事件
     */
    OnAddressItemClickListener onAddressItemClickListener = new OnAddressItemClickListener() {
        /**
         * 该回调函数完成UI数据的刷新，会在底下实现，并把回调函数的指针传入adapter中
         */
        @Override
        public void reloadAddressList() {
            // Copies whatever userAddressDtos holds into the adapter, so a removal made in the
            // delete callback shows on screen.
            addressItemBasicAdapter.clear();
            addressItemBasicAdapter.addAll(userAddressDtos);
            addressItemBasicAdapter.notifyDataSetChanged();
        }

        @Override
        public void editUserAddress(UserAddressDto userAddressDto) {
            // The DTO travels as a serializable extra under "userAddressDto", and
            // EditAddressActivity reads it back under that key. finish() closes this screen; after
            // a successful save EditAddressActivity starts a new AddressMngActivity.
            mIntent = new Intent(AddressMngActivity.this, EditAddressActivity.class);
            mIntent.putExtra("userAddressDto", userAddressDto);
            startActivity(mIntent);
            finish();
        }

        /**
         * 删除收货地址的回调函数，服务器删除成功后会从userAddressDtos中删除对应的UserAddressDto对象，然后执行
         * reloadAddressList回调函数进行UI数据的刷新
         * @param userAddressId 需要删除的收货地址对应id
         */
        @Override
        public void removeUserAddress(long userAddressId) {
            // The body carries the user's uuid and the address id. A JSONException is only
            // printed, and the request is still sent with whatever was put.
            JSONObject object = new JSONObject();
            try {
                object.put("uuid", UserUtil.getIdStr());
                object.put("id", userAddressId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Inside this anonymous class, setTag(this) tags the request with the listener object,
            // not the activity.
            AndroidNetworking.post(Constants.SERVER_ADDRESS + "seckill/address/delete")
                    .addJSONObjectBody(object)
                    .setTag(this)
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(GeneralReply.class,
                            new ParsedRequestListener<GeneralReply>() {
                                @Override
                                public void onResponse(GeneralReply generalReply) {
                                    // Only code 0 counts as success; any other code leaves the
                                    // list untouched, with no message.
                                    if (generalReply.getCode() == 0) {
                                        /*从userAddressDtos中把userAddressId对应的UserAddressDto对象删除掉*/
                                        for (UserAddressDto userAddressDto : userAddressDtos) {
                                            // The break right after remove stops the for-each
                                            // before its iterator advances again, which on lists
                                            // such as ArrayList would throw
                                            // ConcurrentModificationException. Only the first
                                            // entry with a matching id is removed.
                                            if (userAddressDto.getId() == userAddressId) {
                                                userAddressDtos.remove(userAddressDto);
                                                break;
                                            }
                                        }
                                        /*调用回调函数进行UI数据的刷新*/
                                        reloadAddressList();
                                    }
                                }
                                @Override
                                public void onError(ANError anError) {
                                    // A failed request is only logged; the local list and the
                                    // screen stay as they were.
                                    Log.d(Constants.LOG_TAG, "deleteUserAddrError : " + anError.getErrorBody());
                                }
                            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressmgr);

        // findViewById must run before initView, because initView uses the ListView and Button it
        // binds.
        findViewById();
        initView();

        getPersimmions();
    }

    /**
     * 找到显示的控件对象，将其绑定到内部变量中
     */
    @Override
    protected void findViewById() {
        addressMgrDetail  = (ListView) findViewById(R.id.address_mgr_detail);
        gotoAddAddress    = (Button) findViewById(R.id.address_mgr_go_add_address);
    }

    /**
     * 初始化UI界面，主要对绑定到控件的用户数据进行初始化，这里进行了初始化Adapter并将其
     * 加载到listview控件中，并对按钮添加事件触发器
     */
    @Override
    protected void initView() {
        // The adapter starts with the still-empty initial list; real rows arrive when loadData's
        // reply comes in.
        addressItemBasicAdapter
                = new AddressItemBasicAdapter(this, R.layout.address_mgr_item,
                                              userAddressDtos, onAddressItemClickListener);
        addressMgrDetail.setAdapter(addressItemBasicAdapter);
        gotoAddAddress.setOnClickListener(this);
    }

    /**
     * 每次界面回到前台时重新加载地址列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than in onCreate, also covers the first display, because onResume
        // follows onCreate.
        loadData();
    }

    /**
     * 从服务器上获取地址列表并把数据存放到userAddressDtos变量中用于UI显示
     */
    private void loadData() {
        String uuid = UserUtil.getIdStr();
        // Without a uuid no request is made, and whatever the list shows stays.
        if (Strings.isNullOrEmpty(uuid)) {
            return;
        }
        // The uuid is appended to the query string as is, with no URL encoding.
        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/address/getallbyuserid?uuid=" + uuid)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(UserAddressDtoReply.class,
                        new ParsedRequestListener<UserAddressDtoReply>() {
                            @Override
                            public void onResponse(UserAddressDtoReply userAddressDtoReply) {
                                // The field is pointed at the reply's list. Any other code leaves
                                // the old list in place.
                                if (userAddressDtoReply.getCode() == 0) {
                                    // The field is replaced, not filled, so reloadAddressList and
                                    // the delete handler then work on this reply's list.
                                    userAddressDtos = userAddressDtoReply.getObjs();

                                    addressItemBasicAdapter.clear();
                                    addressItemBasicAdapter.addAll(userAddressDtos);
                                    addressItemBasicAdapter.notifyDataSetChanged();
                                }
                            }
                            @Override
                            public void onError(ANError anError) {
                                // A failed fetch is only logged; the screen keeps its previous
                                // rows.
                                Log.d(Constants.LOG_TAG, "getdataerror : " + anError.getErrorBody());
                            }
                        });
    }

    /**
     * 调用了界面点击事件，如果点击的是“添加收货地址”按钮，就跳转到添加界面
     * 
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The extra under Constants.LAST_ACTIVITY tells the add screen it was opened from this
        // management screen; finish() then removes this screen from the back stack.
        if (v.getId() == R.id.address_mgr_go_add_address) {
            mIntent = new Intent(this, AddAddressActivity.class);
            mIntent.putExtra(Constants.LAST_ACTIVITY, Constants.LAST_ACTIVITY_ADD_MGR);
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * 权限管理，代码的作用是对定位权限进行初始化判断操作，缺少的权限会向用户申请；
     * 低版本系统则直接检查定位功能
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Runtime permissions exist only from Android M. Each location permission is checked on
        // its own, and only the missing ones go into a single request. For example, if fine is
        // granted and coarse is not, the array holds one entry. Below M the code checks location
        // functionality instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // When both permissions are already granted, no dialog is shown.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            AddressUtil.checkLocationFunctionality(this);
        }
    }

    /**
     * 界面上方的返回按钮的回调函数，点击该按钮会关闭当前界面
     *
     * @param v 被点击的控件对象
     */
    public void btnAddressMgrBack(View v) {
        finish();
    }

    /**
     * Implemented by the onAddressItemClickListener field and passed to AddressItemBasicAdapter,
     * which calls back into this activity.
     */
    public interface OnAddressItemClickListener {
        void reloadAddressList();
        void editUserAddress(UserAddressDto userAddressDto);
        void removeUserAddress(long userAddressId);
    }
}
