/*
 * Collects a delivery address, checks that the device's position lies within the nearest shop's
 * service radius, and posts the address to the server. onStart asks for location permissions and
 * starts the shared LocationService with mListener. Each accepted fix is sent to the server, which
 * returns the nearest shop's coordinates, its service radius and an out-of-range prompt. The
 * listener records the outcome in disError, and onClick refuses to save unless that value is 0 and
 * all four fields are filled. A successful save stores the new address through AddressUtil and,
 * depending on the LAST_ACTIVITY extra, moves on to the address manager or the order screen.
 */
package com.welvavia.yilanclient.ui.address;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.common.base.Strings;
import com.welvavia.yilanclient.BaseApplication;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.dto.address.XiaoquQueryReply;
import com.welvavia.yilanclient.dto.common.GeneralReply;
import com.welvavia.yilanclient.service.LocationService;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.ui.order.OrderActivity;
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditText mName;
    private EditText mPhone;
    private EditText mXiaoqu;
    private EditText mDetailAddress;
    private Button mSaveBtn;
    private Intent mIntent;
    /**
     * Location state read by onClick. 2 means no usable position yet, 1 means the position is
     * beyond the service radius, and 0 means it is in range and saving is allowed. It starts at 2,
     * so saving stays blocked until a fix has been checked.
     */
    private int disError = 2;
    /**
     * Counts fixes of a rejected type: the first two show a toast, and the third stops the
     * location service.
     */
    private int locRetryCount = 0;
    /**
     * Request code passed with the runtime permission request.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Shared instance taken from BaseApplication in onStart. onStop and the location listener also
     * use it.
     */
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mName = (EditText)findViewById(R.id.add_address_edit_name);
        mPhone = (EditText)findViewById(R.id.add_address_edit_phone);
        mXiaoqu = (EditText)findViewById(R.id.add_address_edit_xiaoqu);
        mDetailAddress = (EditText)findViewById(R.id.add_address_edit_detail_address);
        mSaveBtn = (Button)findViewById(R.id.add_address_save);
    }

    @Override
    protected void initView() {
        //限定Phone为电话号码输入
        mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // Prefills the receiver's phone with the value from UserUtil; the user can still edit it.
        mPhone.setText(UserUtil.getPhoneStr());

        //为按钮添加监听事件
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The permission request is asynchronous, and location starts straight after it whatever
        // the user answers.
        getPersimmions();

        locationService = ((BaseApplication) getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        //提交参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK

    }

    @Override
    protected void onStop() {
        super.onStop();
        //注销监听，停止定位，回到页面时onStart重新开始
        locationService.unregisterListener(mListener);
        // Stopping here, together with the restart in onStart, means a fix arrives only while the
        // screen is visible.
        locationService.stop();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_address_save) {
            // The location check runs before the field checks, so with no position, or one out of
            // range, no field message is shown.
            if (disError != 0) {
                if (disError == 1) {
                    Toast.makeText(AddAddressActivity.this, "当前地址暂时不在服务范围内，无法保存",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddAddressActivity.this, "定位当前地址失败，无法保存",Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Fields are checked in screen order after trimming, and only the first empty one is
            // reported.
            if (Strings.isNullOrEmpty(mName.getText().toString().trim())) {
                Toast.makeText(this,"请输入收货人称呼", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Strings.isNullOrEmpty(mPhone.getText().toString().trim())) {
                Toast.makeText(this,"请输入收货人手机", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Strings.isNullOrEmpty(mXiaoqu.getText().toString().trim())) {
                Toast.makeText(this,"请输入收货人小区", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Strings.isNullOrEmpty(mDetailAddress.getText().toString().trim())) {
                Toast.makeText(this,"请输入收货人详细地址", Toast.LENGTH_SHORT).show();
                return;
            }

            // The trimmed values go into the JSON body along with the user id from UserUtil. The
            // success callback reads this same object back to fill the stored dto.
            JSONObject userAddress = new JSONObject();
            try {
                userAddress.put("uuid", UserUtil.getIdStr());
                userAddress.put("name", mName.getText().toString().trim());
                userAddress.put("phone", mPhone.getText().toString().trim());
                userAddress.put("xiaoqu", mXiaoqu.getText().toString().trim());
                userAddress.put("address", mDetailAddress.getText().toString().trim());
            }
            catch (JSONException e) {
                Log.e(Constants.LOG_TAG, "Create JSONObject for UserAddress Error");
                return;
            }

            AndroidNetworking.post(Constants.SERVER_ADDRESS + "seckill/address/add")
                    .addJSONObjectBody(userAddress)
                    .setTag(this)
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
                        @Override
                        public void onResponse(GeneralReply resp) {
                            // Code 0 means the server saved the address and returned its new id in
                            // the extra data.
                            if (resp.getCode() == 0) {
                                UserAddressDto dto = new UserAddressDto();
                                try {
                                    // If the extra data is not a number, Long.valueOf throws. The
                                    // catch then logs and returns, and the screen stays open
                                    // without moving on.
                                    dto.setId(Long.valueOf(resp.getExtraData()));
                                    dto.setName(userAddress.getString("name"));
                                    dto.setPhone(userAddress.getString("phone"));
                                    dto.setXiaoqu(userAddress.getString("xiaoqu"));
                                    dto.setAddress(userAddress.getString("address"));
                                    dto.setUuid(userAddress.getString("uuid"));
                                    AddressUtil.updateAddressDto(dto);
                                }
                                catch(Exception e) {
                                    Log.e(Constants.LOG_TAG, "Error to save default UserAddress");
                                    return;
                                }
                                // The next screen depends on the LAST_ACTIVITY extra this screen
                                // was opened with. With any other value, or none, this screen
                                // stays showing after the save.
                                if (Constants.LAST_ACTIVITY_ADD_MGR.equals(getIntent().getStringExtra(Constants.LAST_ACTIVITY))) {
                                    mIntent = new Intent(AddAddressActivity.this, AddressMngActivity.class);
                                    startActivity(mIntent);
                                    AddAddressActivity.this.finish();
                                }
                                else if (Constants.LAST_ACTIVITY_ORDER.equals(getIntent().getStringExtra(Constants.LAST_ACTIVITY))) {
                                    mIntent = new Intent(AddAddressActivity.this, OrderActivity.class);
                                    startActivity(mIntent);
                                    AddAddressActivity.this.finish();
                                }
                            }
                            else {
                                Toast.makeText(AddAddressActivity.this, "添加收货地址失败。" + resp.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            Log.d(Constants.LOG_TAG, "checkLoginError : " + error.getErrorBody());
                            Toast.makeText(AddAddressActivity.this, "添加收货地址失败，请连接网络", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 定位SDK监听函数
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            if (location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation ||
                    location.getLocType() == BDLocation.TypeCacheLocation ||
                    location.getLocType() == BDLocation.TypeGpsLocation)) {


                final LatLng currentloc = new LatLng(location.getLatitude(), location.getLongitude());

                // Latitude and longitude go into the query string in their String.valueOf forms.
                // The request tag here is the listener object, not the activity.
                AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/address/getxiaoqubyloc?latitude="
                        + String.valueOf(location.getLatitude()) + "&longitude="
                        + String.valueOf(location.getLongitude()))
                        .setTag(this)
                        .setPriority(Priority.LOW)
                        .build()
                        .getAsObject(XiaoquQueryReply.class, new ParsedRequestListener<XiaoquQueryReply>() {
                            @Override
                            public void onResponse(XiaoquQueryReply resp) {
                                if (resp.getCode() == 0) {
                                    // Further fixes stop once the server answers with code 0, so
                                    // one successful lookup decides disError.
                                    locationService.stop();

                                    LatLng shopLatLng = new LatLng(Double.valueOf(resp.getNearestLat()), Double.valueOf(resp.getNearestLon()));
                                    // DistanceUtil gives metres, and dividing by 1000 gives
                                    // kilometres: 2500 becomes 2.5, which is then compared with
                                    // the server's maximum service radius.
                                    double dis = DistanceUtil.getDistance(currentloc, shopLatLng) / 1000;

                                    Log.i(Constants.LOG_TAG, "shopcurrentloc dis: " + dis);

                                    // The community name is the name of the first POI. With no POI
                                    // list it stays empty, so an in-range fix then clears the
                                    // community field.
                                    String detailName = "";
                                    if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                                        detailName = location.getPoiList().get(0).getName();
                                    }

                                    // A distance exactly equal to the radius counts as in range.
                                    // The out-of-range prompt is used as a format string, with the
                                    // POI name as its argument.
                                    if (dis > resp.getMaxServiceRadius()) {
                                        disError = 1;
                                        String message = String.format(resp.getNotInServicePrompt(), detailName);
                                        Toast.makeText(AddAddressActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        disError = 0;
                                        mXiaoqu.setText(detailName);

                                    }
                                }
                                // When neither this reply nor any earlier one has set disError, as
                                // with a non-zero code, the user is told that location failed.
                                if (disError == 2) {
                                    Toast.makeText(AddAddressActivity.this, "定位失败，请连接网络", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                Log.d(Constants.LOG_TAG, "getdataerror : " + error.getErrorBody());
                                if (disError == 2) {
                                    Toast.makeText(AddAddressActivity.this, "定位失败，请连接网络", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
            else {
                Log.i(Constants.LOG_TAG, "location.getLocType()=" + (location == null ? "null" : String.valueOf(location.getLocType())));
                // A rejected fix marks location as not obtained, which blocks saving.
                disError = 2;
                // The post-increment compares the old count. Counts 0 and 1 show the toast, count
                // 2 stops location, and any later call stops it again.
                if (locRetryCount++ < 2) {
                    Toast.makeText(AddAddressActivity.this, "定位失败，请连接网络", Toast.LENGTH_SHORT).show();
                } else {
                    locationService.stop();
                }
            }
        }

    };

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // From Android 6.0, fine and coarse location are requested at run time, but only those not
        // yet granted. A user who denied them is asked again on every start.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            List<String> permissions = new ArrayList<String>();
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
        else {
            // Below API 23 no runtime request is made; AddressUtil.checkLocationFunctionality is
            // called with this activity instead.
            AddressUtil.checkLocationFunctionality(this);
        }
    }
}
