/*
 * Shows a static about page: initView inflates its layout, and initData does nothing.
 */
package com.solrinix.www.msr.Activity;

import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.R;

/**
 * 关于我们
 */
public class Act_AboutUs extends BaseActivity {

    @Override
    protected void initView() {
        bindView(R.layout.act_aboutus);
    }

    @Override
    protected void initData() {

    }
}
