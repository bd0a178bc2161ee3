/*
 * Shows one category's live entries in a two-column grid, loaded page by page from the presenter
 * and extended by scrolling to the end. The first page replaces a placeholder adapter with a
 * LoadMoreWrapper around LiveAdapter. Later pages append to the list and notify that wrapper,
 * whose load state gates further requests. A LiveRefreshEvent whose type equals typeID resets to
 * page one and reloads. EventBus registration in initView is paired with unregistration in
 * onDestroyView.
 */
package com.talbenix.knowi.ui.frgement;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseFragement;
import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.model.adapter.LiveAdapter;
import com.talbenix.knowi.model.event.LiveRefreshEvent;
import com.talbenix.knowi.persenter.LiveListPresenter;
import com.talbenix.knowi.utils.EndlessRecyclerOnScrollListener;
import com.talbenix.knowi.utils.LoadMoreWrapper;
import com.talbenix.knowi.utils.widet.RecycleGridDivider;
import com.talbenix.knowi.utils.widet.RvAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播TAB
 */

@SuppressLint("ValidFragment")
public class LiveListFrg extends BaseFragement<LiveListPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.no_data_img)
    TextView no_data_img;
    private LiveAdapter adapter;
    /**
     * Rows gathered across all pages so far; handed to LiveAdapter when the first page arrives.
     */
    private List<LiveListModel.LiveListData.LiveList> list=new ArrayList<>();
    /**
     * One-based page of the last request; listSucess uses it to tell a first page from a later
     * one.
     */
    private int page = 1;
    private int typeID=0;
    /**
     * Null until a non-empty first page arrives.
     */
    LoadMoreWrapper loadMoreWrapper;

    @SuppressLint("ValidFragment")
    public LiveListFrg(int typeID){
        this.typeID=typeID;
    }
    @Override
    public void initView() {
        Log.i(TAG,"initView");
        xRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        xRecyclerView.addItemDecoration(new RecycleGridDivider(20));
        // A placeholder so the grid has an adapter before data comes; the refresh handler's
        // getAdapter call relies on one being set.
        xRecyclerView.setAdapter(new RvAdapter(getActivity()));
        EventBus.getDefault().register(this);
    }

    @Override
    public void initAfter() {
        Log.i(TAG,"分类ID:"+typeID);
        Log.i(TAG,"page:"+page);
        // A view made again starts from the first page, not after the old view's rows.
        list.clear();
        page = 1;
        getP().getLiveList(typeID, 1, "", page, 12);
    }


    @Override
    public void onStart (){
        Log.i(TAG,"执行onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"Activity onResume");
    }

    @Override
    public int bindLayout() {
        return R.layout.layout_live_frg_list_item;
    }

    @Override
    public LiveListPresenter bindPresent() {
        return new LiveListPresenter();
    }

    @Override
    public void setListener() {
        xRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // 状态3：没有更多数据；状态1：加载中
                // Nothing to load more of before the first page has arrived.
                if (loadMoreWrapper != null && loadMoreWrapper.getLoadState() != LoadMoreWrapper.LOADING_END){
                    // Page moves ahead before the request so listSucess sees a page above 1 and
                    // appends; LOADING marks the request as in flight.
                    page++;
                    getP().getLiveList(typeID, 1, "", page, 12);
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    public void listSucess( LiveListModel.LiveListData data) {
        Log.i(TAG,"获取直播列表成功:"+list.size());
        Log.i(TAG,"获取直播列表成功-:"+data.getList().size());
        // Rows are appended before the empty check, so an empty later page keeps the old rows and
        // reaches the else branch.
        list.addAll(data.getList());
        if (list.size() <= 0) {
            no_data_img.setVisibility(View.VISIBLE);
            xRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post(new LiveRefreshEvent(-2));
        } else {
            no_data_img.setVisibility(View.GONE);
            xRecyclerView.setVisibility(View.VISIBLE);
            // Page 3 returning no rows sets COMPLETE then END, and onLoadMore stops asking; an
            // empty page 1 shows the empty text and never builds the wrapper.
            if (page > 1) {
                loadMoreWrapper.notifyDataSetChanged();
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                if (data.getList().size() ==0){
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            } else {
                // A first page builds a new adapter and wrapper around the gathered rows,
                // replacing whatever the grid held, including the placeholder.
                adapter = new LiveAdapter(getActivity(), list);
                loadMoreWrapper = new LoadMoreWrapper(adapter);
                xRecyclerView.setAdapter(loadMoreWrapper);
                EventBus.getDefault().post(new LiveRefreshEvent(-2));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A page's view is made again when the pager's host view is (LiveFrg), and registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(LiveRefreshEvent refreshEvent) {
        Log.i(TAG,"收到消息:"+refreshEvent.getType());
        // Only a page whose typeID matches reloads; events of other types, including the -2 this
        // class posts, change nothing here.
        if (refreshEvent.getType()==typeID){
            page=1;
            list.clear();
            // Notifies whichever adapter is current so the cleared rows disappear before the
            // reload answers.
            xRecyclerView.getAdapter().notifyDataSetChanged();
            getP().getLiveList(refreshEvent.getType(), 1, "", page, 12);
        }
    }
}
