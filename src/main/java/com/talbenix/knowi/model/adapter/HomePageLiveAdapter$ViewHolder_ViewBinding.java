/*
 * Binds HomePageLiveAdapter.ViewHolder's five view fields to views under one row root by resource
 * id. unbind sets them to null and releases the holder, and a second call throws.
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

public class HomePageLiveAdapter$ViewHolder_ViewBinding<T extends HomePageLiveAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomePageLiveAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Field names differ from the ids the row layout must contain: thum is found by thub_img and
    // live_time by start_time. A missing id or a wrong view type fails here, with the field named
    // in the message.
    target.thum = Utils.findRequiredViewAsType(source, R.id.thub_img, "field 'thum'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'title_tv'", TextView.class);
    target.live_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'live_time'", TextView.class);
    target.black_tv = Utils.findRequiredViewAsType(source, R.id.black_tv, "field 'black_tv'", TextView.class);
    target.look_cont_tv = Utils.findRequiredViewAsType(source, R.id.look_cont_tv, "field 'look_cont_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thum = null;
    target.title_tv = null;
    target.live_time = null;
    target.black_tv = null;
    target.look_cont_tv = null;

    this.target = null;
  }
}
