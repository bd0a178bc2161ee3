/*
 * Butter Knife binding for ChooseShopFrg: the constructor finds the grid and the empty-list notice
 * by id and stores them in the fragment, and unbind clears both fields. A lookup throws if a view
 * is missing or of the wrong type, and a second unbind throws IllegalStateException.
 */
package com.talbenix.knowi.ui.frgement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class ChooseShopFrg_ViewBinding<T extends ChooseShopFrg> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseShopFrg_ViewBinding(T target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    target.no_data_img = Utils.findRequiredViewAsType(source, R.id.no_data_img, "field 'no_data_img'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.no_data_img = null;

    this.target = null;
  }
}
