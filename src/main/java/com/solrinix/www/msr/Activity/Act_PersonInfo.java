/*
 * Edits the profile fields name, signature, sex and age, and saves them with a POST to
 * URL.updateinfo. Sex and age are chosen in two bottom sheet dialogs. The age seek bar writes into
 * both its dialog label and tv_age. The NeedCleanInfo preference is read and removed once in
 * initView. While that flag is set, no fields are filled from user, a successful save opens
 * MainActivity, and leaving the screen without a successful save clears all stored preferences in
 * onDestroy.
 */
package com.solrinix.www.msr.Activity;

import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.Fragment.Main_Fragment_5;
import com.solrinix.www.msr.MainActivity;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.regex.Pattern;

public class Act_PersonInfo extends BaseActivity {


    BottomSheetDialog dialog_sex;
    View view_dialog_selectsex;
    View view_dialog_selectage;

    @BindView(R.id.tv_sex)
    TextView tv_sex;

    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_sign)
    EditText et_sign;
    BottomSheetDialog dialog_age;
    AppCompatSeekBar sb;
    TextView age;
    /**
     * This becomes false only after a successful save, and onDestroy uses it to decide whether to
     * clear all preferences.
     */
    boolean needCleanInfo = false;

    @Override
    protected void initView() {
        bindView(R.layout.act_personinfo);
        needCleanInfo = (boolean) SPUtils.get(getApplicationContext(), "NeedCleanInfo", false);
        // The key is removed right away, so the flag applies to this one opening, and the field
        // keeps the value afterwards.
        SPUtils.remove(getApplicationContext(), "NeedCleanInfo");
        if (!needCleanInfo) {
            et_name.setText(user.getName());
        }
        if (!needCleanInfo) {
            et_sign.setText(user.getContent());

        }
        dialog_sex = new BottomSheetDialog(this);
        view_dialog_selectsex = LayoutInflater.from(this).inflate(R.layout.view_dialog_selectsex, null);
        view_dialog_selectsex.findViewById(R.id.tv_girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
                dialog_sex.dismiss();
            }
        });
        view_dialog_selectsex.findViewById(R.id.tv_boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("男");
                dialog_sex.dismiss();
            }
        });
        dialog_sex.setContentView(view_dialog_selectsex);

        dialog_age = new BottomSheetDialog(this);
        view_dialog_selectage = LayoutInflater.from(this).inflate(R.layout.view_dialog_selectage, null);
        sb = view_dialog_selectage.findViewById(R.id.sb);
        age = view_dialog_selectage.findViewById(R.id.tv_age);
        if (!needCleanInfo) {
            // The age is shown only when it is all digits and not "0". For example "25" sets the
            // label to "25 岁" and the bar to 25. "0" or "" leaves the bar at its layout value,
            // since isNumeric needs at least one digit.
            if (isNumeric(user.getAge()) && !"0".equals(user.getAge())) {
                age.setText(user.getAge() + " 岁");
                sb.setProgress(Integer.parseInt(user.getAge()));
            }
        }

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The dialog label carries the 岁 suffix while tv_age gets the bare number. doSave
                // accepts both forms.
                age.setText(progress + " 岁");
                tv_age.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });
        dialog_age.setContentView(view_dialog_selectage);
        if (!needCleanInfo) {
            // Sex 1 is shown as male, and every other value as female.
            if (1 == user.getSex()) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
        }
    }

    /**
     * True when str is one or more of the characters 0 to 9.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }


    public void selectSex(View view) {
        dialog_sex.show();
    }

    public void selectAge(View view) {
        dialog_age.show();
        // Before any drag, tv_age shows the bar's age, e.g. "20 岁" for a new user. Moving the
        // seek bar replaces it with the bare number.
        tv_age.setText(sb.getProgress() + " 岁");
    }


    @Override
    protected void initData() {
        // This repeats the initView prefill and also sets tv_age, unless the age is "0". Here a
        // sex other than 0 or 1 leaves tv_sex unchanged.
        if (!needCleanInfo) {
            et_name.setText(user.getName());
            et_sign.setText(user.getContent());
            if (user.getSex() == 1) {
                tv_sex.setText("男");
            }
            if (user.getSex() == 0) {
                tv_sex.setText("女");
            }
            if (!user.getAge().equals("0")) {
                tv_age.setText("" + user.getAge());
            }
        }
    }

    public void doSave(View view) {
        // A name that is empty or equals the hint text is rejected.
        if (et_name.getText().toString().trim().equals("请输入昵称")||TextUtils.isEmpty(et_name.getText().toString().trim())){
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        // "未设置" is the placeholder for an unset value. Only that exact text is rejected, so an
        // empty signature still passes the check at 430.
        if (tv_sex.getText().toString().trim().equals("未设置")) {
            Toast.makeText(this, "请设置性别", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tv_age.getText().toString().trim().equals("未设置")) {
            Toast.makeText(this, "请设置年龄", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_sign.getText().toString().trim().equals("未设置")) {
            Toast.makeText(this, "请输入个性签名", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap map = new HashMap();
        map.put("token", (String) SPUtils.get(getApplicationContext(), "TOKEN", ""));
        map.put("name", et_name.getText().toString().trim());
        // The text before 岁 is kept, e.g. "20 岁" gives "20 ", which is trimmed to "20". A bare
        // "20" passes unchanged.
        map.put("age", tv_age.getText().toString().trim().split("岁")[0].trim());
        // Only the exact, untrimmed text 男 sends sex "1", and anything else sends "0".
        if ("男".equals(tv_sex.getText().toString())) {
            map.put("sex", "1");
        } else {
            map.put("sex", "0");
        }
        // Unlike the name, the signature is sent untrimmed.
        map.put("content", et_sign.getText().toString());
        // Keep the token out of the log
        HashMap logMap = new HashMap(map);
        logMap.remove("token");
        Log.i("TAG", "doSave: " + logMap);

        HttpUtils.httpPost(this, 0, URL.updateinfo, map, new OnResponseListener() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                Log.i("TAG", "onSucceed: " + response.get());
                // On first setup, MainActivity is opened and the flag is cleared, so onDestroy
                // keeps the stored login data.
                if (needCleanInfo) {
                    StartAct(MainActivity.class, null);
                    needCleanInfo = false;
                }
                Main_Fragment_5.loadData();
                FinishAct(Act_PersonInfo.this);

            }

            @Override
            public void onFailed(int what, Response response) {
                // On failure the screen stays open and needCleanInfo keeps its value.
                Toast.makeText(Act_PersonInfo.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (needCleanInfo) {
            // This clears every stored preference, including TOKEN, not just profile data.
            SPUtils.clear(getApplicationContext());
        }
    }
}
