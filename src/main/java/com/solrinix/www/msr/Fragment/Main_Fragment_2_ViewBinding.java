/*
 * Copies the seven views that Main_Fragment_2 marks with BindView from a root view into the
 * fragment's fields, and clears them again in unbind.
 */
package com.solrinix.www.msr.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinix.www.msr.R;

public class Main_Fragment_2_ViewBinding<T extends Main_Fragment_2> implements Unbinder {
  /**
   * Held until unbind, which sets it to null so a second unbind can be detected.
   */
  protected T target;

  @UiThread
  public Main_Fragment_2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so the
    // layout must contain all seven views.
    target.srl_lv = Utils.findRequiredViewAsType(source, R.id.srl_lv, "field 'srl_lv'", SwipeRefreshLayout.class);
    target.srl_gv = Utils.findRequiredViewAsType(source, R.id.srl_gv, "field 'srl_gv'", SwipeRefreshLayout.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    target.iv_top = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl_lv = null;
    target.srl_gv = null;
    target.iv_type = null;
    target.lv = null;
    target.gv = null;
    target.iv_top = null;
    target.iv_map = null;

    // Clearing this marks the binding as used up for the check above.
    this.target = null;
  }
}
