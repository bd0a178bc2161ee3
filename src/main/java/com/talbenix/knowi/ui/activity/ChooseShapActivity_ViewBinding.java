/*
 * Butter Knife binding for ChooseShapActivity. It assigns the title, confirm button, message text,
 * ViewPager and TabLayout fields. It routes debounced clicks on the confirm button to confim and
 * on the back area to bacView. Each lookup throws if the id is missing. unbind clears the fields
 * and listeners so the activity is not kept alive through them.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class ChooseShapActivity_ViewBinding<T extends ChooseShapActivity> implements Unbinder {
  protected T target;

  private View confirmTvView;

  private View bacRelaView;

  @UiThread
  public ChooseShapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.t = Utils.findRequiredViewAsType(source, R.id.title_tv_base, "field 't'", TextView.class);
    View view;
    // confirm_tv is both a field and a click target, so the view is found once, cast to Button for
    // the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv' and method 'confim'");
    target.confirm_tv = Utils.castView(view, R.id.confirm_tv, "field 'confirm_tv'", Button.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confim();
      }
    });
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tabLayout'", TabLayout.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are set to null before the listeners are detached. A second call throws because
    // target is already null.
    target.t = null;
    target.confirm_tv = null;
    target.tv_msg = null;
    target.viewPager = null;
    target.tabLayout = null;

    confirmTvView.setOnClickListener(null);
    confirmTvView = null;

    bacRelaView.setOnClickListener(null);
    bacRelaView = null;

    this.target = null;
  }
}
