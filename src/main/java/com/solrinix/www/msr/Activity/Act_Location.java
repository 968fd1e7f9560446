/*
 * Shows the people from the list held by Main_Fragment_2 as photo markers on a map, with a bottom
 * panel that shows the chosen person's details. initView sets up the map, the style of the
 * location dot, a high-accuracy location client and the paid-message dialog. initData then copies
 * the shared list, starts one marker per entry and selects the first entry. Tapping a marker
 * changes the panel, and the send icon opens the dialog, whose send callback posts the message for
 * the entry at selectPosition. The map view's lifecycle calls are forwarded from the activity, and
 * the location client is destroyed with it.
 */
package com.solrinix.www.msr.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.Fragment.Main_Fragment_2;
import com.solrinix.www.msr.Model.Bean_Fr2_list;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.Dialog_SendMsg;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 位置
 */

public class Act_Location extends BaseActivity implements AMapLocationListener {

    /**
     * Receives successful fixes from onLocationChanged; a fix is only forwarded while this is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    @BindView(R.id.map)
    MapView map;
    AMap aMap;
    /**
     * Local copy of Main_Fragment_2.datas; marker matching, the bottom panel and the send dialog
     * all index into it by position.
     */
    public List<Bean_Fr2_list> datas = new ArrayList<>();
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.iv_send)
    ImageView iv_send;
    Dialog_SendMsg dialog_send;
    /**
     * Index into datas of the entry shown in the bottom panel; setBottom writes it, and the send
     * callback and send icon read it.
     */
    int selectPosition = 0;

    @Override
    protected void initView() {
        bindView(R.layout.act_location);
        // The MapView must get onCreate with the saved state before getMap is used and before the
        // other lifecycle calls forwarded below.
        map.onCreate(getBundle());
        aMap = map.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//是否显示定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);//是否显示缩放按钮
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomGesturesEnabled(true);//是否可通过手势调整缩放级别
        aMap.getUiSettings().setScrollGesturesEnabled(true);//是否可通过手势平移
        aMap.getUiSettings().setRotateGesturesEnabled(true);//是否可通过手势旋转

        aMap.getUiSettings().setTiltGesturesEnabled(true); // 设置地图是否可以倾斜
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(12);
        aMap.moveCamera(cameraUpdate);//放大地图到12
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));//定位图标
        // Alpha 00 makes the stroke and fill fully transparent, and the stroke width is zero, so
        // only the custom icon is drawn, with no accuracy circle around it.
        myLocationStyle.strokeColor(Color.parseColor("#00ffffff"));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.parseColor("#00ffffff"));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style


        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();

        // The listener is set and the options applied before startLocation, so the first fix
        // already uses high accuracy and reaches onLocationChanged.
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

        dialog_send = new Dialog_SendMsg(this);
        dialog_send.setOnSendListener(new Dialog_SendMsg.OnSendListener() {
            @Override
            public void sendMSG(final String s) {
                // The form body holds the stored login token, the sender_idx of the entry selected
                // when Send is pressed, and the typed text s.
                Map params = new HashMap<>();
                params.put("token", SPUtils.get(getApplicationContext(), "TOKEN", "").toString());
                params.put("sender_idx", datas.get(selectPosition).getSender_idx()+""
                );
                params.put("content", s);
                HttpUtils.httpPost(getApplicationContext(), 0, URL.chargechat, params, new SimpleResponseListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        super.onSucceed(what, response);
                        // On an HTTP success the reply is parsed as JSON and its message field is
                        // shown as the toast text.
                        Toast.makeText(Act_Location.this.getApplicationContext(), JSON.parseObject(response.get().toString()).getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        super.onFailed(what, response);
                        Toast.makeText(Act_Location.this.getApplicationContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sex "1" is shown as male and any other value as female; the price line comes
                // from a string resource.
                if ("1".equals(datas.get(selectPosition).getSex())) {
                    dialog_send.ShowInfo(datas.get(selectPosition).getName() + "(男 " + datas.get(selectPosition).getAge() + "岁)", getString(R.string.sendMsgPrice));
                } else {
                    dialog_send.ShowInfo(datas.get(selectPosition).getName() + "(女 " + datas.get(selectPosition).getAge() + "岁)", getString(R.string.sendMsgPrice));
                }
            }
        });
    }

    @Override
    protected void initData() {
        Log.i("TAG", "initData: " + JSON.toJSONString(Main_Fragment_2.datas));
        // The entries are copied at this moment, so entries added to or removed from the
        // fragment's list later are not seen here.
        datas.addAll(Main_Fragment_2.datas);
        for (int i = 0; i < datas.size(); i++) {
            // Latitude and longitude are stored as strings and parsed here; a non-numeric value
            // throws NumberFormatException.
            addMarker(
                    Double.parseDouble(datas.get(i).getLat()),
                    Double.parseDouble(datas.get(i).getLon()),
                    datas.get(i).getPhoto());
        }
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // marker 对象被点击时回调的接口
                // 返回 true 则表示接口已响应事件，否则返回false
                for (int i = 0; i < datas.size(); i++) {
                    // A tapped marker is matched to its entry by turning its position doubles into
                    // strings and comparing them with the stored text, e.g. 31.2 matches "31.2".
                    // setBottom runs for each match, so if several entries match, the last one
                    // stays shown.
                    if ((marker.getPosition().longitude + "").equals(datas.get(i).getLon())
                            && (marker.getPosition().latitude + "").equals(datas.get(i).getLat())) {
                        setBottom(i);
                    }
                }
                return true;
            }
        });
        // The panel starts on entry 0, so datas must hold at least one item here.
        setBottom(0);
    }

    /**
     * Stores the index and fills the panel from that entry. The photo and name lines are only
     * updated when the photo or sex value is non-empty, so an empty value leaves the previous
     * entry's image or name in place.
     */
    private void setBottom(int i) {
        selectPosition = i;
        if (!TextUtils.isEmpty(datas.get(selectPosition).getPhoto()))
            Picasso.with(getApplicationContext()).load(datas.get(selectPosition).getPhoto()).into(iv_head);
        if (!TextUtils.isEmpty(datas.get(selectPosition).getSex())) {
            if (datas.get(selectPosition).getSex().equals("1")) {
                tv_name.setText(datas.get(selectPosition).getName() + " ( 男 " + datas.get(selectPosition).getAge() + "岁 ) ");
                tv_name.setTextColor(Color.parseColor("#303F9F"));
            } else {
                tv_name.setText(datas.get(selectPosition).getName() + " ( 女 " + datas.get(selectPosition).getAge() + "岁 ) ");
                tv_name.setTextColor(Color.parseColor("#FF4081"));
            }
        }
        tv_des.setText(datas.get(selectPosition).getContent());
        // The distance is shown as stored with a km suffix, e.g. a distance of 2.5 shows as "2.5
        // km".
        tv_distance.setText(datas.get(selectPosition).getDistance() + " km");
    }

    /**
     * A marker is only added after Picasso has loaded the photo into the inflated marker layout.
     * An entry with an empty url or a failed load gets no marker, and markers appear one by one as
     * their loads finish.
     */
    private void addMarker(final double lat, double lon, String url) {
        final LatLng latLng = new LatLng(lat, lon);
        final View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.marker, null);
        //将view生成bitmap
        if (!TextUtils.isEmpty(url)) {
            // The photo is resized to 100 by 100 pixels before it is placed in the civ image of
            // the marker layout.
            Picasso.with(getApplicationContext()).load(url).resize(100, 100).into((ImageView) v.findViewById(R.id.civ), new Callback() {
                @Override
                public void onSuccess() {
                    // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the
                    // marker points down at the spot.
                    final MarkerOptions options = new MarkerOptions()
                            .anchor(0.5f, 1f).position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(v)));
                    aMap.addMarker(options);
                }

                @Override
                public void onError() {

                }
            });
        }

    }

    /**
     * Renders a view that has no parent, such as the inflated marker layout. The UNSPECIFIED specs
     * let it take its natural size; it is then laid out at that size from the origin, and its
     * drawing cache is returned.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // Error code 0 marks a successful fix; fixes with any other code are dropped.
            if (aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            }
        }
    }

    /**
     * onResume, onPause, onSaveInstanceState and onDestroy are each forwarded to the MapView, so
     * its rendering and saved state follow the activity's lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }
}
