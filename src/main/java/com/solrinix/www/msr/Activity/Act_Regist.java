/*
 * Empty screen: initView and initData do nothing, so no layout is bound.
 */
package com.solrinix.www.msr.Activity;

import com.solrinix.www.msr.BaseActivity;

public class Act_Regist  extends BaseActivity {
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }


}
