/*
 * Binds the six view fields of a SearchLiveAdapter.ViewHolder to views inside an item layout, and
 * later clears them. The constructor looks up each view by resource id under the given root and
 * stores it on the holder. unbind sets every field to null and drops the holder reference, so a
 * second unbind call throws.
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

public class SearchLiveAdapter$ViewHolder_ViewBinding<T extends SearchLiveAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchLiveAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the id to exist under source with the stated view type. The quoted string
    // only labels the field in the failure message.
    target.thum = Utils.findRequiredViewAsType(source, R.id.img, "field 'thum'", ImageView.class);
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", ImageView.class);
    target.live_type_tv = Utils.findRequiredViewAsType(source, R.id.live_type_tv, "field 'live_type_tv'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.look_cont_tv = Utils.findRequiredViewAsType(source, R.id.look_cont_tv, "field 'look_cont_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thum = null;
    target.user_img = null;
    target.live_type_tv = null;
    target.user_name = null;
    target.look_cont_tv = null;
    target.title_tv = null;

    this.target = null;
  }
}
