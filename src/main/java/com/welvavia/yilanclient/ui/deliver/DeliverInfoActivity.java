/*
 * Shows a delivery courier's position on a map and lets the user phone the courier. The courier id
 * and phone number come from the launching intent. showDeliverLoc starts a Timer that polls the
 * server for the courier's coordinates, then recenters the map and redraws one marker. The Timer
 * is created in onCreate, cancelled and cleared in onStop, and recreated in onStart only when
 * cleared, so at most one poll runs at a time. MapView lifecycle calls are forwarded from the
 * matching activity callbacks.
 */
package com.welvavia.yilanclient.ui.deliver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.deliver.LatitudeLongitude;
import com.welvavia.yilanclient.dto.deliver.LocationRetrieveResult;
import com.welvavia.yilanclient.ui.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DeliverInfoActivity extends BaseActivity {

    // 定位相关
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * The marker bitmap is loaded once when the activity is constructed and reused for every
     * marker a poll adds.
     */
    BitmapDescriptor deliverMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.deliver_icon);
    private MyLocationData locData;
    private float mCurrentAccracy;
    /**
     * Never reassigned here, so every location update is built with direction 0.
     */
    private int mCurrentDirection = 0;
    /**
     * Starts at the default coordinates, which are also used again whenever the server replies
     * with a nonzero code.
     */
    private double mCurrentLat = Constants.DELIVER_DEFAULT_LATITUDE;
    private double mCurrentLon = Constants.DELIVER_DEFAULT_LONGITUDE;

    /**
     * Last kind of map interaction and its point, overwritten by each click, POI click, long-press
     * or double-click listener.
     */
    private String touchType;
    private LatLng currentPt;

    private Timer mTimer;

    // UI相关
    private MapView mMapView;
    private TextView mLocating;
    private TextView mPhoneNum;
    boolean isFirstLoc = true;// 是否首次定位
    private Double lastX = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_info);

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // onDestroy turns this back off before destroying the MapView.
        mBaiduMap.setMyLocationEnabled(true);
        mPhoneNum = (TextView) findViewById(R.id.deliver_phone);
        mLocating = (TextView) findViewById(R.id.deliver_locating);

        // 查询配送员所在的位置
        initListener();
        // The phone number is shown at once, but the first location request runs only after the
        // Timer's initial 2 second delay.
        showDeliverPhone();
        showDeliverLoc();
    }

    /**
     * 初始化地图监听器
     */
    private void initListener() {

        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                touchType = "单击地图";
                currentPt = latLng;
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                touchType = "单击POI点";
                currentPt = mapPoi.getPosition();
                return false;
            }
        });

        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng latLng) {
                touchType = "长按";
                currentPt = latLng;
            }
        });

        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

            @Override
            public void onMapDoubleClick(LatLng latLng) {
                touchType = "双击";
                currentPt = latLng;
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            /**
             * 地图状态开始改变.
             * @param status 地图状态改变开始时的地图状态
             * @param reason 地图状态改变的原因
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }


            @Override
            public void onMapStatusChangeFinish(MapStatus status) {

            }
        });
    }

    /**
     * 显示配送员的电话
     */
    private void showDeliverPhone() {
        Intent intent = getIntent();
        String deliverPhone = intent.getStringExtra(Constants.ORDER_DETAIL_DELIVER_PHONE);
        // A missing or empty extra leaves the TextView's layout text in place, and btnDeliverPhone
        // later reads that text as the number.
        if(!Strings.isNullOrEmpty(deliverPhone)) {
            mPhoneNum.setText(deliverPhone);
        }
    }

    /**
     * 显示配送员当前位置
     */
    private void showDeliverLoc() {

        Intent intent = getIntent();
        // A missing extra yields 0, which is still sent as the deliverId.
        final int deliverId = intent.getIntExtra(Constants.ORDER_DETAIL_DELIVER_ID, 0);
        mTimer = new Timer();
        // Timer.schedule runs with a fixed delay: the first run comes 2000 ms after scheduling and
        // later runs roughly every 10000 ms. Each run only starts the request from the Timer's own
        // thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                AndroidNetworking
                        .get(Constants.SERVER_ADDRESS + "seckill/deliver/getlocation?deliverId=" + deliverId)
                        .setTag(this)
                        .setPriority(Priority.LOW)
                        .build()
                        .getAsObject(LocationRetrieveResult.class, new ParsedRequestListener<LocationRetrieveResult>() {
                            @Override
                            public void onResponse(LocationRetrieveResult locationRetrieveResult) {
                                // 页面已销毁时不再操作地图
                                if(isDestroyed()) return;

                                // A successful reply swaps the locating text for the map,
                                // reversing what onError does.
                                mMapView.setVisibility(View.VISIBLE);
                                mLocating.setVisibility(View.GONE);

                                // A nonzero code moves the marker to the default coordinates
                                // instead of keeping the last known position.
                                if(0 == locationRetrieveResult.getCode()) {
                                    LatitudeLongitude latitudeLongitude = locationRetrieveResult.getLatitudeLongitude();
                                    mCurrentLat = Double.valueOf(latitudeLongitude.getLatitude());
                                    mCurrentLon = Double.valueOf(latitudeLongitude.getLongitude());
                                } else {
                                    mCurrentLat = Constants.DELIVER_DEFAULT_LATITUDE;
                                    mCurrentLon = Constants.DELIVER_DEFAULT_LONGITUDE;
                                }
                                // 构造定位数据
                                locData = new MyLocationData.Builder()
                                        .direction(mCurrentDirection)
                                        .latitude(mCurrentLat)
                                        .longitude(mCurrentLon)
                                        .build();

                                // 设置定位数据
                                mBaiduMap.setMyLocationData(locData);

                                //设置放大的位置和比例尺
                                LatLng center = new LatLng(mCurrentLat, mCurrentLon);
                                MapStatus.Builder builder = new MapStatus.Builder();
                                // Every poll recenters at zoom 18, so any panning or zooming by
                                // the user is undone within one period.
                                builder.target(center).zoom(18.0f);
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                                //构建Marker图标
                                MarkerOptions option = new MarkerOptions()
                                        .position(center)
                                        .icon(deliverMarkerIcon);
                                //在地图上添加Marker，并显示
                                mBaiduMap.clear();
                                // clear() has just removed all overlays, so the map holds only
                                // this newest courier marker.
                                mBaiduMap.addOverlay(option);
                            }

                            @Override
                            public void onError(ANError anError) {

                                // On a request error the map is hidden and the locating text is
                                // shown until a later poll succeeds.
                                mMapView.setVisibility(View.GONE);
                                mLocating.setVisibility(View.VISIBLE);
                                Log.d(Constants.LOG_TAG, "getDeliverLocError : " + anError.getErrorBody());
                            }
                        });
            }
        }, 2000L, 10000L);
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 回到本页时重新开始轮询配送员位置
        if(null == mTimer) showDeliverLoc();
    }

    @Override
    protected void onStop() {
        // Cancelling the Timer also drops its scheduled task, so polling ends here; onStart polls
        // again with a new Timer.
        if(null != mTimer) mTimer.cancel();
        // Clearing the field is what lets onStart schedule a new poll; a cancelled Timer cannot
        // accept new tasks.
        mTimer = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * ----------------------------------------------------------------------------
     * 返回事件
     */
    public void btnDeliverBack(View v) {
        this.finish();
    }


    /**
     * ----------------------------------------------------------------------------
     * 拨打配送员电话
     */
    public void btnDeliverPhone(View v) {
        // The number comes from the TextView, not from the intent, so it is whatever
        // showDeliverPhone left there.
        String phoneNum = mPhoneNum.getText().toString();
        if(Strings.isNullOrEmpty(phoneNum)) {
            Toast toast = Toast.makeText(this, "电话号码为空,请联系客服", Toast.LENGTH_SHORT);
            toast.show();
            return ;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // ACTION_CALL dials directly and needs CALL_PHONE; startActivity is reached only once the
        // permission is held. The permission is not requested here, so without it the user only
        // sees a toast.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast toast = Toast.makeText(this, "请授予拨打电话权限后再试", Toast.LENGTH_SHORT);
            toast.show();
            return ;
        }
        startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void findViewById() {
    }
}
