/*
 * Holds app settings: two switches saved in SPUtils under IS_ZD and IS_XL, an update check, an
 * about page and logout. goUpdata posts to URL.updata and compares the returned versionCode with a
 * fixed string. On a match it shows a toast, and otherwise it opens Dialog_Updata. logOut clears
 * all preferences, closes this screen and the main activity, then opens login.
 */
package com.solrinix.www.msr.Activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.MainActivity;
import com.solrinix.www.msr.Model.updataBean;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.Dialog_Updata;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

public class Act_Setting extends BaseActivity {


    Dialog_Updata dialog_updata;
    ProgressDialog dialog_progress;

    @BindView(R.id.s_zd)
    Switch s_zd;
    @BindView(R.id.s_xl)
    Switch s_xl;


    @Override
    protected void initView() {
        bindView(R.layout.act_setting);
        dialog_progress = new ProgressDialog(this);
        // The progress dialog is shown in onStart and dismissed in onFinish, so it can't be closed
        // by hand in between.
        dialog_progress.setCancelable(false);
        dialog_progress.setMessage("正在检查更新请稍候...");
    }

    @Override
    protected void initData() {
        // Both switches default to on when no value is stored. They are set before their listeners
        // are attached, so the initial state isn't written back.
        boolean is_zd = (boolean) SPUtils.get(getApplicationContext(), "IS_ZD", true);
        if (is_zd) {
            s_zd.setChecked(true);
        } else {
            s_zd.setChecked(false);
        }
        boolean is_xl = (boolean) SPUtils.get(getApplicationContext(), "IS_XL", true);
        if (is_xl) {
            s_xl.setChecked(true);
        } else {
            s_xl.setChecked(false);
        }
        s_zd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put(getApplicationContext(), "IS_ZD", isChecked);
            }
        });
        s_xl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put(getApplicationContext(), "IS_XL", isChecked);
            }
        });
    }


    public void goAboutUs(View view) {
        StartAct(Act_AboutUs.class, null);
    }

    public void goUpdata(View view) {
        HashMap map = new HashMap();
        // The request is sent with an empty parameter map.
        HttpUtils.httpPost(getApplicationContext(), 0, URL.updata, map, new OnResponseListener() {

            @Override
            public void onStart(int what) {
                dialog_progress.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                updataBean bean = JSON.parseObject(response.get().toString(), updataBean.class);
                // Only an exact string match counts as up to date. Any other returned version
                // opens the update dialog.
                if (bean.getVersionCode().equals("1.2.0.2")) {
                    Toast.makeText(getApplicationContext(), "当前是最新版本", Toast.LENGTH_LONG).show();
                } else {
                    // Necessary "1" is a forced update: the dialog can't be cancelled.
                    if ("1".equals(bean.getNecessary())) {
                        dialog_updata = new Dialog_Updata(Act_Setting.this, false, "更新版本 v " + bean.getVersionCode(), bean.getBUG(), bean.getUrl());
                    } else {
                        dialog_updata = new Dialog_Updata(Act_Setting.this, true, "更新版本 v " + bean.getVersionCode(), bean.getBUG(), bean.getUrl());
                    }
                    dialog_updata.show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(Act_Setting.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after both success and failure, so the progress dialog is
                // dismissed either way.
                dialog_progress.dismiss();
            }
        });
    }

    public void logOut(View view) {
        // Clearing removes the token and both switch values, so the switches show on again the
        // next time.
        SPUtils.clear(getApplicationContext());
        FinishAct(this);
        // The main activity is reached through the static MainActivity.context.
        MainActivity.context.FinishAct(MainActivity.context);
        StartAct(Act_Login.class, null);
    }



}
