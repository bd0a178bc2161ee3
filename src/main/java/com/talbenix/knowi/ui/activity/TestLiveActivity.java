/*
 * Camera preview screen shown before an anchor goes live. initView starts a local preview through
 * the shared MLVBLiveRoom and attaches a beauty control to it. The user can toggle the beauty
 * panel and flip the camera. When liveType is "live", the start button asks the presenter to
 * create a room from the serialized LiveStartModel. Otherwise it pushes straight to the room_id
 * extra. startPush opens the anchor screen with the title, user data, beauty params and camera
 * state, and then finishes this screen.
 */
package com.talbenix.knowi.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.iview.LiveViews;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoom;
import com.talbenix.knowi.live.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.talbenix.knowi.live.xiaozhibo.common.widget.beauty.TCBeautyControl;
import com.talbenix.knowi.live.xiaozhibo.common.widget.beauty.TCBeautyDialogFragment;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.LiveStartModel;
import com.talbenix.knowi.persenter.LiveStartedPensenter;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TestLiveActivity extends BaseActivity<LiveStartedPensenter> implements LiveViews {
    private static final String TAG = "TestLiveActivity";
    @BindView(R.id.anchor_video_view)
    TXCloudVideoView mTXCloudVideoView;

    protected MLVBLiveRoom mLiveRoom;
    /**
     * 美颜
     */
    private TCBeautyControl mBeautyControl;
    private String test_title;
    /**
     * Starts false and flips on each camera switch, so an even number of flips means the original
     * camera. The value is passed on to the anchor screen.
     */
    private boolean camar = false;

    @OnClick(R.id.start_live_au)
    void start_live_au() {
        // liveType must be present in the intent, otherwise equals throws on null.
        if (getIntent().getStringExtra("liveType").equals("live")) {
            // The model is required in this branch, and its title is kept for startPush. The last
            // argument sent to creatLive is an empty string.
            LiveStartModel model = (LiveStartModel) getIntent().getSerializableExtra("model");
            test_title = model.getTitle();
            getP().creatLive(
                    model.getTitle(),
                    model.getUrl(),
                    model.getTypeId(),
                    model.getId(),
                    model.getIds(),
                    model.getCardId(),
                    "");
        } else {
            // In this branch test_title stays unset, so startPush falls back to the user's
            // nickname for the title.
            startPush(getIntent().getStringExtra("room_id"));
        }
    }

    @OnClick(R.id.meiyan_au)
    void meiyan_au() {
        // isAdded reports whether the beauty dialog is attached, which lets one button both open
        // and close it.
        if (mBeautyControl.isAdded()) {
            mBeautyControl.dismiss();
        } else {
            mBeautyControl.show(getFragmentManager(), "");
        }

    }

    @OnClick(R.id.fanzhuan_au)
    void fanzhuan_au() {
        mLiveRoom.switchCamera();
        camar = !camar;
    }
    @Override
    public void joinTestLive(LiveStartModel model) {

    }
    @OnClick(R.id.bac_view)
    void bacView() {
        this.onBack();
    }

    /**
     * Leaving by back stops the preview; starting the live keeps it for the anchor screen.
     */
    @Override
    public void onBack() {
        mLiveRoom.stopLocalPreview();
        super.onBack();
    }

    @Override
    public void onBackPressed() {
        // The system back key also stops the local preview before the activity closes.
        mLiveRoom.stopLocalPreview();
        super.onBackPressed();
    }

    @Override
    public void initView() {
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        // The beauty control is built on the same room, so its settings act on this preview and
        // getParams can later report them.
        mBeautyControl = new TCBeautyControl(mLiveRoom);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
        mLiveRoom.startLocalPreview(true, mTXCloudVideoView);
    }

    @Override
    public void initAfter() {

    }

    @Override
    public int bindLayout() {
        setTranslucentStatus(true, this);
        return R.layout.activity_test_live;
    }

    @Override
    public LiveStartedPensenter bindPresent() {
        return new LiveStartedPensenter();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void startPush(String room_id) {
        TCBeautyDialogFragment.BeautyParams params = mBeautyControl.getParams();
        Log.i(TAG, "params:" + params);
        Intent intent = new Intent();
        intent.setClass(TestLiveActivity.this, TCCameraAnchorActivity.class);
        if (intent != null) {
            intent.putExtra("room_id", room_id);
            // An empty or unset title is replaced by the nickname. For example, a model titled ""
            // still results in the nickname being sent.
            intent.putExtra("room_title", TextUtils.isEmpty(test_title) ? TCUserMgr.getInstance().getNickname() : test_title);
            intent.putExtra("user_id", TCUserMgr.getInstance().getUserId());
            intent.putExtra("user_nick", TCUserMgr.getInstance().getNickname());
            intent.putExtra("user_headpic", TCUserMgr.getInstance().getAvatar());
            intent.putExtra("cover_pic", TCUserMgr.getInstance().getCoverPic());
            intent.putExtra("user_location", getString(R.string.text_live_close_lbs));
            intent.putExtra("beauty", params);
            intent.putExtra("camar", camar);
            startActivity(intent);
            // Finishing removes this screen, so back from the anchor screen does not return to the
            // preview.
            finish();
        }
    }
}
