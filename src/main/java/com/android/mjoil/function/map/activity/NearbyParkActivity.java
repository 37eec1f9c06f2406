/*
 * Locates the device, centres the Baidu map on the fix and asks ParkingPresenter for car parks
 * within a radius around it. The flow matches the gas station screen: onCreate loads the map, then
 * requests fine location permission on API 23 and up or starts locating directly.
 * LocationResultNotifier reports each fix to locationResult, where a success moves the map and
 * sends the query and a failure offers a retry or closes the screen. complete, the
 * ParkingContract.View callback, makes no change to the map.
 */
package com.android.mjoil.function.map.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.map.location.LocationResultListener;
import com.android.mjoil.function.map.location.LocationResultNotifier;
import com.android.mjoil.function.map.presenter.ParkingContract;
import com.android.mjoil.function.map.presenter.ParkingPresenter;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class NearbyParkActivity extends BaseActivity implements LocationResultListener, ParkingContract.View,
        EasyPermissions.PermissionCallbacks {


    private MapView mapView;
    private BaiduMap baiduMap;


    private BitmapDescriptor carWashIcon;

    private ParkingPresenter carParkPresenter;

    /**
     * Assigned only in startLocating, so it stays null until permission allows locating; onDestroy
     * checks for that.
     */
    public LocationClient locationClient;
    public LocationResultNotifier locationNotifier;

    /**
     * Holds one permission, so a one-item grant list in onPermissionsGranted means it was granted.
     */
    static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Shows the my-location dot at the fix with a fixed accuracy of 95 and direction 0.
     */
    private void moveToLocation(double latitude, double longitude){
        LatLng latLng = new LatLng(latitude, longitude);
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(95)
                .direction(0.0f)
                .latitude(latitude)
                .longitude(longitude)
                .build();
        baiduMap.setMyLocationData(data);
        // Zoom 18 is set at once, then the pan to the fix is animated.
        MapStatus zoomStatus = new MapStatus.Builder().zoom(18f).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(zoomStatus));
        MapStatusUpdate panUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(panUpdate);
    }

    /**
     * Runs before locating can start, because moveToLocation uses the baiduMap set here.
     */
    private void initMap(){
        // 找到MapView 并且从activity的布局文件中获取它。
        mapView = (MapView) findViewById(R.id.mapview);
        // 从mapView中获取BaiduMap，用来设置地图的一些信息
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL,
                        true,
                        null));

        carWashIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.location_xiche);
    }

    /**
     * Each call makes a new notifier and client with this activity as listener; called from
     * onCreate and onPermissionsGranted.
     */
    private void startLocating(){
        locationNotifier = new LocationResultNotifier();
        locationNotifier.setLocationResultListener(this);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationNotifier);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes come in Baidu's bd09ll latitude/longitude coordinates and go straight to the map.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.start();
        // Shown after start and dismissed by locationResult on either outcome.
        ProgressDialogManager.getInstance().showWithMessage(this, "正在定位");
    }

    /*
      更新地图覆盖物
    */
    public void addGasStationOverlay(double latitude, double longitude, String brandName) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions option = new MarkerOptions();
        // brandName plays no part: every marker gets carWashIcon.
        option.position(latLng).icon(carWashIcon);
        baiduMap.addOverlay(option);
    }

    @Override
    public void complete(boolean success, Object result) {
        // 停车场查询结果不在地图上标注
    }

    @Override
    public void locationResult(boolean result, BDLocation location) {
        // Closing the dialog first covers both the success and the retry paths.
        ProgressDialogManager.getInstance().dismiss();
        if(result){
            moveToLocation(location.getLatitude(), location.getLongitude());
            // Created and attached once, on the first successful fix, and reused after that.
            if (carParkPresenter == null) {
                carParkPresenter = new ParkingPresenter();
                carParkPresenter.attachView(this);
            }
            // Same query shape as the gas station search, with a different mod value and r set to
            // 10000.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("act", "car_service");
            paramsMap.put("mod", "dingchechang");
            paramsMap.put("lon", String.valueOf(location.getLongitude()));
            paramsMap.put("lat", String.valueOf(location.getLatitude()));
            paramsMap.put("r", "10000");

            // The activity serves as both the context and, through attachView, the view that
            // receives the answer.
            carParkPresenter.getList(this, paramsMap);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setTitle("提示")
                    .setMessage("定位失败,是否重试?")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restarts the existing client; its notifier is still registered, so
                            // the next fix arrives here again.
                            locationClient.start();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_park);
        initTitleBarFragment();

        initMap();

        // Below API 23 locating starts at once; request code 0 is shared with the settings dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(this, locationPermissions)) {
            EasyPermissions.requestPermissions(this, "请允许应用使用定位权限", 0, locationPermissions);
        } else {
            startLocating();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView needs onDestroy forwarded, like onResume and onPause.
        mapView.onDestroy();
        // Only present after a successful fix, hence the null check.
        if (carParkPresenter != null) {
            carParkPresenter.detachView();
        }
        // Still null if locating never started (permission not granted).
        if (locationClient != null) {
            // Unregister before stop so no callback reaches this destroyed activity.
            locationClient.unRegisterLocationListener(locationNotifier);
            locationClient.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing further; a permanent one opens the app settings prompt,
        // whose cancel closes this screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, getString(R.string.string_help_text))
                    .setTitle("帮助")
                    .setPositiveButton("设置")
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .setRequestCode(0)
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // One permission was requested, so a one-item list means locating can start.
        if (perms.size() == locationPermissions.length) {
            startLocating();
        } else {
            Toast.makeText(this, getString(R.string.string_help_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the outcome to onPermissionsGranted or onPermissionsDenied here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void titleBarLeftEvent() {
        // The back icon from titleBarLeftResource closes the screen.
        finish();
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public String titleName() {
        return getString(R.string.nearby_park);
    }
}
