/*
 * Fills the lv and srl fields of a Main_Fragment_3 with views found by id in the source view, and
 * nulls them on unbind. The lookup fails when an id is missing or names a view of another type. A
 * second unbind throws, because target is already null.
 */
package com.solrinix.www.msr.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;
import com.solrinix.www.msr.View.SRL;

public class Main_Fragment_3_ViewBinding<T extends Main_Fragment_3> implements Unbinder {
  protected T target;

  @UiThread
  public Main_Fragment_3_ViewBinding(T target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SRL.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv = null;
    target.srl = null;

    this.target = null;
  }
}
