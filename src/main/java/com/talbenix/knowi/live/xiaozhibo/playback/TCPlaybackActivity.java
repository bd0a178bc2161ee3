/*
 * Replay screen for a live room, built on TXVodPlayer. initView creates the player on the video
 * view, and initAfter reads the room, anchor and play URL from the intent, starts playback and
 * requests the room from the presenter. liveMsg fills in the anchor, recommended goods and counts,
 * and setCardInfo fills the info card. The share poster is built in steps: posterData stores text
 * and calls getwxacodeunlimit, limit queues tagged bitmap loads, and resvoreBitmap files each
 * bitmap by tag. Progress events drive the seek bar except while the user drags it.
 */
package com.talbenix.knowi.live.xiaozhibo.playback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.MainActivity;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.live.xiaozhibo.common.utils.TCUtils;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.LiveReWardModel;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.model.PostersMode;
import com.talbenix.knowi.persenter.LiveBackPresenter;
import com.talbenix.knowi.ui.activity.HomePage;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;
import com.talbenix.knowi.utils.livepop.LiveShopUtils;
import com.talbenix.knowi.utils.widet.SharePowindowUtils;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * 直播回放
 */
public class TCPlaybackActivity extends BaseActivity<LiveBackPresenter> implements ITXVodPlayListener, View.OnClickListener {
    /**
     * Set to the current instance in initView.
     */
    public static TCPlaybackActivity pIntance;
    /**
     * Anchor follow state shared across instances: 0 is not followed, anything else is followed.
     * onStart re-renders the button from it, and goHome passes it on.
     */
    public static int status;
    /**
     * Copied from the anchor data in liveMsg and passed to the home page.
     */
    public static int follower_count;

    @BindView(R.id.anchor_tv_name)
    TextView mTvPusherName;
    @BindView(R.id.anchor_video_view)
    TXCloudVideoView mTXCloudVideoView;
    @BindView(R.id.progress_time)
    TextView mTvProgress;
    @BindView(R.id.play_btn)
    ImageView mIvPlay;
    @BindView(R.id.anchor_iv_head_icon)
    ImageView mIvAvatar;
    @BindView(R.id.seekbar)
    SeekBar mSbProgress;
    @BindView(R.id.zw_id_tv)
    TextView zw_id_tv;
    @BindView(R.id.stop_tv)
    TextView stop_tv;
    @BindView(R.id.card_title_tv)
    TextView card_title_tv;
    @BindView(R.id.card_cont_tv)
    TextView card_cont_tv;
    @BindView(R.id.shap_num_tv)
    TextView shap_num_tv;
    @BindView(R.id.focus_on_tv)
    TextView focus_on_tv;
    @BindView(R.id.live_rem_shop_img)
    ImageView live_rem_shop_img;
    @BindView(R.id.live_rem_shop_price)
    TextView live_rem_shop_price;
    @BindView(R.id.help_tv)
    TextView userLevelCount;

    private TXVodPlayer mTXVodPlayer;
    /**
     * True while the user drags the seek bar; player progress events are ignored then, so the
     * thumb is not pulled from under the finger.
     */
    private boolean mTracking;
    /**
     * room_id and the pusher fields come from the intent. user_id, merchant_id, nickname and
     * avatar stay null until liveMsg runs.
     */
    private String room_id, pusher_avatar, pusher_name, user_id, nickname, avatar, merchant_id;
    private int remitem_id;
    /**
     * Room data kept for the shop list popup; null until liveMsg.
     */
    private LiveRommModel.LiveData shopData;
    private LiveShopUtils shopUtils;
    /**
     * Filled piece by piece by posterData, limit and resvoreBitmap; showShare uses whatever has
     * been filled so far.
     */
    private PostersMode postersMode = new PostersMode();
    private String front_cover, title, start_time;

    @OnClick(R.id.anchor_iv_head_icon)
    void goHome() {
        // Before liveMsg runs, the anchor extras are null and the static counters are 0.
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("user_follower", follower_count);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("merchant_id", merchant_id);
        intent.putExtra("user_status", status);
        startActivity(intent);
    }

    @OnClick(R.id.focus_on_tv)
    void focus() {
        // Only sends the request; the button changes only when subscribeV is called with a new
        // status.
        getP().subscribe(user_id);
    }

    @OnClick(R.id.live_rem_shop_img)
    void goRemBy() {
        Intent intent = new Intent(this, MainActivity.class);
        // Example: item 12, merchant m1, anchor u1, room r1 give SHAP_DEL +
        // "12?merchant_id=m1&source=1&anchor_user_id=u1&room_id=r1".
        intent.putExtra(IntentConstants.GO_MAINWEB, HttpConstants.SHAP_DEL + remitem_id + "?merchant_id=" + merchant_id
                + "&source=1" + "&anchor_user_id=" + user_id + "&room_id=" + room_id);
        startActivity(intent);
    }

    @Override
    public void initView() {
        pIntance = this;
        // initAfter and the click and seek handlers all use this player, so it must exist before
        // they run.
        mTXVodPlayer = new TXVodPlayer(this);
        mTXVodPlayer.setPlayerView(mTXCloudVideoView);
        mTXVodPlayer.setVodListener(this);
        shopUtils = new LiveShopUtils();
        shopUtils.initPopwindow(this, 2);
    }

    @Override
    public void initAfter() {
        Intent intent = getIntent();
        room_id = intent.getStringExtra("room_id");
        pusher_name = intent.getStringExtra("pusher_name");
        pusher_avatar = intent.getStringExtra("pusher_avatar");
        mTvPusherName.setText(TCUtils.getLimitString(pusher_name, 10));
        GlideDownLoadImage.getInstance().loadCircleImage(pusher_avatar, mIvAvatar);
        zw_id_tv.setText("知我ID:" + intent.getStringExtra("zwid"));
        // Placeholder until liveMsg writes the real assistance count.
        userLevelCount.setText("助力榜 0 >");
        mTXVodPlayer.startPlay(intent.getStringExtra("play_url"));
        // Playback starts at once, so the button shows the pause icon, which names the next tap's
        // action.
        mIvPlay.setImageResource(android.R.drawable.ic_media_pause);
        // Anchor, goods and follow views stay at their defaults until liveMsg receives the room
        // data.
        getP().getRomm(room_id);
    }

    @Override
    public int bindLayout() {
        // Sets the translucent status bar as a side effect of supplying the layout ID.
        setTranslucentStatus(true, this);
        return R.layout.activity_tc_playback;
    }

    @Override
    public LiveBackPresenter bindPresent() {
        return new LiveBackPresenter();
    }

    @Override
    public void setListener() {
        mIvPlay.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.buy_lin).setOnClickListener(this);
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; player updates set it in onPlayEvent.
                // Example: progress 75 with max 3600 shows "01:15/60:00".
                if (fromUser) {
                    mTvProgress.setText(time(progress) + "/" + time(seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, on release, not on every drag step; the value uses the same units as
                // the progress events that set the bar.
                mTXVodPlayer.seek(seekBar.getProgress());
                mTracking = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // Chooses by asking the player whether it is playing, then swaps the icon to the
                // opposite action.
                if (mTXVodPlayer.isPlaying()) {
                    mTXVodPlayer.pause();
                    mIvPlay.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mTXVodPlayer.resume();
                    mIvPlay.setImageResource(android.R.drawable.ic_media_pause);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                showShare();
                break;
            case R.id.buy_lin:
                // Rebuilds the list from shopData, which is null until liveMsg, each time before
                // showing it.
                shopUtils.getShopList(shopData, room_id);
                shopUtils.showShopList();
                break;
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // The bar's max is reset to the duration on every progress event, so a changing duration
        // is picked up.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS && !mTracking) {
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            mSbProgress.setMax(duration);
            mSbProgress.setProgress(progress);
            mTvProgress.setText(time(progress) + "/" + time(duration));
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // Only the icon changes at the end; the next tap goes through the resume branch, since
            // the player no longer reports playing.
            mIvPlay.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    private String time(int seconds) {
        // Minutes are not folded into hours: 3725 seconds gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public void liveMsg(LiveRommModel.LiveData data) {
        // Calls getters on anchor_user, recommend_item and items, so the data passed in must
        // include them.
        shopData = data;
        user_id = data.getAnchor_user().getUser_id();
        follower_count = data.getAnchor_user().getFollower_count();
        merchant_id = data.getAnchor_user().getMerchant_id();
        nickname = data.getAnchor_user().getNickname();
        avatar = data.getAnchor_user().getAvatar();
        LiveRommModel.LiveData.ItemList recommend_item = data.getRecommend_item();
        remitem_id = recommend_item.getItem_id();
        live_rem_shop_price.setText("¥" + recommend_item.getMin_price());
        GlideDownLoadImage.getInstance().loadCircleImageRole(recommend_item.getImg_url(), live_rem_shop_img, 2);
        // Integer addition runs before the string concatenation: 4 items display "5".
        shap_num_tv.setText(data.getItems().size() + 1 + "");
        userLevelCount.setText("助力榜 " + data.getAssistance_count() + " >");
        // Also updates the shared static status.
        subscribeV(data.getFollower_status());
    }

    public void posterData(LiveRommModel liveRommModel) {
        front_cover = liveRommModel.getData().getFront_cover();
        title = liveRommModel.getData().getTitle();
        start_time = liveRommModel.getData().getStart_time();
        // The poster is completed by limit and resvoreBitmap, not here.
        getP().getwxacodeunlimit(room_id);
    }

    public void setCardInfo(List<LiveRommModel.LiveData.InfoCard> info_card) {
        // An empty list hides both card views; otherwise only the first card is shown, and nothing
        // here makes hidden views visible again.
        if (info_card.size() <= 0) {
            card_title_tv.setVisibility(View.GONE);
            card_cont_tv.setVisibility(View.GONE);
        } else {
            card_title_tv.setText(info_card.get(0).getTitle());
            card_cont_tv.setText(info_card.get(0).getContent());
        }
    }

    public void showError(String msg) {
        ToastUtil.showToast(msg);
    }

    public void subscribeV(int status) {
        // Written to the static field so onStart and goHome see the latest value.
        TCPlaybackActivity.status = status;
        if (status == 0) {
            focus_on_tv.setText("+关注");
            focus_on_tv.setBackground(getResources().getDrawable(R.drawable.live_help_but_bg));
        } else {
            focus_on_tv.setText("已关注");
            focus_on_tv.setBackground(getResources().getDrawable(R.drawable.live_qz_bac));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-renders from the static status each time the screen becomes visible.
        subscribeV(status);
    }

    public void limit(String code_file_url) {
        // Each load carries a tag that resvoreBitmap maps to a poster field, so the four bitmaps
        // may arrive in any order.
        getP().GlideToBitmap(code_file_url, "tag_xcx");
        getP().GlideToBitmap(TCUserMgr.getInstance().getAvatar(), "tag_user_img");
        getP().GlideToBitmap(pusher_avatar, "tag_au_img");
        getP().GlideToBitmap(front_cover, "tag_au_thumb");
        postersMode.setAu_title(title);
        postersMode.setUser_name(TCUserMgr.getInstance().getNickname());
        postersMode.setAu_status(3);
        postersMode.setAu_time(start_time);
        postersMode.setAu_name(pusher_name);
        // Example: room r1 and user u9 give pages/live/detail/index?room_id=r1&share_user_id=u9.
        postersMode.setCodePath("pages/live/detail/index?room_id=" + room_id + "&share_user_id=" + TCUserMgr.getInstance().getUserId());
    }

    public void resvoreBitmap(Bitmap resource, String tag) {
        // Unknown tags are ignored, and a second bitmap for a tag replaces the first.
        switch (tag) {
            case "tag_xcx":
                postersMode.setXcx_img(resource);
                break;
            case "tag_user_img":
                postersMode.setUser_img(resource);
                break;
            case "tag_au_img":
                postersMode.setAu_img(resource);
                break;
            case "tag_au_thumb":
                postersMode.setAu_thumb(resource);
                break;
        }
    }

    public void setUserDetail(LiveReWardModel.RewardData data) {
    }

    public void refreshBalance(String bean_fun_balance) {
    }

    public void setShopNum(int num) {
        // Replaces the count from liveMsg with the number as given, without adding one.
        shap_num_tv.setText(num + "");
    }

    private void showShare() {
        // A new popup is built on each tap from the poster's current contents.
        PopupWindow popupWindowShare = new SharePowindowUtils().initPopwindow(this, postersMode, 0);
        popupWindowShare.showAtLocation((View) findViewById(R.id.btn_share), Gravity.BOTTOM, 0, 0);
        popupWindowShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getP().backgroundAlpha(1f);
            }
        });
        // The window is dimmed to half opacity while the popup is open; the dismiss listener
        // restores full opacity.
        getP().backgroundAlpha(0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player when the screen is destroyed.
        mTXVodPlayer.stopPlay(true);
    }
}
