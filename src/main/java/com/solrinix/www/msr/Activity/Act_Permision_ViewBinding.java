/*
 * Binds the four checkboxes cb_1 to cb_4 of the source view into target.cbs in that order, each
 * looked up as a required CheckBox. unbind sets cbs to null and drops the target, and a second
 * unbind call throws IllegalStateException.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Act_Permision_ViewBinding<T extends Act_Permision> implements Unbinder {
  protected T target;

  @UiThread
  public Act_Permision_ViewBinding(T target, View source) {
    this.target = target;

    target.cbs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'cbs'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'cbs'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'cbs'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb_4, "field 'cbs'", CheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so a repeated call fails here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbs = null;

    this.target = null;
  }
}
