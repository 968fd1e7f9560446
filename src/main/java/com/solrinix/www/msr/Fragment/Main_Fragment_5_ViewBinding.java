/*
 * Finds the fragment's six annotated views by id in the inflated layout and assigns them to its
 * fields, then nulls them on unbind. findRequiredViewAsType fails if a view is missing or of
 * another type, with the field name in the message.
 */
package com.solrinix.www.msr.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Main_Fragment_5_ViewBinding<T extends Main_Fragment_5> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public Main_Fragment_5_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.ll_daycheck = Utils.findRequiredViewAsType(source, R.id.ll_daycheck, "field 'll_daycheck'", LinearLayout.class);
    target.ll_rechage = Utils.findRequiredViewAsType(source, R.id.ll_rechage, "field 'll_rechage'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_photo = null;
    target.iv_edit = null;
    target.iv_setting = null;
    target.ll_daycheck = null;
    target.ll_rechage = null;
    target.ll_share = null;

    this.target = null;
  }
}
