/*
 * Butter Knife binding that gives Act_ShowMorePhoto its ViewPager, index text and title text, and
 * clears them on unbind.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Act_ShowMorePhoto_ViewBinding<T extends Act_ShowMorePhoto> implements Unbinder {
  protected T target;

  @UiThread
  public Act_ShowMorePhoto_ViewBinding(T target, View source) {
    this.target = target;

    // This is the support-library ViewPager; the layout must use the same class or the typed
    // lookup fails.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeat calls throw because the first unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.tv_index = null;
    target.tv_title = null;

    this.target = null;
  }
}
