/*
 * Looks up the grid and the empty-state text by id and stores them in a LiveListFrg, failing at
 * once if either is missing or of the wrong type; unbind clears both fields and the target, and a
 * second unbind throws.
 */
package com.talbenix.knowi.ui.frgement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class LiveListFrg_ViewBinding<T extends LiveListFrg> implements Unbinder {
  protected T target;

  @UiThread
  public LiveListFrg_ViewBinding(T target, View source) {
    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", RecyclerView.class);
    target.no_data_img = Utils.findRequiredViewAsType(source, R.id.no_data_img, "field 'no_data_img'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRecyclerView = null;
    target.no_data_img = null;

    // Nulled last so the guard above catches a repeat call.
    this.target = null;
  }
}
