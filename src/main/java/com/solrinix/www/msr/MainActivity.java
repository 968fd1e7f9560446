/*
 * Main screen that hosts five tab fragments in R.id.content and switches them by hiding the
 * others. initView binds the layout and preselects tabs 4, 2 and 0, so fragments 5 and 3 exist
 * hidden and fragment 1 is shown. initData sends two posts. One fetches notices with the saved
 * token and shows Dialog_Info when the list is non-empty. The other is an update check that shows
 * Dialog_Updata when the server version differs from the built-in one. The back key must be
 * pressed twice within 2000 ms to kill the process.
 */
package com.solrinix.www.msr;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.Fragment.Main_Fragment_1;
import com.solrinix.www.msr.Fragment.Main_Fragment_2;
import com.solrinix.www.msr.Fragment.Main_Fragment_3;
import com.solrinix.www.msr.Fragment.Main_Fragment_4;
import com.solrinix.www.msr.Fragment.Main_Fragment_5;
import com.solrinix.www.msr.Model.NoticeBean;
import com.solrinix.www.msr.Model.updataBean;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.Dialog_Info;
import com.solrinix.www.msr.View.Dialog_Updata;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    /**
     * Static handle to the running instance, assigned in initView. The exit toast uses it as its
     * context.
     */
    public static MainActivity context;
    FragmentManager manager;
    FragmentTransaction transaction;
    /**
     * Each fragment is created only by setSelect, so it stays null until its tab is first
     * selected. f_1 and f_5 are used directly in onResume and onActivityResult.
     */
    Fragment f_1,f_2,f_3,f_4,f_5;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindViews({R.id.tab_text_1,R.id.tab_text_2,R.id.tab_text_3,R.id.tab_text_4,R.id.tab_text_5})
    List<TextView> bottomTexts;//选中或未选中时对应的字体颜色
    @BindViews({R.id.img_tab_1,R.id.img_tab_2,R.id.img_tab_3,R.id.img_tab_4,R.id.img_tab_5})
    List<ImageView> bottomImags;//选中或未选中时对应的图标
    @Override
    protected void initView() {

        bindView(R.layout.activity_main);
        context=this;
        // Each call hides all existing fragments. After 4, 2 and 0, fragments 5 and 3 are added
        // but hidden, fragment 1 is visible and only tab 0 is highlighted.
        setSelect(4);
        setSelect(2);
        setSelect(0);
    }
    /**
     * Resets all five tabs to the unselected colour and icon. setSelect calls it first and then
     * restyles only the chosen index.
     */
    private void initTabs(){
        bottomTexts.get(0).setTextColor(getResources().getColor(R.color.Main_tabSelect_0));
        bottomTexts.get(1).setTextColor(getResources().getColor(R.color.Main_tabSelect_0));
        bottomTexts.get(2).setTextColor(getResources().getColor(R.color.Main_tabSelect_0));
        bottomTexts.get(3).setTextColor(getResources().getColor(R.color.Main_tabSelect_0));
        bottomTexts.get(4).setTextColor(getResources().getColor(R.color.Main_tabSelect_0));
        bottomImags.get(0).setImageResource(R.drawable.main_tab_1_0);
        bottomImags.get(1).setImageResource(R.drawable.main_tab_2_0);
        bottomImags.get(2).setImageResource(R.drawable.main_tab_3_0);
        bottomImags.get(3).setImageResource(R.drawable.main_tab_4_0);
        bottomImags.get(4).setImageResource(R.drawable.main_tab_5_0);
    }
    @Override
    protected void initData() {
        Map<String, String> maps = new HashMap<>();
        // The token is read from SPUtils under "TOKEN" with "" as the default, then turned into a
        // string.
        maps.put("token", SPUtils.get(getApplicationContext(), "TOKEN", "").toString());
        // 1313 is the request id handed back as what. This listener overrides only onSucceed, so
        // failures get the library's default handling.
        HttpUtils.httpPost(getApplicationContext(), 1313, URL.notice, maps, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                // The body must be a JSON array of NoticeBean. An empty array shows no dialog.
                List<NoticeBean> noticeBeans = JSON.parseArray(response.get().toString(),NoticeBean.class);
                if(noticeBeans.size()!=0){
                    new Dialog_Info(MainActivity.this,noticeBeans).show();
                }
            }
        });
        HashMap<String,String> map = new HashMap<>();
        // Update check with id 1212 and no parameters. Unlike the notice request, failures here
        // show a toast.
        HttpUtils.httpPost(getApplicationContext(), 1212, URL.updata, map, new OnResponseListener() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        Log.i("TAG","onSucceed: "+response.get());
                        updataBean bean = JSON.parseObject(response.get().toString(),updataBean.class);
                        if(!bean.getVersionCode().equals("1.2.0.2")){
                            // Dialog_Updata gets false when necessary equals "1" and true
                            // otherwise. Writing "1".equals avoids a NullPointerException if
                            // necessary is null.
                            if("1".equals(bean.getNecessary())){
                                dialog_updata = new Dialog_Updata(MainActivity.this,false,"更新版本 v "+bean.getVersionCode(),bean.getBUG(),bean.getUrl());
                            }else{
                                dialog_updata = new Dialog_Updata(MainActivity.this,true,"更新版本 v "+bean.getVersionCode(),bean.getBUG(),bean.getUrl());
                            }
                            dialog_updata.show();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        Toast.makeText(getApplicationContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                }
        );
    }
    /**
     * Holds the most recently created update dialog.
     */
    Dialog_Updata dialog_updata;

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded by hand so the first tab runs its resume logic each time this screen returns.
        // f_1 was created in initView, before the first onResume.
        f_1.onResume();
    }

    /**
     * Referenced from the layout's onClick. Ids ll_1 to ll_5 map to indexes 0 to 4, and any other
     * id does nothing.
     */
    public void setTab(View view) {
        switch (view.getId()) {
            case R.id.ll_1:
                setSelect(0);
                break;
            case R.id.ll_2:
                setSelect(1);
                break;
            case R.id.ll_3:
                setSelect(2);
                break;
            case R.id.ll_4:
                setSelect(3);
                break;
            case R.id.ll_5:
                setSelect(4);
                break;
        }
    }

    private void setSelect(int i) {
        initTabs();
        // A fresh transaction on each call hides every existing fragment and then adds or shows
        // the target, so one fragment is visible.
        manager=getSupportFragmentManager();
        transaction=manager.beginTransaction();
        if(f_1!=null)
            transaction.hide(f_1);
        if(f_2!=null)
            transaction.hide(f_2);
        if(f_3!=null)
            transaction.hide(f_3);
        if(f_4!=null)
            transaction.hide(f_4);
        if(f_5!=null)
            transaction.hide(f_5);
        switch (i) {
            case 0:
                if(f_1==null){
                    f_1=new Main_Fragment_1();
                    transaction.add(R.id.content,f_1);
                }else{
                    transaction.show(f_1);
                }
                bottomTexts.get(0).setTextColor(getResources().getColor(R.color.Main_tabSelect_1));
                bottomImags.get(0).setImageResource(R.drawable.main_tab_1_1);
                break;
            case 1:
                if(f_2==null){
                    f_2=new Main_Fragment_2();
                    transaction.add(R.id.content,f_2);
                }else{
                    transaction.show(f_2);
                }
                bottomTexts.get(1).setTextColor(getResources().getColor(R.color.Main_tabSelect_1));
                bottomImags.get(1).setImageResource(R.drawable.main_tab_2_1);
                break;
            case 2:
                if(f_3==null){
                    f_3=new Main_Fragment_3();
                    transaction.add(R.id.content,f_3);
                }else{
                    transaction.show(f_3);
                }
                bottomTexts.get(2).setTextColor(getResources().getColor(R.color.Main_tabSelect_1));
                bottomImags.get(2).setImageResource(R.drawable.main_tab_3_1);
                break;
            case 3:
                if(f_4==null){
                    f_4=new Main_Fragment_4();
                    transaction.add(R.id.content,f_4);
                }else{
                    transaction.show(f_4);
                }
                bottomTexts.get(3).setTextColor(getResources().getColor(R.color.Main_tabSelect_1));
                bottomImags.get(3).setImageResource(R.drawable.main_tab_4_1);
                break;
            case 4:
                if(f_5==null){
                    f_5=new Main_Fragment_5();
                    transaction.add(R.id.content,f_5);
                }else{
                    transaction.show(f_5);
                }
                bottomTexts.get(4).setTextColor(getResources().getColor(R.color.Main_tabSelect_1));
                bottomImags.get(4).setImageResource(R.drawable.main_tab_5_1);
                break;
        }
        // Committing with allowed state loss avoids an exception when called after state is saved,
        // but the switch may then not survive a restore.
        transaction.commitAllowingStateLoss();
    }
    /**
     * 0 hides the badge. Any other value, including a negative one, is shown as text; for example
     * 3 displays "3".
     */
    public void setNum(int num){
        if(num==0){
            tv_num.setVisibility(View.GONE);
        }else{
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(""+num);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to f_5. This throws if tab 4 was never created, but initView
        // always creates it.
        f_5.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Static flag that a Timer thread clears 2000 ms after the first back press.
     */
    private static Boolean isExit = false;

    /**
     * 连按两次退出操作
     */
    private void exitBy2Click() {
        // The first press arms the flag and shows a toast. A second press before the timer clears
        // it finishes the screen, kills the process and exits the VM.
        if (!isExit) {
            isExit = true;
            Toast.makeText(context,"再按一次退出App,退出App将无法及时获取新的消息",Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; //取消退出
                }
            }, 2000);
        } else {
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never just pops this screen.
        exitBy2Click();
    }
}
