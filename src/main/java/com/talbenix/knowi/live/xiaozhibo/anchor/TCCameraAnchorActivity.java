/*
 * Runs the anchor's push screen. initView reads the intent extras and builds the chat list, gift
 * and shop widgets. initAfter takes the shared live room, starts the camera preview, applies the
 * beauty params and creates the room, then loads room info over HTTP. Room info fills the counters
 * and a share poster whose three images load asynchronously through Glide, and after it the
 * mini-program code request runs. Live-room callbacks come to this activity as its listener:
 * messages become chat lines or counter changes, join requests open a dialog, and a linked anchor
 * plays in a small video view with a kick button.
 */
package com.talbenix.knowi.live.xiaozhibo.anchor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.live.liveroom.IMLVBLiveRoomListener;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoom;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoomImpl;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.AnchorInfo;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.AudienceInfo;
import com.talbenix.knowi.live.xiaozhibo.common.msg.TCChatEntity;
import com.talbenix.knowi.live.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.talbenix.knowi.live.xiaozhibo.common.utils.TCUtils;
import com.talbenix.knowi.live.xiaozhibo.common.widget.beauty.TCBeautyControl;
import com.talbenix.knowi.live.xiaozhibo.common.widget.beauty.TCBeautyDialogFragment;
import com.talbenix.knowi.live.xiaozhibo.common.widget.like.TCHeartLayout;
import com.talbenix.knowi.model.LimitCodeModel;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.model.PostersMode;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.persenter.LiveCamarPresneter;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.livepop.LiveShopUtils;
import com.talbenix.knowi.utils.widet.SharePowindowUtils;
import com.talbenix.knowi.utils.widet.gfit.CustormAnim;
import com.talbenix.knowi.utils.widet.gfit.GiftControl;
import com.talbenix.knowi.utils.widet.gfit.GiftModel;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

/**
 * 主播推流页面
 */
public class TCCameraAnchorActivity extends BaseActivity<LiveCamarPresneter> implements IMLVBLiveRoomListener, View.OnClickListener {
    /**
     * Set to this activity in initView.
     */
    public static TCCameraAnchorActivity caIntance;

    private MLVBLiveRoom mLiveRoom;
    private TCBeautyControl mBeautyControl;
    private TXCloudVideoView mLinkVideoView;
    private TextView mMemberCount, mLikeCount, shap_num_tv;
    private View mBtnKick;
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private TCHeartLayout mHeartLayout;
    private GiftControl giftControl;
    private LiveShopUtils shopUtils;
    /**
     * Room info from getRoom; it stays null until that request succeeds.
     */
    private LiveRommModel.LiveData shopData;
    /**
     * Share poster filled in pieces by getRoom and three async image loads; the share button
     * passes it in whatever state it has reached.
     */
    private PostersMode postersMode = new PostersMode();
    /**
     * The linked anchor now shown in mLinkVideoView, or null; while it is set, new join requests
     * are refused.
     */
    private AnchorInfo mLinkAnchor;
    /**
     * Intent extras read in initView; room_id keys room creation, the room-info and code requests
     * and the poster path.
     */
    private String room_id, room_title, user_nick, user_headpic;
    /**
     * Viewer and like counters shown by showCounts; mHeartCount starts from the room-info like
     * count, and both change only through custom messages.
     */
    private long mMemberNum, mHeartCount;
    /**
     * True only after createRoom succeeds. onDestroy uses it to choose between exitRoom and
     * stopLocalPreview, and clears it before exiting.
     */
    private boolean mPushing;

    @Override
    public void initView() {
        caIntance = this;
        room_id = getIntent().getStringExtra("room_id");
        room_title = getIntent().getStringExtra("room_title");
        user_nick = getIntent().getStringExtra("user_nick");
        user_headpic = getIntent().getStringExtra("user_headpic");
        mMemberCount = (TextView) findViewById(R.id.anchor_tv_member_counts);
        mLikeCount = (TextView) findViewById(R.id.anchor_tv_like_counts);
        shap_num_tv = (TextView) findViewById(R.id.shap_num_tv);
        mLinkVideoView = (TXCloudVideoView) findViewById(R.id.link_video_view);
        mBtnKick = findViewById(R.id.btn_kick);
        mHeartLayout = (TCHeartLayout) findViewById(R.id.heart_layout);
        ((TextView) findViewById(R.id.anchor_tv_name)).setText(TCUtils.getLimitString(user_nick, 10));
        GlideDownLoadImage.getInstance().loadCircleImage(user_headpic, (ImageView) findViewById(R.id.anchor_iv_head_icon));
        ListView listView = (ListView) findViewById(R.id.im_msg_listview);
        // The adapter holds mArrayListChatEntity by reference, so notice() edits this list and
        // then notifies the adapter.
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, listView, mArrayListChatEntity);
        listView.setAdapter(mChatMsgListAdapter);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout((AutoLinearLayout) findViewById(R.id.ll_gift_parent), 2)
                .setHideMode(false)
                .setCustormAnim(new CustormAnim());
        shopUtils = new LiveShopUtils();
        shopUtils.initPopwindow(this, 0);
        // Both counters read 0 until room info or messages change them.
        showCounts();
    }

    @Override
    public void initAfter() {
        // mBeautyControl needs mLiveRoom, so it is built right after. setParams below pushes the
        // saved params to the room at once through onParamsChange.
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        mBeautyControl = new TCBeautyControl(mLiveRoom);
        mLiveRoom.setListener(this);
        mLiveRoom.startLocalPreview(!getIntent().getBooleanExtra("camar", false), (TXCloudVideoView) findViewById(R.id.anchor_video_view));
        TCBeautyDialogFragment.BeautyParams p = (TCBeautyDialogFragment.BeautyParams) getIntent().getSerializableExtra("beauty");
        // Without a "beauty" extra the dialog keeps its defaults, and nothing is applied until the
        // user moves a control.
        if (p != null) {
            mBeautyControl.setParams(p);
        }
        // On failure the activity finishes with mPushing still false, so onDestroy only stops the
        // preview. On success a notice line of type 1 is posted.
        mLiveRoom.createRoom(room_id, room_title, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtil.showToast("创建直播间失败，Error:" + errCode);
                finish();
            }

            @Override
            public void onSuccess(String roomID) {
                mPushing = true;
                notice("郑重提示：", "平台依法对直播进行24小时巡查，倡导绿色直播，文明互动。", 1);
            }
        });
        // Starts right away rather than waiting for createRoom, so room info and room creation can
        // finish in either order.
        getRoom();
    }

    /**
     * Loads room info. On success it updates the shop count and like count, fills the poster text
     * fields and path, starts the head and cover image loads, and then requests the code image.
     */
    private void getRoom() {
        Api.liveService().room_info(room_id)
                .compose(XApi.<LiveRommModel>getApiTransformer())
                .compose(XApi.<LiveRommModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveRommModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveRommModel model) {
                        // An error reply shows its message and stops there, so shopData stays null
                        // and no poster field is set.
                        if (model.isError()) {
                            ToastUtil.showToast(model.getMessage());
                            return;
                        }
                        shopData = model.getData();
                        // Shows the item count plus one; for example, 3 items display "4".
                        shap_num_tv.setText(shopData.getItems().size() + 1 + "");
                        mHeartCount = shopData.getLike_count();
                        showCounts();
                        postersMode.setAu_title(room_title);
                        postersMode.setUser_name(user_nick);
                        postersMode.setAu_name(user_nick);
                        postersMode.setAu_status(1);
                        postersMode.setAu_time(shopData.getStart_time());
                        // The path carries room_id and the intent's user_id as share_user_id.
                        postersMode.setCodePath("pages/live/detail/index?room_id=" + room_id + "&share_user_id=" + getIntent().getStringExtra("user_id"));
                        // The images arrive in any order, and each one fills only the poster
                        // fields chosen by its tag.
                        loadBitmap(user_headpic, 1);
                        loadBitmap(shopData.getFront_cover(), 2);
                        // This runs only after room info succeeded. A network failure shows a
                        // toast, while an error reply is ignored silently.
                        getCode();
                    }
                });
    }

    private void getCode() {
        Api.liveService().getwxacodeunlimit(room_id)
                .compose(XApi.<LimitCodeModel>getApiTransformer())
                .compose(XApi.<LimitCodeModel>getScheduler())
                .subscribe(new ApiSubscriber<LimitCodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LimitCodeModel model) {
                        if (!model.isError()) {
                            loadBitmap(model.getData().getCode_file_url(), 0);
                        }
                    }
                });
    }

    /**
     * Tag 0 sets the code image, tag 1 sets both the user and author images from one bitmap, and
     * any other tag sets the cover thumbnail.
     */
    private void loadBitmap(String url, final int tag) {
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (tag == 0) {
                    postersMode.setXcx_img(resource);
                } else if (tag == 1) {
                    postersMode.setUser_img(resource);
                    postersMode.setAu_img(resource);
                } else {
                    postersMode.setAu_thumb(resource);
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        // Window setup is done here, and the layout id is returned to the base class.
        setTranslucentStatus(true, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_camera_anchor;
    }

    @Override
    public LiveCamarPresneter bindPresent() {
        return new LiveCamarPresneter();
    }

    @Override
    public void setListener() {
        // All six buttons go to the single onClick below.
        for (int id : new int[]{R.id.btn_back, R.id.btn_share, R.id.btn_beauty, R.id.btn_switch_cam, R.id.buy_lin, R.id.btn_kick}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                PopupWindow popupWindow = new SharePowindowUtils().initPopwindow(this, postersMode, 0);
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_beauty:
                // The same button opens the beauty dialog or closes it, depending on whether it is
                // already added.
                if (mBeautyControl.isAdded()) {
                    mBeautyControl.dismiss();
                } else {
                    mBeautyControl.show(getFragmentManager(), "");
                }
                break;
            case R.id.btn_switch_cam:
                mLiveRoom.switchCamera();
                break;
            case R.id.buy_lin:
                // The shop list is refilled from the latest shopData before it is shown.
                shopUtils.getShopList(shopData, room_id);
                shopUtils.showShopList();
                break;
            case R.id.btn_kick:
                // Tells the room to remove the linked anchor, then tears down the local view.
                // Nothing happens when no anchor is linked.
                if (mLinkAnchor != null) {
                    mLiveRoom.kickoutJoinAnchor(mLinkAnchor.userID);
                    stopLink(mLinkAnchor);
                }
                break;
        }
    }

    public void setShopNum(int num) {
        shap_num_tv.setText(num + "");
    }

    private void showCounts() {
        // Counts under 10000 show as plain numbers, for example 9999 gives "9999人观看 | ".
        mMemberCount.setText(TCUtils.contTow(mMemberNum) + "人观看 | ");
        mLikeCount.setText(TCUtils.contTow(mHeartCount) + "点赞");
    }

    private void notice(String sender, String content, int type) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(sender);
        entity.setContent(content);
        entity.setType(type);
        // Keeps at most 1001 lines. For example, at 1001 entries the oldest 101 are removed,
        // leaving 900, and the new line makes 901.
        if (mArrayListChatEntity.size() > 1000) {
            mArrayListChatEntity.subList(0, mArrayListChatEntity.size() - 900).clear();
        }
        mArrayListChatEntity.add(entity);
        mChatMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the remote stream and hides the link view and kick button; mLinkAnchor is cleared so
     * new requests can be accepted.
     */
    private void stopLink(AnchorInfo anchorInfo) {
        mLiveRoom.stopRemoteView(anchorInfo);
        mLinkAnchor = null;
        mLinkVideoView.setVisibility(View.GONE);
        mBtnKick.setVisibility(View.GONE);
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
        // Overwrites any previous link and starts playing the new anchor in the small view.
        mLinkAnchor = anchorInfo;
        mLinkVideoView.setVisibility(View.VISIBLE);
        mBtnKick.setVisibility(View.VISIBLE);
        mLiveRoom.startRemoteView(anchorInfo, mLinkVideoView, new IMLVBLiveRoomListener.PlayCallback() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onError(int errCode, String errInfo) {
                // A play error tears the link down the same way an exit does.
                stopLink(anchorInfo);
            }

            @Override
            public void onEvent(int event, Bundle param) {
            }
        });
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
        stopLink(anchorInfo);
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }

    @Override
    public void onRequestJoinAnchor(final AnchorInfo anchorInfo, String reason) {
        // While a link is active, a new request is refused at once and no dialog opens.
        if (mLinkAnchor != null) {
            mLiveRoom.responseJoinAnchor(anchorInfo.userID, false, "主播正在连麦中");
            return;
        }
        // The dialog cannot be dismissed without choosing accept or refuse, so each shown request
        // gets a reply.
        new AlertDialog.Builder(this)
                .setMessage(anchorInfo.userName + " 向您发起连麦请求")
                .setCancelable(false)
                .setPositiveButton("接受", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLiveRoom.responseJoinAnchor(anchorInfo.userID, true, "");
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLiveRoom.responseJoinAnchor(anchorInfo.userID, false, "主播拒绝了您的连麦请求");
                    }
                }).show();
    }

    @Override
    public void onKickoutJoinAnchor() {
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, int userLevel, String message) {
        // Room text becomes a type 0 chat line with the sender's name.
        notice(userName + "：", message, 0);
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, MLVBLiveRoomImpl.CustomMessage customMessage) {
        // Falls back to userID when the message carries no user name.
        String name = TextUtils.isEmpty(customMessage.userName) ? userID : customMessage.userName;
        // cmd is parsed as an integer, and values with no case are ignored.
        switch (Integer.valueOf(customMessage.cmd)) {
            case 1:
            case 5:
                notice(name + "：", customMessage.msg, 0);
                break;
            case 2:
                mMemberNum++;
                showCounts();
                notice("", name + "进入了直播间", 1);
                break;
            case 3:
                // The viewer count never goes below zero.
                if (mMemberNum > 0) {
                    mMemberNum--;
                }
                showCounts();
                break;
            case 4:
                // Each like raises the count and also plays the heart animation.
                mHeartCount++;
                mHeartLayout.addFavor();
                showCounts();
                break;
            case 41:
                notice("", name + "关注了主播", 1);
                break;
            case 43:
                notice("", name + "把 [ " + customMessage.goodsName + " ] 加入了购物车", 1);
                break;
            case 100:
                // Type 4 makes the adapter colour the sender name in the gift colour.
                notice(name + " ", "送出了" + customMessage.giftName, 4);
                // Every gift message is loaded as a count of 1, with its giftID used as both the
                // id string and the picture.
                giftControl.loadGift(new GiftModel()
                        .setGiftId(customMessage.giftID + "")
                        .setGiftName("送出" + customMessage.giftName)
                        .setGiftCount(1)
                        .setGiftPic(customMessage.giftID)
                        .setSendUserId(userID)
                        .setSendUserName(customMessage.userName)
                        .setSendUserPic(customMessage.userAvatar)
                        .setSendGiftTime(System.currentTimeMillis())
                        .setCurrentStart(false));
                break;
        }
    }

    @Override
    public void onRoomDestroy(String roomID) {
        // The end of the room closes the screen.
        ToastUtil.showToast("直播已结束");
        finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
        // Any live-room error closes the screen after a toast.
        ToastUtil.showToast("直播出错：" + errorMessage);
        finish();
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String log) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached first so that no room callbacks reach this destroyed activity.
        // Then the room is exited if it was created; otherwise only the preview is stopped.
        mLiveRoom.setListener(null);
        if (mPushing) {
            mPushing = false;
            mLiveRoom.exitRoom(null);
        } else {
            mLiveRoom.stopLocalPreview();
        }
    }
}
