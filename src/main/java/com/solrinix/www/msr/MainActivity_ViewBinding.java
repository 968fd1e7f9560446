/*
 * ButterKnife binding for MainActivity. The constructor looks up each required view in source and
 * stores it on the target. The two lists are built in tab order 1 to 5, so indexes 0 to 4 match
 * those used by setSelect and initTabs. unbind clears the fields and the target, so a binding can
 * be released only once.
 */
package com.solrinix.www.msr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted field
    // name is used only in that error message.
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    // List order defines the indexes MainActivity uses; reordering these ids shifts which tab each
    // index styles.
    target.bottomTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab_text_1, "field 'bottomTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tab_text_2, "field 'bottomTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tab_text_3, "field 'bottomTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tab_text_4, "field 'bottomTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tab_text_5, "field 'bottomTexts'", TextView.class));
    target.bottomImags = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.img_tab_1, "field 'bottomImags'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_tab_2, "field 'bottomImags'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_tab_3, "field 'bottomImags'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_tab_4, "field 'bottomImags'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_tab_5, "field 'bottomImags'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_num = null;
    target.bottomTexts = null;
    target.bottomImags = null;

    // Clearing target is what makes the check above catch repeated calls.
    this.target = null;
  }
}
