package com.solrinix.www.msr.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Main_Fragment_4_ViewBinding<T extends Main_Fragment_4> implements Unbinder {
    protected T target;

    @UiThread
    public Main_Fragment_4_ViewBinding(T target, View source) {
        this.target = target;

        target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
        target.cb_type_1 = Utils.findRequiredViewAsType(source, R.id.cb_type_1, "field 'cb_type_1'", CheckBox.class);
        target.cb_type_2 = Utils.findRequiredViewAsType(source, R.id.cb_type_2, "field 'cb_type_2'", CheckBox.class);
        target.cb_sex_1 = Utils.findRequiredViewAsType(source, R.id.cb_sex_1, "field 'cb_sex_1'", CheckBox.class);
        target.cb_sex_2 = Utils.findRequiredViewAsType(source, R.id.cb_sex_2, "field 'cb_sex_2'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_send = null;
        target.cb_type_1 = null;
        target.cb_type_2 = null;
        target.cb_sex_1 = null;
        target.cb_sex_2 = null;

        this.target = null;
    }
}
