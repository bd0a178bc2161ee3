/*
 * Runs the audience side of a live room: it enters the room through the shared MLVBLiveRoom, plays
 * the anchor's stream into mTXCloudVideoView, and shows chat, danmaku, likes, gifts, viewer counts
 * and shop, help and share popups over it. Room events arrive through the IMLVBLiveRoomListener
 * callbacks; custom messages are routed by their numeric cmd to handlers that update counters and
 * add chat entries through notifyMsg, which posts every list change to the main thread. Room,
 * product and poster data requested from LivePlayPresenter come back through public methods such
 * as liveMsg, setCardInfo, posterData, limit, resvoreBitmap and setUserDetail. Link mic runs in
 * three steps: startLinkMic asks the anchor, joinPusher starts the local preview and joins, and
 * stopLinkMic undoes both. The flags mPlaying and mIsBeingLinkMic make repeated start and stop
 * calls do nothing.
 */
package com.talbenix.knowi.live.xiaozhibo.audience;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.MainActivity;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.live.liveroom.IMLVBLiveRoomListener;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoom;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoomImpl;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.AnchorInfo;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.AudienceInfo;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.MLVBCommonDef;
import com.talbenix.knowi.live.xiaozhibo.common.msg.TCChatEntity;
import com.talbenix.knowi.live.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.talbenix.knowi.live.xiaozhibo.common.msg.TCSimpleUserInfo;
import com.talbenix.knowi.live.xiaozhibo.common.report.TCELKReportMgr;
import com.talbenix.knowi.live.xiaozhibo.common.ui.ErrorDialogFragment;
import com.talbenix.knowi.live.xiaozhibo.common.utils.TCUtils;
import com.talbenix.knowi.live.xiaozhibo.common.widget.TCInputTextMsgDialog;
import com.talbenix.knowi.live.xiaozhibo.common.widget.TCSwipeAnimationController;
import com.talbenix.knowi.live.xiaozhibo.common.widget.beauty.TCBeautyControl;
import com.talbenix.knowi.live.xiaozhibo.common.widget.beauty.TCBeautyDialogFragment;
import com.talbenix.knowi.live.xiaozhibo.common.widget.danmaku.TCDanmuMgr;
import com.talbenix.knowi.live.xiaozhibo.common.widget.like.TCHeartLayout;
import com.talbenix.knowi.live.xiaozhibo.common.widget.video.TCVideoView;
import com.talbenix.knowi.live.xiaozhibo.common.widget.video.TCVideoViewMgr;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.LiveReWardModel;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.model.PostersMode;
import com.talbenix.knowi.persenter.LivePlayPresenter;
import com.talbenix.knowi.ui.activity.HomePage;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;
import com.talbenix.knowi.utils.livepop.LiveGfitUtils;
import com.talbenix.knowi.utils.livepop.LiveHelpUtils;
import com.talbenix.knowi.utils.livepop.LiveShopUtils;
import com.talbenix.knowi.utils.livepop.LiveTopUpUtils;
import com.talbenix.knowi.utils.widet.SharePowindowUtils;
import com.talbenix.knowi.utils.widet.gfit.CustormAnim;
import com.talbenix.knowi.utils.widet.gfit.GiftControl;
import com.talbenix.knowi.utils.widet.gfit.GiftModel;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 观众观看页面
 */
public class TCAudienceActivity extends BaseActivity<LivePlayPresenter> implements IMLVBLiveRoomListener, View.OnClickListener, TCInputTextMsgDialog.OnTextSendListener {
    private static final String TAG = TCAudienceActivity.class.getSimpleName();

    /**
     * Shared room instance obtained in initView; every enter, exit, message, link-mic and preview
     * call goes through it.
     */
    private MLVBLiveRoom mLiveRoom;

    /**
     * Bound to the main looper, so notifyMsg can be called from room callbacks on any thread while
     * the chat list and adapter are only touched on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Root view whose touch events setListener hands to the swipe controller.
     */
    @BindView(R.id.audience_play_root)
    RelativeLayout relativeLayout;
    /**
     * Created in initAfter; it supplies per-user video views for remote anchors and for the local
     * link-mic preview, and onDestroy recycles it and sets it to null.
     */
    private TCVideoViewMgr mVideoViewMgr;
    /**
     * Switches the camera only while link mic is active; joinPusher shows it on success and
     * stopLinkMic hides it again.
     */
    private Button mBtnSwitchCamera;
    /**
     * Holds the beauty settings that joinPusher applies to the local preview.
     */
    private TCBeautyControl mBeautyControl;

    /**
     * View that the swipe controller animates when the root is swiped.
     */
    @BindView(R.id.anchor_rl_controllLayer)
    RelativeLayout mControlLayer;
    @BindView(R.id.anchor_iv_head_icon)
    ImageView mIvAvatar;
    @BindView(R.id.anchor_tv_name)
    TextView mTvPusherName;

    /**
     * Shows mCurrentAudienceCount formatted by TCUtils.contTow and followed by a fixed suffix.
     */
    @BindView(R.id.anchor_tv_member_counts)
    TextView mMemberCount;
    /**
     * Shows mHeartCount; liveMsg overwrites it with the server's like count.
     */
    @BindView(R.id.anchor_tv_like_counts)
    TextView anchor_tv_like_counts;

    /**
     * Background shown until enterRoom succeeds, then hidden.
     */
    @BindView(R.id.audience_background)
    ImageView mBgImageView;

    @BindView(R.id.im_msg_listview)
    ListView mListViewMsg;
    /**
     * Follow button; subscribeV sets its text and background from the follow status.
     */
    @BindView(R.id.focus_on_tv)
    TextView focus_on_tv;
    /**
     * Backing list of the chat adapter; it is changed only inside the runnable that notifyMsg
     * posts, and trimmed there.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    private TCChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Created lazily on the first like tap with init(2, 1); it decides which taps are counted and
     * sent to the room.
     */
    private TCFrequeControl mLikeFrequeControl;
    private TCInputTextMsgDialog mInputTextMsgDialog;

    @BindView(R.id.anchor_danmaku_view)
    IDanmakuView mDanmuView;
    /**
     * Paused and resumed with the activity, then destroyed and set to null in onDestroy; every use
     * checks it for null.
     */
    private TCDanmuMgr mDanmuMgr;

    @BindView(R.id.heart_layout)
    TCHeartLayout mHeartLayout;
    /**
     * Created lazily by showNoticeToast; hideNoticeToast cancels it and sets it to null.
     */
    private Timer mNoticeTimer;
    /**
     * Created once with the application context and reused through setText; hideNoticeToast
     * cancels it and sets it to null.
     */
    private Toast mNoticeToast;

    /**
     * Set true as soon as enterRoom is issued, not when it succeeds, and cleared by stopPlay; it
     * keeps the room from being entered or left twice.
     */
    private boolean mPlaying    = false;
    /**
     * Room id read from the "group_id" extra and passed to enterRoom.
     */
    private String mGroupId     = "";
    private String mPlayUrl     = "";
    /**
     * Current user's id; joinPusher tags the local preview view with it and stopLinkMic recycles
     * that view by the same id.
     */
    private String mUserId      = "";
    /**
     * Sent as the self profile in startPlay and used as the name on local danmaku; initAfter
     * replaces an empty value with mUserId.
     */
    private String mNickname    = "";
    private String mAvatar      = "";
    private String mFileId      = "";
    private String mTimeStamp   = "";
    /**
     * Read from the "zwid" extra and shown by setUserData after a fixed label.
     */
    private String zwid         = "";

    private String mCoverUrl    = "";
    private String mTitle       = "";
    private TCSwipeAnimationController mTCSwipeAnimationController;
    private ListView listView;
    /**
     * Read from the "room_id" extra; it keys the presenter requests, the product URL, the help,
     * top-up and shop lists and the share path.
     */
    private String room_id;
    /**
     * Help counter label, found by id in initView; it shows mHelpCount between fixed text.
     */
    private TextView userLevelCount;
    @BindView(R.id.card_title_tv)
    TextView card_title_tv;
    @BindView(R.id.card_cont_tv)
    TextView card_cont_tv;
    @BindView(R.id.help_au)
    AutoRelativeLayout help_au;
    /**
     * First card of the list given to setCardInfo.
     */
    private LiveRommModel.LiveData.InfoCard infoCard;
    @BindView(R.id.live_rem_shop_price)
    TextView live_rem_shop_price;
    @BindView(R.id.live_rem_shop_img)
    ImageView live_rem_shop_img;

    /**
     * Shows the item count that liveMsg and setShopNum write.
     */
    @BindView(R.id.shap_num_tv)
    TextView shap_num_tv;
    /**
     * Share poster data; limit fills its text fields, resvoreBitmap fills its images, and
     * showShare passes it to the share popup.
     */
    private PostersMode postersMode;
    /**
     * Cover and title stored by posterData and copied into the poster by limit; both stay null
     * until posterData runs.
     */
    private String front_cover,title;
    private String start_time;
    /**
     * Static reference to the most recently created instance, set in initView.
     */
    public static TCAudienceActivity tcInstance;
    @BindView(R.id.zw_id_tv)
    TextView zw_id_tv;
    /**
     * Container in which GiftControl plays the gift animations.
     */
    @BindView(R.id.ll_gift_parent)
    AutoLinearLayout ll_gift_parent;

    /**
     * Replaced by a fresh model for each gift message in handleGfitShow.
     */
    private GiftModel giftModel;
    private GiftControl giftControl;
    /**
     * Anchor nickname from liveMsg, passed on to HomePage by goHome.
     */
    private String nickname;
    private String avatar;
    /**
     * Recommended item id from liveMsg, used in the product URL built by goRemBy; it is 0 until
     * liveMsg runs.
     */
    private int remitem_id;
    /**
     * Static, so the value is shared by all instances; liveMsg sets it and goHome passes it on.
     */
    public static int follower_count;
    /**
     * Follow status shared by all instances; liveMsg and subscribeV write it, onStart applies it
     * again and goHome passes it on. Zero means not followed.
     */
    public static int status;
    private String merchant_id;
    /**
     * Each popup helper is initialised with this activity and mode 1; onClick and showChanger open
     * them.
     */
    private LiveShopUtils shopUtils;
    private LiveHelpUtils liveHelpUtils;
    private LiveTopUpUtils liveTopUpUtils;
    private LiveGfitUtils liveGfitUtils;

    /**
     * Room data from liveMsg, passed to the shop list when the shop button is tapped; it is null
     * before liveMsg runs.
     */
    private LiveRommModel.LiveData shopData;

    /**
     * Asks the presenter to follow the anchor identified by mPusherId.
     */
    @OnClick(R.id.focus_on_tv)
    void focus(){
        getP().subscribe(mPusherId);
    }

    /**
     * Opens MainActivity on the product detail page of the recommended item.
     */
    @OnClick(R.id.buy_rem_by_tv)
    void goRemBy(){
        Intent intent = new Intent(this, MainActivity.class);
        // Example: with remitem_id 12 the URL is SHAP_DEL +
        // "12?merchant_id=…&source=1&anchor_user_id=…&room_id=…". Before liveMsg runs, the string
        // fields are null and Java concatenation writes them as "null".
        String url = HttpConstants.SHAP_DEL + remitem_id + "?merchant_id=" + merchant_id + "&source=1"+ "&anchor_user_id=" + user_id + "&room_id=" + room_id;
        Log.i(TAG,"商品详情URL:"+url);
        intent.putExtra(IntentConstants.GO_MAINWEB,url);
        startActivity(intent);
    }
    /**
     * Anchor user id from liveMsg, used in the product URL and by goHome.
     */
    private String user_id;
    private PopupWindow popupWindow;

    /**
     * Opens the anchor's HomePage with the anchor fields and the static follow values that liveMsg
     * stored.
     */
    @OnClick(R.id.home_tv)
    void goHome(){
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("user_id",user_id);
        intent.putExtra("user_follower", follower_count);
        intent.putExtra("avatar",avatar);
        intent.putExtra("nickname",nickname);
        intent.putExtra("merchant_id",merchant_id);
        intent.putExtra("user_status", status);

        startActivity(intent);
    }

    private View contentView;
    /**
     * Records the start time, reads the room id and play URL from the intent, loads the user's
     * profile from TCUserMgr and enters the room, then builds the chat, danmaku, gift, shop and
     * camera controls.
     */
    @Override
    public void initView() {
        // onDestroy subtracts this value from the end time to report how long playback lasted.
        mStartPlayPts = System.currentTimeMillis();
        tcInstance = this;
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        mGroupId  = getIntent().getStringExtra("group_id");
        mPlayUrl  = getIntent().getStringExtra("play_url");
        Log.i(TAG,"getPlay_url:"+mPlayUrl);
        mUserId   = TCUserMgr.getInstance().getUserId();
        mNickname = TCUserMgr.getInstance().getNickname();
        Log.i(TAG,"mNickname："+mNickname);

        mAvatar   = TCUserMgr.getInstance().getAvatar();
        Log.i(TAG,"mAvatar："+mAvatar);
        // startPlay sends mNickname and mAvatar as the self profile, so both must be read before
        // this call.
        startPlay();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The swipe controller moves mControlLayer; setListener feeds it the root view's touch
        // events.
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(mControlLayer);

        mTXCloudVideoView.setLogMargin(10,10,45,55);


        mListViewMsg.setVisibility(View.VISIBLE);

        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        focus_on_tv.setVisibility(View.VISIBLE);

        mDanmuView = (IDanmakuView) findViewById(R.id.anchor_danmaku_view);
        mDanmuView.setVisibility(View.VISIBLE);
        mDanmuMgr = new TCDanmuMgr(this);
        mDanmuMgr.setDanmakuView(mDanmuView);

        // Shows zero until liveMsg loads the real count or help messages raise it.
        userLevelCount = (TextView) findViewById(R.id.help_tv);
        userLevelCount.setText("助力榜 0 >");

        mBtnSwitchCamera = (Button) findViewById(R.id.audience_btn_switch_cam);
        mBtnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera switching only applies to the local preview, which exists only while link
                // mic is active.
                if(mIsBeingLinkMic){
                    mLiveRoom.switchCamera();
                }
            }
        });
        mBeautyControl = new TCBeautyControl(mLiveRoom);
        shopUtils = new LiveShopUtils();
        shopUtils.initPopwindow(this,1);

        // Gift animations play inside ll_gift_parent; handleGfitShow feeds models to this
        // controller.
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(ll_gift_parent, 2)
                .setHideMode(false)
                .setCustormAnim(new CustormAnim());
    }

    /**
     * Reads the anchor and room extras, starts the presenter requests for room data, user detail
     * and the code image, and builds the view manager and popups that the later callbacks use.
     */
    @Override
    public void initAfter() {
        //处理从上一个页面传过来的数据
        Intent intent = getIntent();
        mPusherId           = intent.getStringExtra("pusher_id");
        mPusherNickname     = intent.getStringExtra("pusher_name");
        mPusherAvatar       = intent.getStringExtra("pusher_avatar");
        // Long.decode also accepts hex and octal forms, so "0x10" gives 16 and "010" gives 8; a
        // missing or non-numeric extra throws, so both count extras must be present.
        mHeartCount         = Long.decode(intent.getStringExtra("heart_count"));
        // Only a starting value; liveMsg replaces it with the server's viewer count plus one.
        mCurrentAudienceCount = Long.decode(intent.getStringExtra("member_count"));
        mFileId             = intent.getStringExtra("file_id");
        mTimeStamp          = intent.getStringExtra("timestamp");
        mTitle              = intent.getStringExtra("room_title");
        mCoverUrl           = getIntent().getStringExtra("cover_pic");
        zwid                = intent.getStringExtra("zwid");
        room_id             = intent.getStringExtra("room_id");
        // Asks the presenter for this room's data.
        getP().getRomm(room_id);
        // onAnchorEnter, joinPusher and the link-mic cleanup all need this manager, so anchor
        // events can only be handled after this line.
        mVideoViewMgr = new TCVideoViewMgr(this, null);

        // An empty nickname falls back to the user id, so local danmaku still shows a name.
        if(TextUtils.isEmpty(mNickname)){
            mNickname = mUserId;
        }
        liveHelpUtils = new LiveHelpUtils();
        liveHelpUtils.initPopwindow(this,1);
        postersMode =new PostersMode();
        liveGfitUtils = new LiveGfitUtils();
        liveGfitUtils.initPopwindow(this,1);
        liveTopUpUtils = new LiveTopUpUtils();
        liveTopUpUtils.initPopwindow(this,1);

        //获取当前用户数据
        getP().detail();
        // Asks the presenter for the room's code image, which the share poster uses.
        getP().getwxacodeunlimit(room_id);
        setUserData();
    }

    /**
     * Fills the anchor header (name cut by TCUtils.getLimitString at 10) and attaches the chat
     * adapter; notifyMsg's runnable calls this adapter, so chat entries need it in place.
     */
    private void setUserData() {

        mTvPusherName.setText(TCUtils.getLimitString(mPusherNickname, 10));
        GlideDownLoadImage.getInstance().loadCircleImage(mPusherAvatar,mIvAvatar);
        zw_id_tv.setText("知我ID:"+zwid);
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);
    }

    @Override
    public int bindLayout() {
        // The translucent status bar is set here, before the layout id is returned.
        setTranslucentStatus(true,this);
        return R.layout.activity_audience;
    }

    @Override
    public LivePlayPresenter bindPresent() {
        return new LivePlayPresenter();
    }

    /**
     * Every touch on the root view goes to the swipe controller, and its return value decides
     * whether the touch is consumed.
     */
    @Override
    public void setListener() {
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTCSwipeAnimationController.processEvent(event);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDanmuMgr != null) {
            mDanmuMgr.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmuMgr != null) {
            mDanmuMgr.pause();
        }
    }

    /**
     * Releases the danmaku manager, leaves the room, recycles all video views, ends any link mic,
     * cancels the notice toast, then reports the viewing time.
     */
    @Override
    protected void onDestroy() {


        super.onDestroy();

        if (mDanmuMgr != null) {
            mDanmuMgr.destroy();
            mDanmuMgr = null;
        }

        stopPlay();
        mVideoViewMgr.recycleVideoView();
        mVideoViewMgr = null;

        stopLinkMic();
        hideNoticeToast();

        long endPushPts = System.currentTimeMillis();
        // Whole seconds by integer division; for example 125,400 ms gives 125.
        long diff = (endPushPts - mStartPlayPts) / 1000;
        TCELKReportMgr.getInstance().reportELK("live_play_duration", TCUserMgr.getInstance().getUserId(), diff, "直播播放时长", null);
    }

    /**
     * Does nothing if already playing. Otherwise it sets the profile and listener, then enters the
     * room with the stream drawn into mTXCloudVideoView; the result comes back through the
     * callback.
     */
    private void startPlay() {

        if (!mPlaying){
            mLiveRoom.setSelfProfile(mNickname,mAvatar);
            Log.i(TAG,"进入房间修改信息:"+mNickname+"---"+mAvatar);
            mLiveRoom.setListener(this);

            Log.i("LIVEPUSH","进入房间前的ID："+mGroupId+"--地址:"+mPlayUrl);

            mLiveRoom.enterRoom(mGroupId, mPlayUrl, mTXCloudVideoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    // A failed entry stops play, sets the error result and shows the quit dialog.
                    showErrorAndQuit("加入房间失败，Error:" + errCode);
                    Log.i("LIVEPUSH","Error:"+errCode+"-----info:"+errInfo);
                    TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -10001, "进入LiveRoom失败", null);
                }

                @Override
                public void onSuccess() {
                    Log.i("LIVEPUSH","加入房间成功");
                    mBgImageView.setVisibility(View.GONE);   // 进房成功后将背景隐藏
                    // Sends cmd "2", which receivers handle as an audience join (see
                    // onRecvRoomCustomMsg), so their viewer count goes up by one.
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                    TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), 10000, "进入LiveRoom成功", null);
                    // Adds the platform notice and then the user's own join line to the local
                    // chat, both as type 1 entries.
                    TCChatEntity entity = new TCChatEntity();
                    entity.setSenderName("郑重提示：");
                    entity.setContent("平台依法对直播进行24小时巡查，倡导绿色直播，文明互动。购买前请确认商品与实际商品一致，不要通过其他购买方式（如直接转账）进行交易，谨防上当受骗！");
                    entity.setType(1);
                    notifyMsg(entity);

                    TCChatEntity joinEntity = new TCChatEntity();
                    joinEntity.setSenderName(TCUserMgr.getInstance().getNickname());
                    joinEntity.setContent("进入了直播间");
                    joinEntity.setType(1);
                    notifyMsg(joinEntity);
                }
            });

            // Set before the callback fires, so a second call while entering is ignored.
            mPlaying = true;
        }
    }

	//停止播放
    private void stopPlay() {
        // Sends cmd "3" first, which receivers handle as a quit and so lower their count; then it
        // leaves the room, whose result is only logged.
        if(mPlaying && mLiveRoom != null){
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    TXLog.w(TAG, "exit room error : " + errInfo);
                }

                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                }
            });

            // The flag and the listener are cleared at once without waiting for exitRoom, so no
            // later room callbacks reach this activity.
            mPlaying = false;
            mLiveRoom.setListener(null);
        }
    }

    //申请连麦
    private void startLinkMic() {
        if (!mIsBeingLinkMic){
            if (!TCUtils.checkRecordPermission(this)) {
                showNoticeToast("请先打开摄像头与麦克风权限");
            } else {
                // mIsBeingLinkMic only becomes true after joinAnchor succeeds, so the disabled
                // button is what blocks repeated requests while one is pending.
                mBtnLinkMic.setEnabled(false);
                mBtnLinkMic.setBackgroundResource( R.drawable.linkmic_off);
                showNoticeToast("等待主播接受......");
                mLiveRoom.requestJoinAnchor("", new IMLVBLiveRoomListener.RequestJoinAnchorCallback() {
                    @Override
                    public void onAccept() {
                        hideNoticeToast();
                        Toast.makeText(TCAudienceActivity.this, "主播接受了您的连麦请求，开始连麦", Toast.LENGTH_SHORT).show();
                        joinPusher();
                    }

                    @Override
                    public void onReject(String reason) {
                        mBtnLinkMic.setEnabled(true);
                        hideNoticeToast();
                        Toast.makeText(TCAudienceActivity.this, reason, Toast.LENGTH_SHORT).show();
                        mIsBeingLinkMic = false;
                        mBtnLinkMic.setBackgroundResource( R.drawable.linkmic_on);

                    }

                    @Override
                    public void onTimeOut() {
                        mBtnLinkMic.setEnabled(true);
                        mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                        hideNoticeToast();
                        Toast.makeText(TCAudienceActivity.this, "连麦请求超时，主播没有做出回应", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String errInfo) {
                        Toast.makeText(TCAudienceActivity.this, "连麦请求发生错误，" + errInfo, Toast.LENGTH_SHORT).show();
                        hideNoticeToast();
                        mBtnLinkMic.setEnabled(true);
                        mBtnLinkMic.setBackgroundResource( R.drawable.linkmic_on);

                    }
                });
            }
        }
    }

    /**
     * Takes the first free room view, tags it with mUserId so stopLinkMic can recycle it, starts
     * the local preview on it with the mute image and beauty settings, then joins as a linked
     * guest.
     */
    private void joinPusher() {
        TCVideoView videoView = mVideoViewMgr.getFirstRoomView();
        videoView.setUsed(true);
        videoView.userID = mUserId;

        mLiveRoom.startLocalPreview(true, videoView.videoView);
        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));

        TCBeautyDialogFragment.BeautyParams beautyParams = mBeautyControl.getParams();
        mLiveRoom.setBeautyStyle(beautyParams.mBeautyStyle, beautyParams.mBeautyProgress, beautyParams.mWhiteProgress, beautyParams.mRuddyProgress);

        mLiveRoom.joinAnchor(new IMLVBLiveRoomListener.JoinAnchorCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                // On failure it calls stopLinkMic and then restores the button and clears the flag
                // directly.
                stopLinkMic();
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource( R.drawable.linkmic_on);
                Toast.makeText(TCAudienceActivity.this, "连麦失败：" + errInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                mBtnLinkMic.setEnabled(true);
                // Link mic counts as active from here on, which enables camera switching and lets
                // stopLinkMic run.
                mIsBeingLinkMic = true;
                if (mBtnSwitchCamera !=null){
                    mBtnSwitchCamera.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only acts while linked. It clears the flag first, restores the buttons, stops the preview,
     * leaves the link (ignoring the result), recycles the user's own view and empties mPusherList.
     */
    private void stopLinkMic() {
        if(mIsBeingLinkMic){
            mIsBeingLinkMic = false;
            if(mBtnLinkMic != null){
                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
            }
            if (mBtnSwitchCamera != null){
                mBtnSwitchCamera.setVisibility(View.INVISIBLE);
            }
            mLiveRoom.stopLocalPreview();
            mLiveRoom.quitJoinAnchor(new IMLVBLiveRoomListener.QuitAnchorCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                }

                @Override
                public void onSuccess() {
                }
            });
            if(mVideoViewMgr != null){
                mVideoViewMgr.recycleVideoView(mUserId);
                mPusherList.clear();
            }
        }
    }
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    //
	//                      腾讯云IMLVBLiveRoomListener
    //
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    private long mCurrentAudienceCount;

    /**
     * Ignores a null anchor or id. It takes a video view for the anchor and, if there is one,
     * records the anchor once and starts the remote stream; a play error removes the anchor again
     * and play events go to report.
     */
    @Override
    public void onAnchorEnter(AnchorInfo pusherInfo) {
        if (pusherInfo == null || pusherInfo.userID == null) {
            return;
        }

        final TCVideoView videoView = mVideoViewMgr.applyVideoView(pusherInfo.userID);
        if (videoView != null) {
            if(mPusherList != null){
                boolean exist = false;
                for(AnchorInfo item: mPusherList){
                    // Ids are compared without regard to case, so "AbC" and "abc" count as the
                    // same anchor.
                    if(pusherInfo.userID.equalsIgnoreCase(item.userID)){
                        exist = true;
                        break;
                    }
                }

                if(!exist){
                    mPusherList.add(pusherInfo);
                }
            }
            videoView.startLoading();
            mLiveRoom.startRemoteView(pusherInfo, videoView.videoView, new IMLVBLiveRoomListener.PlayCallback() {
                @Override
                public void onBegin() {
                    videoView.stopLoading(false);
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    videoView.stopLoading(false);
                    onDoAnchorExit(pusherInfo);
                }

                @Override
                public void onEvent(int event, Bundle param) {
                    report(event);
                }
            });
        }
    }
    //主播退出
    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {
        onDoAnchorExit(pusherInfo);
    }
    //处理主播退出
    private void onDoAnchorExit(AnchorInfo pusherInfo) {
        if(mPusherList != null){
            for(AnchorInfo item: mPusherList){
                if(pusherInfo.userID.equalsIgnoreCase(item.userID)){
                    mPusherList.remove(item);
                    // The break is needed: removing from the list and then continuing the for-each
                    // loop would throw ConcurrentModificationException.
                    break;
                }
            }
        }
        mLiveRoom.stopRemoteView(pusherInfo);
        mVideoViewMgr.recycleVideoView(pusherInfo.userID);
    }
    //观众进入房间
    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
    }
    //观众退出房间
    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        //观众不用处理此消息
    }

    /**
     * Shows a long toast and ends the local link mic.
     */
    @Override
    public void onKickoutJoinAnchor() {
        Toast.makeText(getApplicationContext(), "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
        stopLinkMic();
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, int userLevel, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        handleTextMsg(userInfo, message, userLevel);
    }

    /**
     * Integer.valueOf throws NumberFormatException on a non-numeric cmd. Known values go to
     * handlers (for example 2 raises the count, 3 lowers it, 4 adds a like, 5 adds danmaku, 101
     * refreshes user detail); any other value is ignored. This activity itself sends 2, 3, 4 and
     * 5.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, MLVBLiveRoomImpl.CustomMessage customMessage) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, customMessage.userName, customMessage.userAvatar);
        int type = Integer.valueOf(customMessage.cmd);
        Log.i(TAG,"收到自定义消息TYPE："+type);
        Log.i(TAG,"收到自定义消息cmd："+customMessage.cmd);
        Log.i(TAG,"收到自定义消息userlevel："+customMessage.userLevel);
        switch (type) {
            case 1:
                handleTextMsg(userInfo, customMessage.msg, customMessage.userLevel);
                break;
            case 2:
                handleAudienceJoinMsg(userInfo,customMessage.userLevel);
                break;
            case 3:
                handleAudienceQuitMsg(userInfo);
                break;
            case 4:
                handlePraiseMsg(userInfo);
                break;
            case 5:
                handleDanmuMsg(userInfo, customMessage.msg,customMessage.userLevel);
                break;
            case 40:
                handleHelpAdd();
                break;
            case 41:
                handleFocunMsg(userInfo);
                break;
            case 43:
                handleGobuyMsg(userInfo, customMessage.goodsName, customMessage.userLevel);
                break;
            case 100:
                handleGfitShow(userInfo, customMessage);
                break;
            case 101:
                getP().detail();
                break;
            default:
                break;
        }
    }
    //处理主播结束
    @Override
    public void onRoomDestroy(String roomID) {
        stopLinkMic();
        showErrorAndQuit("直播已结束");
    }
    //抛出错误 直播提示已结束
    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
        if(errorCode == -7){
            TCUtils.showKickOut(this);
        }else{
            showErrorAndQuit("直播已结束");
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {}

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG,log);
    }

    /**
     * Adds one viewer and a join line; a sender with an empty nickname is shown by user id.
     */
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo, int userLevel) {
        mCurrentAudienceCount += 1;
        mMemberCount.setText(TCUtils.contTow(mCurrentAudienceCount)+"人观看 | ");
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if(TextUtils.isEmpty(userInfo.nickname)){
            entity.setContent(userInfo.userid  + "进入了直播间");
        }else{
            entity.setContent(userInfo.nickname  + "进入了直播间");
        }
        entity.setType(1);
        entity.setUserLevel(userLevel);
        notifyMsg(entity);
    }

    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        // A quit message lowers the count by one; at zero it only writes a log.
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount -= 1;
            mMemberCount.setText(TCUtils.contTow(mCurrentAudienceCount)+"人观看 | ");
        } else {
            Log.d(TAG,"接受多次退出请求，目前人数为负数");
        }
    }

    /**
     * Adds one like, plays a heart and updates the label; for example 99 becomes 100.
     */
    public void handlePraiseMsg(TCSimpleUserInfo userInfo) {
        mHeartCount += 1;
        if (mHeartLayout != null){
            mHeartLayout.addFavor();
        }
        anchor_tv_like_counts.setText(TCUtils.contTow(mHeartCount)+"点赞");
    }

    /**
     * Danmaku is also written to the chat list before it floats across the screen.
     */
    public void handleDanmuMsg(TCSimpleUserInfo userInfo, String text,int userLevel) {
        handleTextMsg(userInfo, text,userLevel);

        if (mDanmuMgr != null){
            mDanmuMgr.addDanmu(userInfo.avatar, userInfo.nickname, text);
        }
    }

    /**
     * Labels the sender as the anchor when the user id equals mPusherId, otherwise by nickname,
     * and adds the entry as type 0. This match is case-sensitive, unlike the equalsIgnoreCase
     * lookups in mPusherList.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String text,int userLevel) {
        TCChatEntity entity = new TCChatEntity();
        Log.i("TCAudienceActivity","收到文本消息："+userInfo.toString());
        if(userInfo.userid.equals(mPusherId)){
            entity.setSenderName("主播：");
        }else{
            entity.setSenderName(userInfo.nickname + "：");
        }
        entity.setContent(text);
        entity.setUserLevel(userLevel);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * Adds an add-to-cart notice with the goods name, falling back to the user id when the
     * nickname is empty.
     */
    protected void handleGobuyMsg(TCSimpleUserInfo userInfo, String goodsName,int userLevel) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if(TextUtils.isEmpty(userInfo.nickname)){
            entity.setContent(userInfo.userid  + "把 [ " + goodsName+" ] 加入了购物车");
        }else{
            entity.setContent(userInfo.nickname  + "把 [ " + goodsName+" ] 加入了购物车");
        }
        entity.setUserLevel(userLevel);
        entity.setType(1);
        notifyMsg(entity);
    }
    /**
     * Adds a follow notice, falling back to the user id when the nickname is empty.
     */
    protected void handleFocunMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if(TextUtils.isEmpty(userInfo.nickname)){
            entity.setContent(userInfo.userid  + "关注了主播");
        }else{
            entity.setContent(userInfo.nickname  + "关注了主播");
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * Counts one more helper locally, starting from the assistance count that liveMsg loaded.
     */
    protected void handleHelpAdd(){
        mHelpCount++;
        userLevelCount.setText("助力榜 "+mHelpCount+" >");
    }

    /**
     * Adds a type 4 chat line for the gift, then queues a one-count gift animation with the
     * sender's id, name, avatar and current time.
     */
    protected void handleGfitShow(TCSimpleUserInfo userInfo, MLVBLiveRoomImpl.CustomMessage customMessage){
       TCChatEntity entity = new TCChatEntity();
        Log.i(TAG,"userInfo："+userInfo.toString());
        if(!TextUtils.isEmpty(userInfo.nickname)){
            entity.setSenderName(userInfo.nickname + " ");
        }else{
            entity.setSenderName(userInfo.userid + " ");

        }
        entity.setContent("送出了"+customMessage.giftName);
        entity.setType(4);
        notifyMsg(entity);
        Log.i(TAG,"礼物ID:"+customMessage.giftID);
        Log.i(TAG,"礼物名称:"+customMessage.giftName);
        giftModel = new GiftModel();
        giftModel
                .setGiftId(customMessage.giftID+"")
                .setGiftName("送出"+customMessage.giftName)
                .setGiftCount(1)
                .setGiftPic(customMessage.giftID)
                .setSendUserId(userInfo.userid)
                .setSendUserName(userInfo.nickname)
                .setSendUserPic(userInfo.avatar)
                .setSendGiftTime(System.currentTimeMillis())
                .setCurrentStart(false);
        giftControl.loadGift(giftModel);

    }

    /**
     * Posts to the main thread and appends there; chat entries from any thread end up in arrival
     * order.
     */
    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once the list passes 1000 entries, the oldest are dropped until 900 remain; for
                // example 1001 entries shrink to 900 and the new one makes 901.
                if (mArrayListChatEntity.size() > 1000){
                    while (mArrayListChatEntity.size() > 900){
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * A single dialog instance is reused; the isAdded check in showErrorAndQuit keeps it from
     * being added twice.
     */
    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();

    /**
     * Stops play and sets result code 100 with the message, then shows a dialog that cannot be
     * cancelled, unless one is already shown or the activity is finishing.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();

        Intent rstData = new Intent();
        rstData.putExtra("activity_result", errorMsg);
        setResult(100, rstData);

        if (!mErrDlgFragment.isAdded() && !isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(mErrDlgFragment, "loading");
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, where commit would throw IllegalStateException.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Dispatches the screen buttons by view id; ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Intent rstData = new Intent();
                // The count is clamped at zero before it goes back to the caller with the like
                // count and anchor id.
                long memberCount = mCurrentAudienceCount;
                if (memberCount < 0){
                    memberCount = 0;
                }
                rstData.putExtra("member_count", memberCount);
                rstData.putExtra("heart_count", mHeartCount);
                rstData.putExtra("pusher_id", mPusherId);
                setResult(RESULT_CANCELED, rstData);

                stopPlay();
                finish();
                break;
            case R.id.btn_share:
                showShare();
                break;
            case R.id.btn_gift:
                liveGfitUtils.showGfitList();
                break;
            // The heart plays on every tap, but only taps the frequency control allows raise the
            // count, add 1 to the room's "praise" field and send cmd 4.
            case R.id.btn_like:
                if (mHeartLayout != null){
                    mHeartLayout.addFavor();
                }
                if (mLikeFrequeControl == null) {
                    mLikeFrequeControl = new TCFrequeControl();
                    mLikeFrequeControl.init(2, 1);
                }

                if (mLikeFrequeControl.canTrigger()) {
                    mHeartCount += 1;
                    anchor_tv_like_counts.setText(mHeartCount+"点赞");
                    mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
                }
                break;
            case R.id.btn_message_input:
                showInputMsgDialog();
                break;
            case R.id.btn_log:
                showLog();
                break;
            case R.id.buy_lin:
                shopUtils.getShopList(shopData,room_id);
                shopUtils.showShopList();
                break;
            case R.id.help_au:
                liveHelpUtils.getHelpList(room_id);
                liveHelpUtils.showHeloList();
                break;
            case R.id.audience_btn_linkmic:
                startLinkMic();
                break;

            default:
                break;
        }
    }

    //隐藏显示Log
    private boolean mShowLog;
    /**
     * Toggles the player's log overlay and the log icon, and passes the same state to the video
     * view manager.
     */
    private void showLog() {
        mShowLog = !mShowLog;

        if (mTXCloudVideoView != null){
            mTXCloudVideoView.showLog(mShowLog);
        }
        ImageView liveLog = (ImageView) findViewById(R.id.btn_log);
        if(mShowLog){
            if(liveLog != null){
                liveLog.setBackgroundResource(R.drawable.icon_log_on);
            }
        }else{
            if(liveLog != null){
                liveLog.setBackgroundResource(R.drawable.icon_log_off);
            }
        }

        mVideoViewMgr.showLog(mShowLog);
    }

    //弹出评论输入框
    private void showInputMsgDialog() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }
    //发送评论
    @Override
    public void onTextSend(String msg, boolean danmuOpen) {
        if (msg.length() == 0){
            return;
        }

        byte[] byte_num;
        try {
            byte_num = msg.getBytes("utf8");
            if (byte_num.length > 160) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        final String message = msg;

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName( TCUserMgr.getInstance().getNickname()+ "：");
        entity.setContent(message);
        entity.setType(0);
        notifyMsg(entity);

        // Danmaku is drawn locally and sent as cmd 5, which receivers also write into their chat.
        if (danmuOpen) {
            if (mDanmuMgr != null){
                mDanmuMgr.addDanmu(mAvatar, mNickname, message);
            }

            mLiveRoom.sendRoomCustomMsg(String.valueOf(5), message, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.w(TAG, "sendRoomDanmuMsg error: " + errInfo);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomDanmuMsg success");
                }
            });
        } else {
            mLiveRoom.sendRoomTextMsg(message, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.d(TAG, "sendRoomTextMsg error:");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomTextMsg success:");
                }
            });
        }
    }

    /**
     * Shows text in the single reused toast, creating the toast and timer on first use.
     */
    private void showNoticeToast(String text) {
        if (mNoticeToast == null) {
            mNoticeToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        }

        if(mNoticeTimer == null){
            mNoticeTimer = new Timer();
        }
        mNoticeToast.setText(text);
        // The task starts at once and repeats every 3000 ms on the Timer's own thread, re-showing
        // the toast until hideNoticeToast cancels the timer. Each call adds another repeating task
        // to the same timer. It keeps its own reference, as hideNoticeToast nulls the field first.
        final Toast toast = mNoticeToast;
        mNoticeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
    }

    /**
     * Cancels the toast and the timer, which stops every repeating show task, and sets both to
     * null so the next notice creates new ones.
     */
    private void hideNoticeToast() {
        if(mNoticeToast != null){
            mNoticeToast.cancel();
            mNoticeToast = null;
        }
        if(mNoticeTimer != null){
            mNoticeTimer.cancel();
            mNoticeTimer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                for (int ret : grantResults) {
                    if (PackageManager.PERMISSION_GRANTED != ret) {
                        return;
                    }
                }
                joinPusher();
                break;

            default:
                break;
        }
    }

    //视频事件状态上报
    private void report(int event){
        switch(event) {
            case -2306:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -6, "获取点播文件信息失败", null);
                break;
            case -2305:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -5, "HLS解码Key获取失败", null);
                break;
            case -2304:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -4, "H265解码失败", null);
                break;
            case -2303:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -3, "播放文件不存在", null);
                break;
            case -2302:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -2, "获取加速拉流地址失败", null);
                break;
            case -2301:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -1, "网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启播放", null);
                break;
            case 2003:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), 0, "视频播放成功", null);
                break;
            default:
                break;
        }
    }



    /**
     * True only between a successful joinAnchor and stopLinkMic; it guards startLinkMic,
     * stopLinkMic and camera switching.
     */
    private boolean mIsBeingLinkMic;
    private static final long LINK_MIC_INTERVAL = 3000;
    private long mLastLinkMicTime;


    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    //
    //                      直播信息拉取
    //
    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    private String mPusherId;
    /**
     * Anchor nickname and avatar from the intent, used in the header and in the share poster.
     */
    private String mPusherNickname;
    private String mPusherAvatar;
    /**
     * Read from the intent, then raised by praise messages and by the user's own counted likes.
     */
    private long mHeartCount;
    /**
     * Anchors whose remote streams are playing, kept unique by case-insensitive user id.
     */
    private List<AnchorInfo> mPusherList = new ArrayList<>();
    protected int mHelpCount = 0;



    /**
     * Stores the anchor and recommended item from the room data and fills the price, item count,
     * like, help and viewer labels and the follow button.
     */
    public void liveMsg(LiveRommModel.LiveData data) {
        shopData = data;
         user_id = data.getAnchor_user().getUser_id();
         follower_count = data.getAnchor_user().getFollower_count();
        merchant_id = data.getAnchor_user().getMerchant_id();
        nickname = data.getAnchor_user().getNickname();
        avatar = data.getAnchor_user().getAvatar();
        status = data.getFollower_status();
        LiveRommModel.LiveData.ItemList recommend_item = data.getRecommend_item();
        remitem_id = recommend_item.getItem_id();
        live_rem_shop_price.setText("¥" + recommend_item.getMin_price());
        GlideDownLoadImage.getInstance().loadCircleImageRole(recommend_item.getImg_url(), live_rem_shop_img, 2);
        // Shows one more than the size of the items list; for example 3 items show "4".
        shap_num_tv.setText(data.getItems().size()+1+"");
        anchor_tv_like_counts.setText(TCUtils.contTow(data.getLike_count())+"点赞");

        mHelpCount = data.getAssistance_count();
        userLevelCount.setText("助力榜 "+ mHelpCount +" >");

        // For example a viewer count of 10 is shown as 11.
        mCurrentAudienceCount = data.getViewer_count();
        //观看人数把自己也算进去
        mCurrentAudienceCount = mCurrentAudienceCount + 1;
        mMemberCount.setText(TCUtils.contTow(mCurrentAudienceCount)+"人观看 | ");
        subscribeV(data.getFollower_status());
    }


    /**
     * An empty list hides both card labels; otherwise only the first card is shown, and a null
     * first card leaves the labels unchanged.
     */
    public void setCardInfo(List<LiveRommModel.LiveData.InfoCard> info_card) {
        if (info_card.size() <= 0) {
            card_title_tv.setVisibility(View.GONE);
            card_cont_tv.setVisibility(View.GONE);
        } else {
            infoCard = info_card.get(0);
            if (infoCard != null) {
                card_title_tv.setText(infoCard.getTitle());
                card_cont_tv.setText(infoCard.getContent());
            }
        }
    }

    /**
     * Saves the status in the shared static field; 0 shows the follow style and any other value
     * the followed style.
     */
    public void subscribeV(int status) {
        this.status = status;
        if (status == 0) {
            focus_on_tv.setText("+关注");
            focus_on_tv.setBackground(getResources().getDrawable(R.drawable.live_help_but_bg));

        } else {
            focus_on_tv.setText("已关注");
            focus_on_tv.setBackground(getResources().getDrawable(R.drawable.live_qz_bac));

        }
    }

    /**
     * Applies the stored follow status again every time the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        subscribeV(status);
    }

    /**
     * Requests four bitmaps under tags that match the cases in resvoreBitmap, which puts each one
     * into postersMode, then fills the poster's text fields and the share path with this room and
     * the current user.
     */
    public void limit(String code_file_url) {
         getP().GlideToBitmap(code_file_url,"tag_xcx");
         getP().GlideToBitmap(TCUserMgr.getInstance().getAvatar(),"tag_user_img");
         getP().GlideToBitmap(mPusherAvatar,"tag_au_img");
         getP().GlideToBitmap(front_cover,"tag_au_thumb");

        postersMode.setAu_title(title);
        postersMode.setUser_name(TCUserMgr.getInstance().getNickname());
        postersMode.setAu_status(1);
        postersMode.setAu_time(start_time);
        postersMode.setAu_name(mPusherNickname);
        postersMode.setCodePath("pages/live/detail/index?room_id=" + room_id + "&share_user_id=" + TCUserMgr.getInstance().getUserId());
    }

    /**
     * Stores each arriving bitmap by its tag; an unknown tag is ignored.
     */
    public void resvoreBitmap(Bitmap resource,String tag) {

        switch (tag){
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

    /**
     * Keeps the cover, title and start time for limit to put on the poster.
     */
    public void posterData(LiveRommModel liveRommModel) {
        front_cover = liveRommModel.getData().getFront_cover();
        title = liveRommModel.getData().getTitle();
        start_time = liveRommModel.getData().getStart_time();
    }

    /**
     * Adds a local follow line under the current user's nickname.
     */
    public void senFauces() {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(TCUserMgr.getInstance().getNickname());
        entity.setContent("关注了主播");
        entity.setType(1);
        notifyMsg(entity);

    }


    /**
     * 选择分享对话框
     */

    private PopupWindow popupWindowShare;

    /**
     * Builds a new share popup from the current postersMode at each call, shows it at the bottom,
     * dims the window to 0.5 and restores it to 1 when the popup is dismissed.
     */
    public void showShare() {
        Log.i(TAG,"postersMode:" + postersMode);
        SharePowindowUtils sharePowindowUtils = new SharePowindowUtils();
        popupWindowShare = sharePowindowUtils.initPopwindow(this,postersMode,0);

        popupWindowShare.showAtLocation((View) findViewById(R.id.btn_share), Gravity.BOTTOM, 0, 0);
        popupWindowShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backgroundAlpha(1f);
                    }
                });
            }
        });

        //弹出的时候背景变半透明
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backgroundAlpha(0.5f);
            }
        });
    }


    /**
     * Opens the top-up list for this room.
     */
    public void showChanger(){
        liveTopUpUtils.showTopList(room_id);
    }

    public void setShopNum(int num) {
        shap_num_tv.setText(num+"");
    }

    /**
     * 设置背景颜色
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window; showShare uses 0.5 to dim and 1 to restore.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Passes the balance to both the gift popup and the top-up popup so they show the same value.
     */
    public void setUserDetail(LiveReWardModel.RewardData data) {

        liveGfitUtils.setUser_ld(data.getBean_fun_balance());
        liveTopUpUtils.setUser_ld(data.getBean_fun_balance());
    }

    /**
     * Same as setUserDetail but with the balance string given directly.
     */
    public void refreshBalance(String bean_fun_balance) {
        liveGfitUtils.setUser_ld(bean_fun_balance);
        liveTopUpUtils.setUser_ld(bean_fun_balance);
    }

    /**
     * Asks the presenter to send gift id in this room.
     */
    public void sendGfitTo(int id) {
        getP().Reward(room_id,id);
    }


    /**
     * enterRoom draws the anchor stream here, and showLog toggles its log overlay.
     */
    @BindView(R.id.anchor_video_view)
    TXCloudVideoView    mTXCloudVideoView;

    @BindView(R.id.audience_btn_linkmic)
    Button              mBtnLinkMic;

    private long mStartPlayPts;//开始播放的时间
}
