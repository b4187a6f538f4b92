/*
 * Edits an existing delivery address, which arrives as the "userAddressDto" intent extra. The
 * address can only be saved while the device's current location lies within the nearest service
 * point's radius. Between onStart and onStop, each location fix is sent to the server, which
 * replies with the nearest point's coordinates and its radius. The outcome is kept in disError,
 * and onClick checks it before the form fields. A successful save posts the edited fields, stores
 * the new address through AddressUtil and returns to a new AddressMngActivity.
 */
package com.welvavia.yilanclient.ui.address;

import android.content.Intent;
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
import com.welvavia.yilanclient.utils.AddressUtil;
import com.welvavia.yilanclient.utils.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the application object in onStart, so it is not set before the activity first
     * starts.
     */
    private LocationService locationService;

    private EditText mName;
    private EditText mPhone;
    private EditText mXiaoqu;
    private EditText mDetailAddress;
    private Button   mSaveBtn;
    private Intent   mIntent;

    /**
     * Location state read by onClick: 0 means in range, 1 means out of range, 2 means no usable
     * fix. It starts at 2, so saving is blocked until a fix has been checked.
     */
    private int      disError   = 2;
    /**
     * Counts failed fixes and is only ever increased, so after the first two failures every later
     * failure stops the service, including after onStart restarts it.
     */
    private int      locRetryCount = 0;

    /**
     * 异步定位监听器，定位成功时向服务器查询最近的服务点，
     * 判断当前位置是否在服务范围内；定位失败时提示用户，
     * 多次失败后停止定位
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only network, cache and GPS fixes are used; a null location or any other type goes
            // to the failure branch.
            if (location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation
                                   || location.getLocType() == BDLocation.TypeCacheLocation
                                   || location.getLocType() == BDLocation.TypeGpsLocation)) {

                // Kept final so the asynchronous reply handler below can compare it with the
                // shop's position.
                final LatLng currentLoc = new LatLng(location.getLatitude(), location.getLongitude());

                // The raw latitude and longitude are sent as query parameters; the server picks
                // the nearest service point.
                AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/address/getxiaoqubyloc?"
                                      + "latitude=" + String.valueOf(location.getLatitude())
                                      + "&longitude=" + String.valueOf(location.getLongitude()))
                        .setTag(this)
                        .setPriority(Priority.LOW)
                        .build()
                        .getAsObject(XiaoquQueryReply.class,
                                new ParsedRequestListener<XiaoquQueryReply>() {
                                    @Override
                                    public void onResponse(XiaoquQueryReply xiaoquQueryReply) {
                                        // Location stops only on a successful reply, so the first
                                        // accepted reply decides disError. After an error, later
                                        // fixes query again.
                                        if (xiaoquQueryReply.getCode() == 0) {
                                            locationService.stop();
                                            
                                            // DistanceUtil.getDistance gives metres, and dividing
                                            // by 1000 gives kilometres, the unit compared with
                                            // getMaxServiceRadius. For example, 2500 m becomes
                                            // 2.5, which is within a radius of 3.
                                            LatLng shopLoc
                                                = new LatLng(Double.valueOf(xiaoquQueryReply.getNearestLat()),
                                                             Double.valueOf(xiaoquQueryReply.getNearestLon()));
                                            // 判断距离服务中心是否在可服务范围内
                                            double dis =
                                                   DistanceUtil.getDistance(currentLoc, shopLoc) / 1000;
                                            Log.i(Constants.LOG_TAG, "shopcurrentloc dis: " + dis);

                                            String poiDescription = "";
                                            // The first POI's name serves as the place
                                            // description; it stays an empty string when there are
                                            // no POIs.
                                            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                                                poiDescription = location.getPoiList().get(0).getName();
                                            }

                                            // The comparison is strictly greater, so a distance
                                            // exactly equal to the radius, say 3.0 against 3,
                                            // counts as in range.
                                            if (dis > xiaoquQueryReply.getMaxServiceRadius()) {
                                                disError = 1;

                                                Log.i(Constants.LOG_TAG, "location.getLatitude()=" + location.getLatitude()
                                                               + "location.getLongitude()=" + location.getLongitude());
                                                Log.i(Constants.LOG_TAG, "xiaoquQueryReply.getNearestLat()=" + xiaoquQueryReply.getNearestLat()
                                                               + "xiaoquQueryReply.getNearestLon()=" + xiaoquQueryReply.getNearestLon());

                                                // The server-supplied prompt is used as a format
                                                // string, with the POI name as its only argument.
                                                String notInServicePromptFormat = xiaoquQueryReply.getNotInServicePrompt();
                                                String notInServicePrompt = String.format(notInServicePromptFormat, poiDescription);

                                                Toast.makeText(EditAddressActivity.this,
                                                               notInServicePrompt,
                                                               Toast.LENGTH_SHORT).show();
                                            } else {
                                                disError = 0;

                                                // A fix in range overwrites the xiaoqu field loaded
                                                // from the intent with the POI name, which may be
                                                // empty.
                                                mXiaoqu.setText(poiDescription);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        // A failed query is only logged; disError keeps its
                                        // previous value.
                                        Log.d(Constants.LOG_TAG, "getdataerror : " + anError.getErrorBody());
                                    }
                                });
            } else {
                Log.i(Constants.LOG_TAG, "location.getLocType()="
                        + (location == null ? "null" : String.valueOf(location.getLocType())));
                // The retry test post-increments: the first and second failures compare 0 and 1
                // and show the toast. The third compares 2 and stops the service.
                disError = 2;

                // 定位重试2次
                if (locRetryCount++ < 2) {
                    Toast.makeText(EditAddressActivity.this,
                            "定位失败，请连接网络",
                            Toast.LENGTH_SHORT).show();
                } else {
                    locationService.stop();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        // findViewById runs first, because initView fills the fields it binds.
        findViewById();
        initView();
    }

    /**
     * 绑定界面控件
     */
    @Override
    protected void findViewById() {
        mName = (EditText) findViewById(R.id.edit_address_edit_name);
        mPhone = (EditText) findViewById(R.id.edit_address_edit_phone);
        mXiaoqu = (EditText) findViewById(R.id.edit_address_edit_xiaoqu);
        mDetailAddress = (EditText) findViewById(R.id.edit_address_edit_detail_address);
        mSaveBtn = (Button) findViewById(R.id.edit_address_save);
    }

    @Override
    protected void initView() {
        // Phone-type input brings up the numeric dialer keyboard for this field.
        mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mSaveBtn.setOnClickListener(this);

        UserAddressDto userAddressDto
                = (UserAddressDto) getIntent().getSerializableExtra("userAddressDto");
        // The activity depends on the "userAddressDto" extra from AddressMngActivity; its fields
        // seed the form.
        mName.setText(userAddressDto.getName());
        mPhone.setText(userAddressDto.getPhone());
        mXiaoqu.setText(userAddressDto.getXiaoqu());
        mDetailAddress.setText(userAddressDto.getAddress());
    }

    @Override
    protected void onStart() {
        super.onStart();

        /*GPS权限检查*/
        AddressUtil.checkLocationFunctionality(this);

        // The location service belongs to the application, so its lifetime is not tied to this
        // activity.
        locationService = ((BaseApplication) getApplication()).locationService;
        //设置异步定位监听器
        locationService.registerListener(mListener);
        //设置定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // The listener and options are set before start so the first fix reaches mListener with
        // the default options.
        locationService.start();  //开始定位
    }

    @Override
    protected void onStop() {
        // Unregistering before stopping keeps the shared service from calling into this activity
        // while it is not visible.
        super.onStop();
        //注销监听，停止定位，回到页面时onStart重新开始
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

    /**
     * 用户点击“保存地址”的监听器，这个函数会检查定位是否OK、是否在服务范围内、
     * 用户名称、用户手机、小区名称、用户详细地址是否为空，
     * 检查通过后提交修改
     *
     * @param v  界面中的控件指针对象
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_address_save) {
            // The location check comes before the field checks, so an unlocated or out-of-range
            // position blocks saving even when the form is complete.
            if (disError != 0) {
                if (disError == 1) {
                    Toast.makeText(this, "当前地址暂时不在服务范围内，无法保存",
                                         Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "定位当前地址失败，无法保存",
                                         Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Trimming makes a name of only spaces count as empty; the same applies to the three
            // checks below.
            if (Strings.isNullOrEmpty(mName.getText().toString().trim())) {
                Toast.makeText(this, "请输入收货人称呼", Toast.LENGTH_SHORT).show();
                return;
            }

            if (Strings.isNullOrEmpty(mPhone.getText().toString().trim())) {
                Toast.makeText(this, "请输入收货人手机", Toast.LENGTH_SHORT).show();
                return;
            }

            if (Strings.isNullOrEmpty(mXiaoqu.getText().toString().trim())) {
                Toast.makeText(this, "请输入收货人小区", Toast.LENGTH_SHORT).show();
                return;
            }

            if (Strings.isNullOrEmpty(mDetailAddress.getText().toString().trim())) {
                Toast.makeText(this, "请输入收货人详细地址", Toast.LENGTH_SHORT).show();
                return;
            }

            // The id comes from the original extra, so the edit targets the address that was
            // passed in.
            final UserAddressDto userAddressDtoFromIntent
                    = (UserAddressDto) getIntent().getSerializableExtra("userAddressDto");
            JSONObject object = new JSONObject();
            try {
                object.put("id", userAddressDtoFromIntent.getId());
                object.put("uuid", UserUtil.getIdStr());
                object.put("name", mName.getText().toString().trim());
                object.put("phone", mPhone.getText().toString().trim());
                object.put("xiaoqu", mXiaoqu.getText().toString().trim());
                object.put("address", mDetailAddress.getText().toString().trim());
            } catch (JSONException e) {
                // If the body cannot be built, nothing is sent and the form stays as it is.
                Log.e(Constants.LOG_TAG, "Create JSONObject for UserAddress Error");
                return;
            }

            AndroidNetworking.post(Constants.SERVER_ADDRESS + "seckill/address/edit")
                    .addJSONObjectBody(object)
                    .setTag(this)
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(GeneralReply.class,
                            new ParsedRequestListener<GeneralReply>() {
                                @Override
                                public void onResponse(GeneralReply generalReply) {
                                    // The stored DTO is rebuilt from id, name, phone, xiaoqu and
                                    // address only, read from the fields when the reply arrives;
                                    // other properties keep the values a new UserAddressDto gets.
                                    if (generalReply.getCode() == 0) {
                                        UserAddressDto newUserAddressDto = new UserAddressDto();
                                        newUserAddressDto.setId(userAddressDtoFromIntent.getId());
                                        newUserAddressDto.setName(mName.getText().toString().trim());
                                        newUserAddressDto.setPhone(mPhone.getText().toString().trim());
                                        newUserAddressDto.setXiaoqu(mXiaoqu.getText().toString().trim());
                                        newUserAddressDto.setAddress(mDetailAddress.getText().toString().trim());
                                        AddressUtil.updateAddressDto(newUserAddressDto);
                                        // A new management screen is started, because
                                        // AddressMngActivity finished itself when it opened this
                                        // editor.
                                        mIntent = new Intent(EditAddressActivity.this, AddressMngActivity.class);
                                        startActivity(mIntent);
                                        finish();
                                    } else {
                                        // A non-zero code shows the server's message after a fixed
                                        // prefix, and the user stays on the form.
                                        Toast.makeText(EditAddressActivity.this,
                                                "修改收货地址失败。" + generalReply.getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void onError(ANError anError) {
                                    // A network failure is logged and shown. The user stays on
                                    // this screen with the form intact.
                                    Log.d(Constants.LOG_TAG, "chagneAddressError : " + anError.getErrorBody());
                                    Toast.makeText(EditAddressActivity.this, "修改收货地址失败，请连接网络", Toast.LENGTH_SHORT).show();
                                }
                            });
        }
    }
}
