/*
 * Butter Knife binding for Act_PersonInfo: tv_sex and tv_age are bound as TextViews and et_name
 * and et_sign as EditTexts, and unbind nulls all four before dropping the target.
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

public class Act_PersonInfo_ViewBinding<T extends Act_PersonInfo> implements Unbinder {
  protected T target;

  @UiThread
  public Act_PersonInfo_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or belongs to another view type, so
    // the layout and these field types must stay in step.
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_sign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'et_sign'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; afterwards target is null and another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sex = null;
    target.tv_age = null;
    target.et_name = null;
    target.et_sign = null;

    this.target = null;
  }
}
