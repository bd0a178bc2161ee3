/*
 * Shows the user's own list, either live replays or live announcements, depending on the "type"
 * intent extra ("play" or any other value). A load runs on pull-to-refresh and on first display.
 * Replays are fetched by the stored zwid, and announcements by the logged-in user's id. The
 * presenter returns results to listSucess, which rebuilds the adapter. Delete requests arrive as
 * PlayBlackDelEvent on EventBus and are confirmed in a dialog before the presenter deletes. After
 * a delete, delSucces triggers a reload. The activity is registered with EventBus in initView and
 * unregistered in onDestroy.
 */
package com.talbenix.knowi.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.model.adapter.BlackLiveAdapter;
import com.talbenix.knowi.model.event.PlayBlackDelEvent;
import com.talbenix.knowi.persenter.PlayBlackPresenter;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackActivity extends BaseActivity<PlayBlackPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "PlaybackActivity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_tv_base)
    TextView title;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String type;
    private String zwid;

    @OnClick(R.id.bac_rela)
    void bacView(){
        this.onBack();
    }

    @Override
    public void initView() {
        // The intent must carry "type". Without it, type is null and every equals call on it
        // throws a NullPointerException.
        type=getIntent().getStringExtra("type");
        if(type.equals("play")){
            title.setText("我的直播");
        }else {
            title.setText("我的预告");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        EventBus.getDefault().register(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorgen2);
        // The value comes from the preferences file named by PreferenceConstant.ZWID and falls
        // back to an empty string. It is the key for the replay query in onRefresh.
        zwid= getSharedPreferences(PreferenceConstant.ZWID,MODE_PRIVATE).getString("zwid","");
    }

    @Override
    public void initAfter() {
        // The spinner is shown before the first load so the user sees progress until listSucess
        // stops it.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_playback;
    }

    @Override
    public PlayBlackPresenter bindPresent() {
        return new PlayBlackPresenter();
    }

    @Override
    public void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Called with the presenter's result. The adapter is replaced even when the list is empty, so
     * deleting the last item clears the screen as well as showing the toast.
     */
    public void listSucess(LiveListModel.LiveListData listData){
        swipeRefreshLayout.setRefreshing(false);
        Log.i(TAG, "获取成功：" + listData.getList().size());
        if (listData.getList().size()<=0){
            if (type.equals("play")){
                ToastUtil.showToast("您还没有直播回放");
            }else {
                ToastUtil.showToast("您还没有预告");
            }
        }
        recyclerView.setAdapter(new BlackLiveAdapter(this,listData.getList()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(final PlayBlackDelEvent playBlackDelEvent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlaybackActivity.this, R.style.ConfirmDialogStyle);
        builder.setCancelable(true);
        if (type.equals("play")){
            builder.setMessage("确认删除此直播回放？");
        }else {
            builder.setMessage("确认删除此直播预告？");
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The room id comes from the event captured when the dialog was built, so the
                // confirmed row is the one deleted.
                getP().delLive(playBlackDelEvent.getRoom_id());
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // Back still dismisses the dialog because of setCancelable(true), but touches outside it
        // do not.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onRefresh() {
        Log.i(TAG,"执行刷新；");
        if (type.equals("play")){
            // The replay query passes the trimmed zwid with fixed numeric arguments. The
            // announcement query needs only the current user id.
            getP().getLiveList(-1,0,zwid.toString().trim(),0,0);
        }else {
            getP().room_heralds(TCUserMgr.getInstance().getUserId());
        }
    }

    /**
     * initAfter shows the spinner and reloads, and then the spinner is hidden at once. The reload
     * therefore continues without a visible indicator until listSucess replaces the list.
     */
    public void delSucces(){
        initAfter();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Announcements reload every time the screen becomes visible again. Replays reload only on
        // pull, on the first load, or after a delete.
        if (!type.equals("play")){
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
