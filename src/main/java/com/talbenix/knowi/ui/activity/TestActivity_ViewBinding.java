/*
 * Wires TestActivity to its layout. The constructor stores ll_gift_parent from source on the
 * target, then attaches debounced click listeners to the send and send1 views that call
 * target.send() and target.send1(). unbind() undoes all of it and may run only once. The views are
 * kept in fields so their listeners can be removed.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  private View sendView;

  private View send1View;

  @UiThread
  public TestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout. The
    // quoted text names the field in that error.
    target.ll_gift_parent = Utils.findRequiredViewAsType(source, R.id.ll_gift_parent, "field 'll_gift_parent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.send1, "method 'send1'");
    send1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_gift_parent = null;

    sendView.setOnClickListener(null);
    sendView = null;
    send1View.setOnClickListener(null);
    send1View = null;

    this.target = null;
  }
}
