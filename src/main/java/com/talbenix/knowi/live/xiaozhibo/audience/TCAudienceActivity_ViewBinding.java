/*
 * Binds the audience activity's views from an inflated root view into the activity's fields, and
 * routes clicks on the head icon, the focus text and the shop image to the activity's goHome,
 * focus and goRemBy methods. The constructor looks up every view by resource id. It fails fast if
 * a required view is missing or has the wrong type. unbind undoes all of this, so it must run once
 * after the constructor and never again.
 */
package com.talbenix.knowi.live.xiaozhibo.audience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;
import com.talbenix.knowi.live.xiaozhibo.common.widget.like.TCHeartLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * The type bound lets this binding fill the fields of TCAudienceActivity or any subclass of it.
 */
public class TCAudienceActivity_ViewBinding<T extends TCAudienceActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind. A null value is how unbind detects that it has
   * already run.
   */
  protected T target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * activity's fields have been nulled.
   */
  private View anchorIvHeadIconView;

  private View focusOnTvView;

  private View liveRemShopImgView;

  /**
   * Runs on the UI thread against the source root. Each description string names the field or
   * method so that a failed lookup reports which one it was.
   */
  @UiThread
  public TCAudienceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.audience_play_root, "field 'relativeLayout'", RelativeLayout.class);
    target.mControlLayer = Utils.findRequiredViewAsType(source, R.id.anchor_rl_controllLayer, "field 'mControlLayer'", RelativeLayout.class);
    target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.anchor_video_view, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    target.mListViewMsg = Utils.findRequiredViewAsType(source, R.id.im_msg_listview, "field 'mListViewMsg'", ListView.class);
    target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.heart_layout, "field 'mHeartLayout'", TCHeartLayout.class);
    target.mTvPusherName = Utils.findRequiredViewAsType(source, R.id.anchor_tv_name, "field 'mTvPusherName'", TextView.class);
    // The view is looked up once as a plain View so the same reference can be cast into the field,
    // saved for unbind, and given the click listener.
    View view = Utils.findRequiredView(source, R.id.anchor_iv_head_icon, "field 'mIvAvatar' and method 'goHome'");
    target.mIvAvatar = Utils.castView(view, R.id.anchor_iv_head_icon, "field 'mIvAvatar'", ImageView.class);
    anchorIvHeadIconView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls goHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goHome();
      }
    });
    target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.anchor_tv_member_counts, "field 'mMemberCount'", TextView.class);
    target.mDanmuView = Utils.findRequiredViewAsType(source, R.id.anchor_danmaku_view, "field 'mDanmuView'", IDanmakuView.class);
    target.mBtnLinkMic = Utils.findRequiredViewAsType(source, R.id.audience_btn_linkmic, "field 'mBtnLinkMic'", Button.class);
    target.anchor_tv_like_counts = Utils.findRequiredViewAsType(source, R.id.anchor_tv_like_counts, "field 'anchor_tv_like_counts'", TextView.class);
    target.mBgImageView = Utils.findRequiredViewAsType(source, R.id.audience_background, "field 'mBgImageView'", ImageView.class);
    target.zw_id_tv = Utils.findRequiredViewAsType(source, R.id.zw_id_tv, "field 'zw_id_tv'", TextView.class);
    target.card_title_tv = Utils.findRequiredViewAsType(source, R.id.card_title_tv, "field 'card_title_tv'", TextView.class);
    target.card_cont_tv = Utils.findRequiredViewAsType(source, R.id.card_cont_tv, "field 'card_cont_tv'", TextView.class);
    target.shap_num_tv = Utils.findRequiredViewAsType(source, R.id.shap_num_tv, "field 'shap_num_tv'", TextView.class);
    // The local view is reused for each clickable view. Each one is saved to its own field before
    // the variable is overwritten.
    view = Utils.findRequiredView(source, R.id.focus_on_tv, "field 'focus_on_tv' and method 'focus'");
    target.focus_on_tv = Utils.castView(view, R.id.focus_on_tv, "field 'focus_on_tv'", TextView.class);
    focusOnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.focus();
      }
    });
    target.help_au = Utils.findRequiredViewAsType(source, R.id.help_au, "field 'help_au'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.live_rem_shop_img, "field 'live_rem_shop_img' and method 'goRemBy'");
    target.live_rem_shop_img = Utils.castView(view, R.id.live_rem_shop_img, "field 'live_rem_shop_img'", ImageView.class);
    liveRemShopImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goRemBy();
      }
    });
    target.live_rem_shop_price = Utils.findRequiredViewAsType(source, R.id.live_rem_shop_price, "field 'live_rem_shop_price'", TextView.class);
    target.ll_gift_parent = Utils.findRequiredViewAsType(source, R.id.ll_gift_parent, "field 'll_gift_parent'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently passing, because the saved views below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relativeLayout = null;
    target.mControlLayer = null;
    target.mTXCloudVideoView = null;
    target.mListViewMsg = null;
    target.mHeartLayout = null;
    target.mTvPusherName = null;
    target.mIvAvatar = null;
    target.mMemberCount = null;
    target.mDanmuView = null;
    target.mBtnLinkMic = null;
    target.anchor_tv_like_counts = null;
    target.mBgImageView = null;
    target.zw_id_tv = null;
    target.card_title_tv = null;
    target.card_cont_tv = null;
    target.shap_num_tv = null;
    target.focus_on_tv = null;
    target.help_au = null;
    target.live_rem_shop_img = null;
    target.live_rem_shop_price = null;
    target.ll_gift_parent = null;

    // The anonymous listeners capture the activity. Removing them stops each view from keeping the
    // activity reachable after its fields are cleared.
    anchorIvHeadIconView.setOnClickListener(null);
    anchorIvHeadIconView = null;
    focusOnTvView.setOnClickListener(null);
    focusOnTvView = null;
    liveRemShopImgView.setOnClickListener(null);
    liveRemShopImgView = null;

    // Cleared last, so a later call to unbind hits the check above.
    this.target = null;
  }
}
