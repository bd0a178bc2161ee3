/*
 * Binds a MainActivity's web view, image view and progress bar to its fields by ID, and makes a
 * debounced click on the view with ID test call target.start(). unbind undoes both, clearing the
 * fields and the listener.
 */
package com.talbenix.knowi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View testView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.test_img, "field 'imageView'", ImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    // The clicked view is kept in testView so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.test, "method 'start'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind sets target to null as its last step, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.imageView = null;
    target.progressbar = null;

    testView.setOnClickListener(null);
    testView = null;

    this.target = null;
  }
}
