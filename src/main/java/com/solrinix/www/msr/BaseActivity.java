/*
 * Base activity for the app's screens. onCreate sets up NoHttp with a disk cache and locks
 * portrait orientation. It keeps the saved Bundle, calls the subclass's initView, makes the status
 * bar transparent and lays content out full screen, and then calls initData. Subclasses should
 * bind their layout in initView, because initData runs after it. Static state is shared by every
 * screen: the current user, a Context-keyed map of request queues (also used by BaseFragment) and
 * a last known location.
 */
package com.solrinix.www.msr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.solrinix.www.msr.Model.UserBean;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DiskCacheStore;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
    Bundle savedInstanceState;//状态保持
    public static UserBean user;
    public static String intentKEY = "IntentKey";
    /**
     * Filled lazily by getRequestQueue here and in BaseFragment. onDestroy cancels the queue
     * stored under the application context but does not remove its entry.
     */
    public static Map<Context, RequestQueue> map_NohttpQueue = new HashMap<>();
    /**
     * Static, so one value is seen by all activities. It is written only through setLocation.
     */
    private static AMapLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoHttp.initialize(this.getApplicationContext(), new NoHttp.Config().setCacheStore(new DiskCacheStore(this)));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.savedInstanceState = savedInstanceState;
        // initView runs before the window flags and before initData, so views bound here exist by
        // the time data loading starts.
        initView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#00FFFFFF"));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        initData();
    }

    //初始化UI->page
    protected abstract void initView();

    //初始化内容->page
    protected abstract void initData();

    /*---------------------------以下提供的服务---------------------------*/
    public Bundle getBundle() {
        return savedInstanceState;
    }

    //创建一份 nohttp队列
    public static RequestQueue getRequestQueue(Context c) {
        // The first caller for a given Context creates the queue with argument 16; later callers
        // get that same queue. BaseFragment uses 12, so whichever class asks first for a Context
        // decides the queue.
        if (map_NohttpQueue.get(c) == null) {
            map_NohttpQueue.put(c, NoHttp.newRequestQueue(16));
            return map_NohttpQueue.get(c);
        } else {
            return map_NohttpQueue.get(c);
        }
    }

    //便捷绑定
    public void bindView(int layoutId) {
        setContentView(layoutId);
        ButterKnife.bind(this);
    }

    //页面跳转
    public void StartAct(Class<?> tarAct, @Nullable Object data) {
        Intent intent = new Intent(getApplicationContext(), tarAct);
        // The cast lets a null data object through, but a non-Serializable object throws
        // ClassCastException here.
        intent.putExtra(intentKEY, (Serializable) data);
        startActivity(intent);
    }

    //销毁当前页面
    public void FinishAct(BaseActivity act) {
        act.finish();
    }

    /**
     * The View parameter is ignored; the signature lets a layout's onClick attribute close the
     * current screen.
     */
    public void FinishAct(View view) {
        FinishAct(this);
    }

    //销毁APP
    public void FinishAPP() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the queue stored under the application context is cancelled. Queues keyed by the
        // activity itself are left running.
        if (map_NohttpQueue.get(getApplicationContext()) != null)
            map_NohttpQueue.get(getApplicationContext()).cancelAll();
        System.gc();
    }

    public AMapLocation getLoacation() {
        return location;
    }
    public boolean setLocation(AMapLocation loc){
        // A fix is rejected if either coordinate is exactly 0. For example, lat 0 with lng 116.4
        // returns false and keeps the previous location. A null loc throws here.
        if(loc.getLatitude()!=0&&loc.getLongitude()!=0) {
            location = loc;
            return true;
        }else{
            return false;
        }
    }
}
