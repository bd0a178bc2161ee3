/*
 * Binds SearchLiveActivity's recycler view and search box by id and wires clicks on the back area
 * to bacView. unbind clears both fields, removes the click listener and drops the target. After
 * that, a second call throws IllegalStateException.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class SearchLiveActivity_ViewBinding<T extends SearchLiveActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listener.
   */
  private View bacRelaView;

  @UiThread
  public SearchLiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Uses the id et_sea, the same id as LiveActivity's search box, whose click opens this screen.
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_sea, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bac_rela, "method 'bacView'");
    bacRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bacView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.editText = null;

    bacRelaView.setOnClickListener(null);
    bacRelaView = null;

    this.target = null;
  }
}
