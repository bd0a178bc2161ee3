/*
 * Binds a LiveActivity to its inflated layout. The constructor looks up twelve required views by
 * resource id and stores them, cast, into the activity's fields. It then puts debounced click
 * listeners on seven more views, and each listener calls one of the activity's handler methods.
 * The listener views are kept in this object's own fields, so unbind can detach every listener and
 * clear every reference, including the target. The constructor must run before the activity uses
 * these fields, and unbind can succeed only once.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;
import com.talbenix.knowi.utils.widet.MyVp;
import com.talbenix.knowi.utils.widet.StickHeadScrollView;

public class LiveActivity_ViewBinding<T extends LiveActivity> implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null to mark the binding as cleared.
   */
  protected T target;

  /**
   * Each click-bound view is kept here because the activity has no field for it, and unbind needs
   * it to remove the listener.
   */
  private View relaView;

  private View relaOneView;

  private View relaTwoView;

  private View relaThreeView;

  private View relaFourView;

  private View bacRelaView;

  private View etSeaView;

  @UiThread
  public LiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // If the id is missing from source or the view is of another class, findRequiredViewAsType
    // throws, and the message includes the quoted description. A layout change therefore fails at
    // bind time instead of leaving a null field.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MyVp.class);
    target.pro_img_one = Utils.findRequiredViewAsType(source, R.id.pro_img_one, "field 'pro_img_one'", ImageView.class);
    target.pro_img_two = Utils.findRequiredViewAsType(source, R.id.pro_img_two, "field 'pro_img_two'", ImageView.class);
    target.pro_img_three = Utils.findRequiredViewAsType(source, R.id.pro_img_three, "field 'pro_img_three'", ImageView.class);
    target.pro_img_four = Utils.findRequiredViewAsType(source, R.id.pro_img_four, "field 'pro_img_four'", ImageView.class);
    target.pro_tv_one = Utils.findRequiredViewAsType(source, R.id.pro_tv_one, "field 'pro_tv_one'", TextView.class);
    target.pro_tv_two = Utils.findRequiredViewAsType(source, R.id.pro_tv_two, "field 'pro_tv_two'", TextView.class);
    target.pro_tv_three = Utils.findRequiredViewAsType(source, R.id.pro_tv_three, "field 'pro_tv_three'", TextView.class);
    target.pro_tv_four = Utils.findRequiredViewAsType(source, R.id.pro_tv_four, "field 'pro_tv_four'", TextView.class);
    // The field is tabLayout, but the view is looked up under the id tb.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tabLayout'", TabLayout.class);
    target.mStickHeadScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mStickHeadScrollView'", StickHeadScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // One local is reused for every click-bound view, so each result is copied into its field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.rela, "method 'goShapCar'");
    relaView = view;
    // The debouncing listener ignores clicks that come soon after an accepted one, so a quick
    // double tap calls goShapCar only once. The clicked view p0 is not passed on, because the
    // handler takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShapCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_one, "method 'rela_one'");
    relaOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rela_one();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_two, "method 'rela_two'");
    relaTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rela_two();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_three, "method 'rela_three'");
    relaThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rela_three();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_four, "method 'rela_four'");
    relaFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rela_four();
      }
    });
    view = Utils.findRequiredView(source, R.id.bac_rela, "method 'bacView'");
    bacRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bacView();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_sea, "method 'search'");
    etSeaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, because this.target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields drops the activity's references to the view tree, so the activity must
    // not read them after unbind.
    target.viewpager = null;
    target.pro_img_one = null;
    target.pro_img_two = null;
    target.pro_img_three = null;
    target.pro_img_four = null;
    target.pro_tv_one = null;
    target.pro_tv_two = null;
    target.pro_tv_three = null;
    target.pro_tv_four = null;
    target.tabLayout = null;
    target.mStickHeadScrollView = null;
    target.swipeRefreshLayout = null;

    // Each anonymous listener captures target, so it is removed before the view reference is
    // dropped, or the view would keep the activity reachable.
    relaView.setOnClickListener(null);
    relaView = null;
    relaOneView.setOnClickListener(null);
    relaOneView = null;
    relaTwoView.setOnClickListener(null);
    relaTwoView = null;
    relaThreeView.setOnClickListener(null);
    relaThreeView = null;
    relaFourView.setOnClickListener(null);
    relaFourView = null;
    bacRelaView.setOnClickListener(null);
    bacRelaView = null;
    etSeaView.setOnClickListener(null);
    etSeaView = null;

    // This is cleared last because it is the flag that makes any later unbind call fail.
    this.target = null;
  }
}
