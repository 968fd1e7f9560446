package com.solrinix.www.msr.Fragment;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.BaseFragment;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.Dialog_SendQFMsg;
import com.solrinix.www.msr.View.Dialog_SendQFMsg_;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class Main_Fragment_4 extends BaseFragment {
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.cb_type_1)
    CheckBox cb_type_1;
    @BindView(R.id.cb_type_2)
    CheckBox cb_type_2;
    @BindView(R.id.cb_sex_1)
    CheckBox cb_sex_1;
    @BindView(R.id.cb_sex_2)
    CheckBox cb_sex_2;
    Dialog_SendQFMsg dialog;
    ProgressDialog dialog_progress;
    Dialog_SendQFMsg_ dialog_;

    @Override
    protected int setView() {
        return R.layout.fr_4;
    }

    @Override
    protected void initView() {
        dialog = new Dialog_SendQFMsg(getContext());
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_type_1.isChecked() && !cb_type_2.isChecked()) {
                    Toast.makeText(getContext(), "请选择发送对象", Toast.LENGTH_SHORT).show();
                } else if (!cb_sex_1.isChecked() && !cb_sex_2.isChecked()) {
                    Toast.makeText(getContext(), "请选择发送对象性别", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                }

            }
        });
        dialog_progress = new ProgressDialog(getContext());
        dialog_progress.setMessage("请稍候...");
        dialog.setOnSendMsgListener(new Dialog_SendQFMsg.onSendMsgListener() {
            @Override
            public void sendMSG(String string) {
                Map<String, String> map = new HashMap<>();
                map.put("token", SPUtils.get(getContext(), "TOKEN", "").toString());
                map.put("num", "10");
                if (cb_sex_1.isChecked()) {
                    map.put("sex", "1");
                }
                if (cb_sex_2.isChecked()) {
                    map.put("sex", "0");
                }
                if (cb_type_1.isChecked()) {
                    map.put("type", "1");
                }
                if (cb_type_2.isChecked()) {
                    map.put("type", "0");
                }
                map.put("content", string);
                HttpUtils.httpPost(getContext(), 0, URL.sendMost, map, new OnResponseListener() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        Log.i("TAG", "onSucceed: " + response.get());
                        Toast.makeText(getContext(), JSON.parseObject(response.get().toString()).getString("message"), Toast.LENGTH_SHORT).show();
                        Main_Fragment_5.loadData();
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        Toast.makeText(getContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });
            }
        });
        initCheckBox();
    }

    @Override
    protected void initData() {

    }

    private void initCheckBox() {
        cb_type_1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_type_2.setChecked(false);
                }
            }
        });
        cb_type_2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_type_1.setChecked(false);
                }
            }
        });
        cb_sex_1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_sex_2.setChecked(false);
                }
            }
        });
        cb_sex_2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_sex_1.setChecked(false);
                }
            }
        });
    }
}
