/*
 * Connects a LiveFrg to its inflated layout. The constructor looks up each bound view by id,
 * stores it in the target's fields, and attaches click listeners that forward to the fragment's
 * tab, cart and product handlers. Each clickable view is also kept in this binder so unbind can
 * detach its listener. unbind clears the target's view fields, removes the listeners and drops the
 * target, and a second call fails because the target is already null. No bound field may be used
 * before construction ends or after unbind.
 */
package com.talbenix.knowi.ui.frgement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class LiveFrg_ViewBinding<T extends LiveFrg> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and treats null as the sign that the bindings
   * are gone.
   */
  protected T target;

  /**
   * These twelve fields keep each clickable view only so unbind can remove its listener; the
   * fragment never reads them.
   */
  private View jxRelaView;

  private View gzRelaView;

  private View cdRelaView;

  private View mrRelaView;

  private View mzRelaView;

  private View bhRelaView;

  private View qtRelaView;

  private View relaView;

  private View relaOneView;

  private View relaTwoView;

  private View relaThreeView;

  private View relaFourView;

  @UiThread
  public LiveFrg_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, before its reference is copied into the matching
    // field.
    View view;
    // Each lookup throws if the id is absent from the layout or the view is not of the stated
    // type, and the quoted text names the field in that error.
    target.jx_tv = Utils.findRequiredViewAsType(source, R.id.jx_tv, "field 'jx_tv'", TextView.class);
    target.gz_tv = Utils.findRequiredViewAsType(source, R.id.gz_tv, "field 'gz_tv'", TextView.class);
    target.cd_tv = Utils.findRequiredViewAsType(source, R.id.cd_tv, "field 'cd_tv'", TextView.class);
    // mr_tv is filled from the ms_tv id, so the layout must carry an ms_tv view.
    target.mr_tv = Utils.findRequiredViewAsType(source, R.id.ms_tv, "field 'mr_tv'", TextView.class);
    target.mz_tv = Utils.findRequiredViewAsType(source, R.id.mz_tv, "field 'mz_tv'", TextView.class);
    target.bh_tv = Utils.findRequiredViewAsType(source, R.id.bh_tv, "field 'bh_tv'", TextView.class);
    target.qt_tv = Utils.findRequiredViewAsType(source, R.id.qt_tv, "field 'qt_tv'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The underline views only have their visibility changed, so plain findRequiredView without a
    // type is enough.
    target.jx_v = Utils.findRequiredView(source, R.id.jx_v, "field 'jx_v'");
    target.gz_v = Utils.findRequiredView(source, R.id.gz_v, "field 'gz_v'");
    target.cd_v = Utils.findRequiredView(source, R.id.cd_v, "field 'cd_v'");
    target.mr_v = Utils.findRequiredView(source, R.id.mr_v, "field 'mr_v'");
    target.mz_v = Utils.findRequiredView(source, R.id.mz_v, "field 'mz_v'");
    target.bh_v = Utils.findRequiredView(source, R.id.bh_v, "field 'bh_v'");
    target.qt_v = Utils.findRequiredView(source, R.id.qt_v, "field 'qt_v'");
    target.pro_img_one = Utils.findRequiredViewAsType(source, R.id.pro_img_one, "field 'pro_img_one'", ImageView.class);
    target.pro_img_two = Utils.findRequiredViewAsType(source, R.id.pro_img_two, "field 'pro_img_two'", ImageView.class);
    target.pro_img_three = Utils.findRequiredViewAsType(source, R.id.pro_img_three, "field 'pro_img_three'", ImageView.class);
    target.pro_img_four = Utils.findRequiredViewAsType(source, R.id.pro_img_four, "field 'pro_img_four'", ImageView.class);
    target.pro_tv_one = Utils.findRequiredViewAsType(source, R.id.pro_tv_one, "field 'pro_tv_one'", TextView.class);
    target.pro_tv_two = Utils.findRequiredViewAsType(source, R.id.pro_tv_two, "field 'pro_tv_two'", TextView.class);
    target.pro_tv_three = Utils.findRequiredViewAsType(source, R.id.pro_tv_three, "field 'pro_tv_three'", TextView.class);
    target.pro_tv_four = Utils.findRequiredViewAsType(source, R.id.pro_tv_four, "field 'pro_tv_four'", TextView.class);
    // Each listener below is debounced, so a rapid second tap is dropped instead of running the
    // handler twice; each one forwards straight to the method named in the quoted text.
    view = Utils.findRequiredView(source, R.id.jx_rela, "method 'jx_rela'");
    jxRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jx_rela();
      }
    });
    view = Utils.findRequiredView(source, R.id.gz_rela, "method 'gz_rela'");
    gzRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gz_rela();
      }
    });
    // The _cd_rela id binds the fragment's _cd_rela method, which selects page 2.
    view = Utils.findRequiredView(source, R.id._cd_rela, "method '_cd_rela'");
    cdRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._cd_rela();
      }
    });
    view = Utils.findRequiredView(source, R.id.mr_rela, "method 'mr_rela'");
    mrRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mr_rela();
      }
    });
    view = Utils.findRequiredView(source, R.id.mz_rela, "method 'mz_rela'");
    mzRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mz_rela();
      }
    });
    view = Utils.findRequiredView(source, R.id.bh_rela, "method 'bh_rela'");
    bhRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bh_rela();
      }
    });
    view = Utils.findRequiredView(source, R.id.qt_rela, "method 'qt_rela'");
    qtRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qt_rela();
      }
    });
    // The rela id is wired to goShapCar, the cart entry, not to a product slot.
    view = Utils.findRequiredView(source, R.id.rela, "method 'goShapCar'");
    relaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShapCar();
      }
    });
    // The four slots map one to one onto rela_one to rela_four, which read list entries 0 to 3.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the fragment's hold on the views; the listener removal below
    // releases the views' hold on the fragment through the listeners.
    target.jx_tv = null;
    target.gz_tv = null;
    target.cd_tv = null;
    target.mr_tv = null;
    target.mz_tv = null;
    target.bh_tv = null;
    target.qt_tv = null;
    target.viewpager = null;
    target.jx_v = null;
    target.gz_v = null;
    target.cd_v = null;
    target.mr_v = null;
    target.mz_v = null;
    target.bh_v = null;
    target.qt_v = null;
    target.pro_img_one = null;
    target.pro_img_two = null;
    target.pro_img_three = null;
    target.pro_img_four = null;
    target.pro_tv_one = null;
    target.pro_tv_two = null;
    target.pro_tv_three = null;
    target.pro_tv_four = null;

    // The listener is removed before the reference is dropped, so a later tap on a still-attached
    // view no longer reaches a fragment whose fields are null.
    jxRelaView.setOnClickListener(null);
    jxRelaView = null;
    gzRelaView.setOnClickListener(null);
    gzRelaView = null;
    cdRelaView.setOnClickListener(null);
    cdRelaView = null;
    mrRelaView.setOnClickListener(null);
    mrRelaView = null;
    mzRelaView.setOnClickListener(null);
    mzRelaView = null;
    bhRelaView.setOnClickListener(null);
    bhRelaView = null;
    qtRelaView.setOnClickListener(null);
    qtRelaView = null;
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

    // Cleared last so that a second unbind hits the guard above.
    this.target = null;
  }
}
