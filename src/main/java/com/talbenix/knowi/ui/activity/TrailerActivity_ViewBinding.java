/*
 * Butter Knife binding for TrailerActivity: the constructor looks up nine views by id into the
 * activity's fields and wires the back area and the share icon to bacView and shareImg. Those two
 * use debouncing listeners, which drop rapid repeat clicks. unbind clears the fields and both
 * listeners.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class TrailerActivity_ViewBinding<T extends TrailerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View bacRelaView;

  private View imgBaseView;

  @UiThread
  public TrailerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted name is used in that error message.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.bac_img = Utils.findRequiredViewAsType(source, R.id.bac_img, "field 'bac_img'", ImageView.class);
    target.shop_num = Utils.findRequiredViewAsType(source, R.id.shop_num, "field 'shop_num'", TextView.class);
    target.live_title = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'live_title'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.time_countdown = Utils.findRequiredViewAsType(source, R.id.time_countdown, "field 'time_countdown'", TextView.class);
    target.start_but = Utils.findRequiredViewAsType(source, R.id.start_but, "field 'start_but'", Button.class);
    target.del_tv = Utils.findRequiredViewAsType(source, R.id.del_tv, "field 'del_tv'", Button.class);
    target.title_tv_base = Utils.findRequiredViewAsType(source, R.id.title_tv_base, "field 'title_tv_base'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bac_rela, "method 'bacView'");
    bacRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bacView();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_base, "method 'shareImg'");
    imgBaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_icon = null;
    target.bac_img = null;
    target.shop_num = null;
    target.live_title = null;
    target.time_tv = null;
    target.time_countdown = null;
    target.start_but = null;
    target.del_tv = null;
    target.title_tv_base = null;

    // Removing the listeners drops the views' references back to the activity.
    bacRelaView.setOnClickListener(null);
    bacRelaView = null;
    imgBaseView.setOnClickListener(null);
    imgBaseView = null;

    this.target = null;
  }
}
