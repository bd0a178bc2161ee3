/*
 * Shows a streamer's profile page: the avatar, a blurred copy of it as the background, the name,
 * the follower count, a follow button, and a pull-to-refresh list of the streamer's live replays.
 * All profile data comes from the extras of the starting intent. The replay list is requested from
 * HomePagePresenter by user id and comes back through listSucess. Follow state and follower count
 * are held here and also written into static fields of TCPlaybackActivity and TCAudienceActivity,
 * so those screens show the same values.
 */
package com.talbenix.knowi.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbenix.knowi.MainActivity;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.model.adapter.HomePageLiveAdapter;
import com.talbenix.knowi.persenter.HomePagePresenter;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HomePage extends BaseActivity<HomePagePresenter> implements SwipeRefreshLayout.OnRefreshListener
{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_status)
    TextView status;
    @BindView(R.id.bac_img)
    ImageView bac_img;
    @BindView(R.id.user_follower)
    TextView user_follower_tv;

    /**
     * user_id drives both the replay request and the follow call. merchant_id is appended to the
     * merchant page address.
     */
    private String user_id, merchant_id;
    private int user_status, user_follower;

    @OnClick(R.id.bac_rela)
    void bacView()
    {
        onBack();
    }

    /**
     * Sends the follow request for this user. The button's look changes only through subscribeV.
     */
    @OnClick(R.id.user_status)
    void att()
    {
        getP().subscribe(user_id);
    }

    @OnClick(R.id.join_mer)
    void joinMer()
    {
        Intent intent = new Intent(HomePage.this, MainActivity.class);
        // The page address is HttpConstants.MERCHANT followed directly by the merchant id, and
        // MainActivity is asked to load it.
        intent.putExtra(IntentConstants.GO_MAINWEB, HttpConstants.MERCHANT + merchant_id);
        startActivity(intent);
    }

    @Override
    public void initView()
    {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorgen2);
    }

    @Override
    public void initAfter()
    {
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        String user_avater = intent.getStringExtra("avatar");
        String user_nickname = intent.getStringExtra("nickname");
        user_status = intent.getIntExtra("user_status", 0);
        merchant_id = intent.getStringExtra("merchant_id");
        user_follower = intent.getIntExtra("user_follower", 0);
        Log.i(TAG, "user_id:" + user_id);
        Log.i(TAG, "user_avater:" + user_avater);
        Log.i(TAG, "user_nickname:" + user_nickname);
        Log.i(TAG, "user_status:" + user_status);
        Log.i(TAG, "merchant_id:" + merchant_id);
        Log.i(TAG, "user_follower:" + user_follower);
        GlideDownLoadImage.getInstance().loadCircleImage(user_avater, user_img);
        // The same avatar, blurred with radius 25 and sampling 6 and faded in over 1000 ms, fills
        // the header background.
        Glide.with(this).load(user_avater).crossFade(1000).bitmapTransform(new BlurTransformation(context, 25, 6)).into(bac_img);
        // On the viewer's own page the follow button is hidden; otherwise it is styled from the
        // follow state passed in.
        if (TCUserMgr.getInstance().getUserId().equals(user_id))
        {
            status.setVisibility(View.GONE);
        }
        else
        {
            subscribeV(user_status);
        }
        user_follower_tv.setText("关注数" + user_follower);
        user_name.setText(user_nickname);
        // setRefreshing(true) shows the spinner but does not call the listener, so onRefresh is
        // called directly for the first load.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public int bindLayout()
    {
        setTranslucentStatus(true, HomePage.this);
        return R.layout.activity_home_page;
    }

    @Override
    public HomePagePresenter bindPresent()
    {
        return new HomePagePresenter();
    }

    @Override
    public void setListener()
    {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh()
    {
        getP().getLiveList(user_id);
    }

    public void listSucess(LiveListModel.LiveListData data)
    {
        swipeRefreshLayout.setRefreshing(false);
        Log.i(TAG, "获取成功：" + data.getList().size());
        // The adapter is replaced only when rows arrive. An empty result shows a toast and leaves
        // the list as it was.
        if (data.getList().size() <= 0)
        {
            ToastUtil.showToast("您还没有直播回放");
        }
        else
        {
            recyclerView.setAdapter(new HomePageLiveAdapter(this, data.getList()));
        }
    }

    /**
     * A value of 0 gives the not-followed text and background; any other value gives the followed
     * style. The value is copied into both player screens' static status.
     */
    public void subscribeV(int s)
    {
        user_status = s;
        TCPlaybackActivity.status = s;
        TCAudienceActivity.status = s;
        if (s == 0)
        {
            status.setText("+关注");
            status.setBackground(getResources().getDrawable(R.drawable.live_gz_bac));
        }
        else
        {
            status.setText("已关注");
            status.setBackground(getResources().getDrawable(R.drawable.live_qz_bac));
        }
    }

    /**
     * An s of 0 lowers the count by one and any other value raises it. For example, 5 followers
     * followed by setFollower(1) shows 6. Both player screens' static counts get the same step.
     */
    public void setFollower(int s)
    {
        if (s == 0)
        {
            user_follower--;
            TCPlaybackActivity.follower_count--;
            TCAudienceActivity.follower_count--;
        }
        else
        {
            user_follower++;
            TCPlaybackActivity.follower_count++;
            TCAudienceActivity.follower_count++;
        }

        user_follower_tv.setText("关注数" + user_follower);
    }

    private static final String TAG = "HomePage";
}
