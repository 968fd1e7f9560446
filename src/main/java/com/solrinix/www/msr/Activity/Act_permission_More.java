/*
 * Screen that only inflates its layout in initView; initData does nothing.
 */
package com.solrinix.www.msr.Activity;

import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.R;

public class Act_permission_More extends BaseActivity {
    @Override
    protected void initView() {
        bindView(R.layout.act_permission_more);
    }

    @Override
    protected void initData() {


    }
}
