/*
 * Splash screen that controls entry to the app. It first makes sure location, camera and storage
 * permissions are held, then asks the location client for one fix. With a usable fix and a stored
 * token, it posts the coordinates and then fetches advertisements. An empty ad list or a failed ad
 * fetch goes straight to MainActivity. Otherwise the first ad is shown with a five-second
 * countdown, a skip button and a tap-through to the ad's link. Without a token the user is sent to
 * Act_Permision instead, and a failed coordinate post closes the screen.
 */
package com.solrinix.www.msr.Activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.MainActivity;
import com.solrinix.www.msr.Model.ADbean;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class Act_Start extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    /**
     * All four permissions are requested together under code 0, and the same array is reused when
     * the request is repeated after a denial.
     */
    String[] mPermissionList;
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;

    @BindView(R.id.iv_ad)
    ImageView iv_ad;
    @BindView(R.id.tv_go)
    TextView tv_go;
    @Override
    protected void initView() {
        bindView(R.layout.act_start);
        mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Location starts only once every permission is held; otherwise it waits for
        // onPermissionsGranted.
        if (EasyPermissions.hasPermissions(getApplicationContext(), mPermissionList)) {

            initLocation();
        } else {
            EasyPermissions.requestPermissions(this, "运行App必要权限", 0, mPermissionList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void initData() {

    }
    /**
     * Set only by the skip button. The countdown's onFinish and the ad tap both read it, so they
     * do not start MainActivity again after a skip.
     */
    boolean isGo = false;
    /**
     * Each call creates a new client; onDestroy releases the client held in the field.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // With the single-shot option set in getDefaultOption, each start delivers one result to
        // locationListener.
        locationClient.startLocation();
    }

    /**
     * 高德Listener
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            if (amapLocation != null) {

                // setLocation decides whether the fix can be used. When it returns false, a toast
                // is shown and a fresh single request is started, so this listener runs again.
                if (setLocation(amapLocation)) {
                    // The token stored under TOKEN decides the route: if it is present the
                    // coordinates are uploaded, and if it is empty the user goes to Act_Permision.
                    if (!TextUtils.isEmpty(SPUtils.get(getApplicationContext(),"TOKEN","").toString())){
                    Map<String,String> map = new HashMap<>();
                    map.put("token",SPUtils.get(getApplicationContext(),"TOKEN","").toString());
                        Log.i("TAG", "onLocationChanged: "+amapLocation.getLatitude());
                        Log.i("TAG", "onLocationChanged: "+amapLocation.getLongitude());
                        // Coordinates are sent as decimal strings under the keys lat and long.
                        map.put("lat",amapLocation.getLatitude()+"");
                        map.put("long",amapLocation.getLongitude()+"");
                        HttpUtils.httpPost(getApplicationContext(), 0, URL.Inlatlong, map, new SimpleResponseListener() {
                            @Override
                            public void onSucceed(int what, Response response) {
                                super.onSucceed(what, response);
                                Log.i("", "onSucceed: "+response.get());
                                // Requested only after the coordinate upload succeeds, with an
                                // empty form, using what 1002.
                                HttpUtils.httpPost(getApplicationContext(), 1002, URL.advertisement, new HashMap<>(), new SimpleResponseListener() {
                                    @Override
                                    public void onSucceed(int what, Response response) {
                                        super.onSucceed(what, response);
                                     // The body must be a JSON array of ADbean objects; only the
                                     // first element is used.
                                     final List<ADbean> adBeans = JSON.parseArray(response.get().toString(),ADbean.class);
                                        if (adBeans.size()==0){
                                            StartAct(MainActivity.class,null);
                                            FinishAct(Act_Start.this);
                                        }else {
                                            Picasso.with(getApplicationContext()).load(adBeans.get(0).getImg()).into(iv_ad);
                                            // Five seconds with one-second ticks. Integer division
                                            // truncates, so 4,300 ms left shows 4 in front of the
                                            // skip text.
                                            final CountDownTimer timer = new CountDownTimer(5000,1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    tv_go.setText(millisUntilFinished/1000 +"  "+"跳过");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Skipped after the skip button has already
                                                    // navigated, or once the user has left.
                                                    if (!isGo && !isFinishing()){
                                                        StartAct(MainActivity.class,null);
                                                        FinishAct(Act_Start.this);
                                                    }
                                                }
                                            }.start();
                                            iv_ad.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // Cancelled first so that onFinish cannot also start
                                                    // MainActivity.
                                                    timer.cancel();
                                                    if (!isGo){
                                                        StartAct(MainActivity.class,null);
                                                        FinishAct(Act_Start.this);
                                                    }
                                                    // The ad's URL is opened as a VIEW intent after the
                                                    // move to MainActivity has been started.
                                                    Intent intent = new Intent();
                                                    intent.setData(Uri.parse(adBeans.get(0).getUrl()));
                                                    intent.setAction("android.intent.action.VIEW");
                                                    startActivity(intent);
                                                }
                                            });
                                            // The ad layout is made visible only in this branch,
                                            // once the countdown and click handlers are in place.
                                            rl_ad.setVisibility(View.VISIBLE);
                                            tv_go.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    isGo = true;
                                                    StartAct(MainActivity.class,null);
                                                    FinishAct(Act_Start.this);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, Response response) {
                                        super.onFailed(what, response);
                                        // A failed ad fetch does not block entry; the user goes on
                                        // to MainActivity.
                                        StartAct(MainActivity.class,null);
                                        FinishAct(Act_Start.this);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int what, Response response) {
                                super.onFailed(what, response);
                                Toast.makeText(Act_Start.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                                // A failed coordinate upload ends the splash without opening
                                // another screen.
                                finish();
                            }
                        });
                }else {
                        StartAct(Act_Permision.class,null);
                        FinishAct(Act_Start.this);
                    }
                    Log.i("TAG", "regId==>: "+JPushInterface.getRegistrationID(getApplicationContext()) );

                } else {
                    Toast.makeText(Act_Start.this, "正在获取GPS信息，请保持网络畅通", Toast.LENGTH_SHORT).show();
                    locationClient.startLocation();
                }
            } else {
                // Reached when the client delivers no location object at all; no retry is started
                // here.
                Toast.makeText(Act_Start.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Requests a high-accuracy, single-shot fix with a 30-second network timeout and address
        // lookup. Wifi scanning and cached locations are allowed, and sensors are not.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This setter is static, so the protocol applies to every client, not just to this option
        // object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Called by EasyPermissions with the permissions that were granted, and starts the
        // location request.
        initLocation();
    }

    //权限再次请求
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial asks again with the same rationale, so the user is prompted until every
        // permission is granted. One denied for good can only be granted in the system settings,
        // so the screen says so and closes.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "请在系统设置中允许运行App必要权限", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        EasyPermissions.requestPermissions(this, "运行App必要权限", 0, mPermissionList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is null when permissions were never granted, because only initLocation
        // creates it.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
