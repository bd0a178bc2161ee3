/*
 * Butter Knife binding for WeclActivity. The constructor finds the required wec_img view in source
 * and routes its debounced clicks to target.goMain. It keeps that view so unbind can detach the
 * listener. A second unbind throws IllegalStateException, because the first clears target.
 */
package com.talbenix.knowi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeclActivity_ViewBinding<T extends WeclActivity> implements Unbinder {
  protected T target;

  private View wecImgView;

  @UiThread
  public WeclActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wec_img, "method 'goMain'");
    wecImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    wecImgView.setOnClickListener(null);
    wecImgView = null;

    this.target = null;
  }
}
