/*
 * Binds and releases the three advertisement views of Act_Start. The constructor looks up each
 * required view by id in the source view and stores it in the target's field. unbind clears those
 * fields and the target reference, so a second unbind throws IllegalStateException because the
 * target is already null.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Act_Start_ViewBinding<T extends Act_Start> implements Unbinder {
  protected T target;

  @UiThread
  public Act_Start_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_ad = null;
    target.tv_go = null;
    target.iv_ad = null;

    this.target = null;
  }
}
