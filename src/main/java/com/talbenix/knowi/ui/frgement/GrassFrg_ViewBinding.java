/*
 * Binds GrassFrg's web_view field to the WebView with id web_view inside source. unbind() clears
 * it so the fragment no longer holds the view.
 */
package com.talbenix.knowi.ui.frgement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class GrassFrg_ViewBinding<T extends GrassFrg> implements Unbinder {
  protected T target;

  @UiThread
  public GrassFrg_ViewBinding(T target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target null and throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web_view = null;

    this.target = null;
  }
}
