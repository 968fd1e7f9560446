/*
 * Butter Knife binding that gives Fragment_Photo an ImageView, a ProgressBar and a PhotoView from
 * its view, and clears all three on unbind.
 */
package com.solrinix.www.msr.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.solrinix.www.msr.R;

public class Fragment_Photo_ViewBinding<T extends Fragment_Photo> implements Unbinder {
  protected T target;

  @UiThread
  public Fragment_Photo_ViewBinding(T target, View source) {
    this.target = target;

    // All three views are required; a missing id or wrong type fails at bind time.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.pv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'pv'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.pb = null;
    target.pv = null;

    this.target = null;
  }
}
