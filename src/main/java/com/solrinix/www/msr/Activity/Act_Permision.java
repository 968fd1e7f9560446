/*
 * Shows four consent checkboxes and lets the user continue to login only when all of them are
 * ticked. goPermission opens a page with more detail.
 */
package com.solrinix.www.msr.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindViews;

import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.R;

import java.util.List;

public class Act_Permision extends BaseActivity {

    @BindViews({R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4})
    List<CheckBox> cbs;

    @Override
    protected void initView() {
        bindView(R.layout.act_permision);
    }


    @Override
    protected void initData() {

    }

    public void Submit(View view) {
        // One unchecked box is enough to keep isall false, and the loop still visits all boxes.
        boolean isall = true;
        for (int i = 0; i < cbs.size(); i++) {
            if (!cbs.get(i).isChecked()) {
                isall = false;
            }
        }
        if (isall) {
            // The login screen is started before this one is finished.
            StartAct(Act_Login.class, null);
            FinishAct(this);
        } else {
            Toast.makeText(this, "请勾选权限服务内容后继续", Toast.LENGTH_SHORT).show();
        }

    }


    public void goPermission(View view) {
        StartAct(Act_permission_More.class, null);
    }

}
