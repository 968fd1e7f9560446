/*
 * Butter Knife binding for Act_Location: the constructor looks up the map, head image, name,
 * description, distance and send views by id and stores them on the target, and unbind nulls all
 * six and then drops the target.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.solrinix.www.msr.R;

public class Act_Location_ViewBinding<T extends Act_Location> implements Unbinder {
  protected T target;

  @UiThread
  public Act_Location_ViewBinding(T target, View source) {
    this.target = target;

    // MapView comes from the AMap SDK; like the others it must be in the layout with this exact
    // type, or binding fails.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.iv_send = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'iv_send'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.map = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_des = null;
    target.tv_distance = null;
    target.iv_send = null;

    this.target = null;
  }
}
