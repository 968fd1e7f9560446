/*
 * Fills the tabs, vp and tv_new fields of a Main_Fragment_1 with views looked up by id in an
 * inflated source view, and nulls them again on unbind. Construct it on the UI thread before those
 * fields are used. unbind works only once, because it clears target and a second call throws
 * IllegalStateException.
 */
package com.solrinix.www.msr.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Main_Fragment_1_ViewBinding<T extends Main_Fragment_1> implements Unbinder {
  protected T target;

  @UiThread
  public Main_Fragment_1_ViewBinding(T target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tv_new = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tv_new'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.vp = null;
    target.tv_new = null;

    this.target = null;
  }
}
