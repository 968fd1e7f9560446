/*
 * Logs a user in with a phone number and a code sent by SMS. getCode asks the server to send the
 * code and shows the server's reply message. doLogin posts phone, code and, when known, the
 * current location. It then stores the returned token in shared preferences under TOKEN and opens
 * either the profile screen for new users or the main screen before closing itself.
 */
package com.solrinix.www.msr.Activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.MainActivity;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号 + 短信验证码。新用户先去完善资料。
 */
public class Act_Login extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;

    @Override
    protected void initView() {
        bindView(R.layout.act_login);
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks only that a number was entered; any other check is left to the server, whose message
     * is shown as the result.
     */
    public void getCode(View view) {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        HttpUtils.httpPost(getApplicationContext(), 0, URL.sendMsg, map, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                Toast.makeText(Act_Login.this, JSON.parseObject(response.get().toString()).getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                Toast.makeText(Act_Login.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void doLogin(View view) {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // getLoacation may return null; then lat and long are left out of the request.
        AMapLocation location = getLoacation();
        if (location != null) {
            map.put("lat", location.getLatitude() + "");
            map.put("long", location.getLongitude() + "");
        }
        HttpUtils.httpPost(getApplicationContext(), 0, URL.login, map, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                JSONObject json = JSON.parseObject(response.get().toString());
                // Only code 103 counts as a successful login; any other code shows the server's
                // message and keeps the user on this screen.
                if (103 != json.getInteger("code")) {
                    Toast.makeText(Act_Login.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The token saved here is what other screens, such as the chat screen, read back
                // from TOKEN for their requests.
                SPUtils.put(getApplicationContext(), "TOKEN", json.getString("token"));
                // Only isnew equal to "1" leads to the profile screen with NeedCleanInfo set; any
                // other value, including a missing field, goes to MainActivity.
                if ("1".equals(json.getString("isnew"))) {
                    SPUtils.put(getApplicationContext(), "NeedCleanInfo", true);
                    StartAct(Act_PersonInfo.class, null);
                } else {
                    StartAct(MainActivity.class, null);
                }
                // The login screen is finished after either start, so pressing back does not
                // return to it.
                FinishAct(Act_Login.this);
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                Toast.makeText(Act_Login.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
