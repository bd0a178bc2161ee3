/*
 * Butter Knife binding for AgreementActicity. The constructor finds the title view and the back
 * area, throwing if either is missing, and sends debounced clicks to onBac. unbind clears both and
 * detaches the listener.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class AgreementActicity_ViewBinding<T extends AgreementActicity> implements Unbinder {
  protected T target;

  private View bacRelaView;

  @UiThread
  public AgreementActicity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_tv_base, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bac_rela, "method 'onBac'");
    bacRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBac();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    bacRelaView.setOnClickListener(null);
    bacRelaView = null;

    this.target = null;
  }
}
