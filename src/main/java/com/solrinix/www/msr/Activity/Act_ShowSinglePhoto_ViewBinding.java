/*
 * Butter Knife binding that gives Act_ShowSinglePhoto a PhotoView from the picture selector
 * library and a title text, clearing both on unbind.
 */
package com.solrinix.www.msr.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.solrinix.www.msr.R;

public class Act_ShowSinglePhoto_ViewBinding<T extends Act_ShowSinglePhoto> implements Unbinder {
  protected T target;

  @UiThread
  public Act_ShowSinglePhoto_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must declare this same PhotoView class at pv, or the typed lookup fails.
    target.pv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'pv'", PhotoView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pv = null;
    target.tv_title = null;

    this.target = null;
  }
}
