/*
 * Connects HomePage's ButterKnife fields and click handlers to its layout, and releases them in
 * unbind. The constructor finds each required id in the source view, casts it to the field's type
 * and stores it on the target. Three views also get a debouncing listener that forwards to
 * bacView, att or joinMer. unbind clears the fields, removes those listeners and drops the target.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class HomePage_ViewBinding<T extends HomePage> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  private View bacRelaView;

  /**
   * Kept only so that unbind can remove its listener.
   */
  private View userStatusView;

  private View joinMerView;

  @UiThread
  public HomePage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_follower_tv = Utils.findRequiredViewAsType(source, R.id.user_follower, "field 'user_follower_tv'", TextView.class);
    // user_status is both a bound field and a click target, so the view is found once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.user_status, "field 'status' and method 'att'");
    target.status = Utils.castView(view, R.id.user_status, "field 'status'", TextView.class);
    userStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.att();
      }
    });
    target.bac_img = Utils.findRequiredViewAsType(source, R.id.bac_img, "field 'bac_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bac_rela, "method 'bacView'");
    bacRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bacView();
      }
    });
    view = Utils.findRequiredView(source, R.id.join_mer, "method 'joinMer'");
    joinMerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinMer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.user_img = null;
    target.user_name = null;
    target.user_follower_tv = null;
    target.status = null;
    target.bac_img = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    userStatusView.setOnClickListener(null);
    userStatusView = null;
    bacRelaView.setOnClickListener(null);
    bacRelaView = null;
    joinMerView.setOnClickListener(null);
    joinMerView = null;

    this.target = null;
  }
}
