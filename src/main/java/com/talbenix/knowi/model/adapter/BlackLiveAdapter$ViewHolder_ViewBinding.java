/*
 * Binds a BlackLiveAdapter.ViewHolder's six view fields to the views under one row root, and later
 * clears them. The constructor looks up each field by resource id. unbind sets all six to null and
 * drops the holder reference, so each binding can be unbound only once.
 */
package com.talbenix.knowi.model.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class BlackLiveAdapter$ViewHolder_ViewBinding<T extends BlackLiveAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BlackLiveAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has a
    // different type, so the row layout must contain all six ids with matching view classes.
    target.thum = Utils.findRequiredViewAsType(source, R.id.thumb_img, "field 'thum'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'title_tv'", TextView.class);
    // del_img must be an AutoRelativeLayout in the layout, not an image view.
    target.del_img = Utils.findRequiredViewAsType(source, R.id.del_img, "field 'del_img'", AutoRelativeLayout.class);
    target.live_time = Utils.findRequiredViewAsType(source, R.id.live_time, "field 'live_time'", TextView.class);
    target.play_icon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'play_icon'", TextView.class);
    target.tri_icon = Utils.findRequiredViewAsType(source, R.id.tri_icon, "field 'tri_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thum = null;
    target.title_tv = null;
    target.del_img = null;
    target.live_time = null;
    target.play_icon = null;
    target.tri_icon = null;

    this.target = null;
  }
}
