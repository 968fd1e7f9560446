/*
 * Butter Knife binding that sets Act_Login's phone field, code field and get-code text view from
 * the layout, and clears them on unbind.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Act_Login_ViewBinding<T extends Act_Login> implements Unbinder {
  protected T target;

  @UiThread
  public Act_Login_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups fail immediately when an id is absent or the view has a different type.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_getcode = Utils.findRequiredViewAsType(source, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.et_code = null;
    target.tv_getcode = null;

    this.target = null;
  }
}
