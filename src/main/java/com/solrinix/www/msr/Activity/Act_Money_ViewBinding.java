/*
 * Binds Act_Money's hlv, cb_zfb and cb_wx fields to their views by id. The constructor looks each
 * one up in source, and unbind sets them back to null. A second unbind throws
 * IllegalStateException, because the first call clears target.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;
import com.solrinix.www.msr.View.HorizontalListView;

public class Act_Money_ViewBinding<T extends Act_Money> implements Unbinder {
  protected T target;

  @UiThread
  public Act_Money_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has a view of another type, so the
    // layout must contain all three.
    target.hlv = Utils.findRequiredViewAsType(source, R.id.hlv, "field 'hlv'", HorizontalListView.class);
    target.cb_zfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cb_zfb'", CheckBox.class);
    target.cb_wx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cb_wx'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hlv = null;
    target.cb_zfb = null;
    target.cb_wx = null;

    this.target = null;
  }
}
