/*
 * Connects a TCPlaybackActivity to its layout. The constructor looks up each required view by
 * resource ID and stores it in the matching target field. Three of those views also get debounced
 * click listeners that call goHome, focus and goRemBy on the target. The binding keeps the target
 * and those three views so that unbind can null every target field, detach the listeners and drop
 * its own references. The constructor runs before unbind, and unbind succeeds only once per
 * instance.
 */
package com.talbenix.knowi.live.xiaozhibo.playback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCPlaybackActivity_ViewBinding<T extends TCPlaybackActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the avatar's click listener; the two View fields below play the
   * same role for their views.
   */
  private View ivAvatarView;

  private View focusOnView;

  private View liveRemShopImgView;

  /**
   * Each findRequired call throws if source lacks that ID or the view has the wrong type, so a
   * layout missing any of these views fails here. The quoted string names the field and method for
   * that error message.
   */
  @UiThread
  public TCPlaybackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvPusherName = Utils.findRequiredViewAsType(source, R.id.anchor_tv_name, "field 'mTvPusherName'", TextView.class);
    target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.anchor_video_view, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.progress_time, "field 'mTvProgress'", TextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mIvPlay'", ImageView.class);
    // The avatar is fetched once as a plain View so the same object can be cast into the field,
    // remembered for unbind and given the click handler.
    View view = Utils.findRequiredView(source, R.id.anchor_iv_head_icon, "field 'mIvAvatar' and method 'goHome'");
    target.mIvAvatar = Utils.castView(view, R.id.anchor_iv_head_icon, "field 'mIvAvatar'", ImageView.class);
    ivAvatarView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls goHome once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSbProgress'", SeekBar.class);
    target.zw_id_tv = Utils.findRequiredViewAsType(source, R.id.zw_id_tv, "field 'zw_id_tv'", TextView.class);
    target.stop_tv = Utils.findRequiredViewAsType(source, R.id.stop_tv, "field 'stop_tv'", TextView.class);
    target.card_title_tv = Utils.findRequiredViewAsType(source, R.id.card_title_tv, "field 'card_title_tv'", TextView.class);
    target.card_cont_tv = Utils.findRequiredViewAsType(source, R.id.card_cont_tv, "field 'card_cont_tv'", TextView.class);
    target.shap_num_tv = Utils.findRequiredViewAsType(source, R.id.shap_num_tv, "field 'shap_num_tv'", TextView.class);
    // The local view variable is reused for each clickable view, and each one is saved in its own
    // field before it is overwritten.
    view = Utils.findRequiredView(source, R.id.focus_on_tv, "field 'focus_on_tv' and method 'focus'");
    target.focus_on_tv = Utils.castView(view, R.id.focus_on_tv, "field 'focus_on_tv'", TextView.class);
    focusOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focus();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_rem_shop_img, "field 'live_rem_shop_img' and method 'goRemBy'");
    target.live_rem_shop_img = Utils.castView(view, R.id.live_rem_shop_img, "field 'live_rem_shop_img'", ImageView.class);
    liveRemShopImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRemBy();
      }
    });
    target.live_rem_shop_price = Utils.findRequiredViewAsType(source, R.id.live_rem_shop_price, "field 'live_rem_shop_price'", TextView.class);
    // The field name differs from the layout ID it is bound to, which is help_tv.
    target.userLevelCount = Utils.findRequiredViewAsType(source, R.id.help_tv, "field 'userLevelCount'", TextView.class);
  }

  /**
   * Throws IllegalStateException on a second call because target is already null. Removing the
   * listeners matters because each anonymous listener captures target, so leaving them attached
   * would keep the activity reachable through its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPusherName = null;
    target.mTXCloudVideoView = null;
    target.mTvProgress = null;
    target.mIvPlay = null;
    target.mIvAvatar = null;
    target.mSbProgress = null;
    target.zw_id_tv = null;
    target.stop_tv = null;
    target.card_title_tv = null;
    target.card_cont_tv = null;
    target.shap_num_tv = null;
    target.focus_on_tv = null;
    target.live_rem_shop_img = null;
    target.live_rem_shop_price = null;
    target.userLevelCount = null;

    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    focusOnView.setOnClickListener(null);
    focusOnView = null;
    liveRemShopImgView.setOnClickListener(null);
    liveRemShopImgView = null;

    // Cleared last, so a repeated unbind is caught by the null check at the top.
    this.target = null;
  }
}
