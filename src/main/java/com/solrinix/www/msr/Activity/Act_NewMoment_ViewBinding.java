/*
 * Butter Knife binding that fills Act_NewMoment's grid view and text input from the layout and
 * nulls them on unbind.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Act_NewMoment_ViewBinding<T extends Act_NewMoment> implements Unbinder {
  protected T target;

  @UiThread
  public Act_NewMoment_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required; a missing id or wrong view type fails at bind time.
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv = null;
    target.et = null;

    this.target = null;
  }
}
