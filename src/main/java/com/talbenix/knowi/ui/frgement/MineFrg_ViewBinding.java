/*
 * Binds MineFrg to its layout. web_view is assigned from source, and the exit_login and stat views
 * get debounced click listeners that call target.exitLogin() and target.stat(). Both views are
 * remembered so unbind() can detach their listeners. unbind() then nulls everything and throws if
 * called again.
 */
package com.talbenix.knowi.ui.frgement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class MineFrg_ViewBinding<T extends MineFrg> implements Unbinder {
  protected T target;

  private View exitLoginView;

  private View statView;

  @UiThread
  public MineFrg_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    // findRequiredView throws when the id is not in source, and the quoted text naming the method
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.exit_login, "method 'exitLogin'");
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.stat, "method 'stat'");
    statView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web_view = null;

    // The anonymous listener holds target, so clearing it stops the view from keeping the fragment
    // reachable.
    exitLoginView.setOnClickListener(null);
    exitLoginView = null;
    statView.setOnClickListener(null);
    statView = null;

    this.target = null;
  }
}
