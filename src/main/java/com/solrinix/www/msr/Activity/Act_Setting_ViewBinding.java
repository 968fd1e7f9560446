/*
 * Looks up the s_zd and s_xl switches by id in the source view and assigns them to the target as
 * required Switch views. unbind sets both fields and the target to null, and a repeated unbind
 * throws IllegalStateException.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Act_Setting_ViewBinding<T extends Act_Setting> implements Unbinder {
  protected T target;

  @UiThread
  public Act_Setting_ViewBinding(T target, View source) {
    this.target = target;

    target.s_zd = Utils.findRequiredViewAsType(source, R.id.s_zd, "field 's_zd'", Switch.class);
    target.s_xl = Utils.findRequiredViewAsType(source, R.id.s_xl, "field 's_xl'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a completed unbind the target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.s_zd = null;
    target.s_xl = null;

    this.target = null;
  }
}
