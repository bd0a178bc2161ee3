/*
 * Shows a room's help ranking in a bottom popup. initPopwindow inflates the popup and binds a
 * ListView adapter to the list field. getHelpList fetches the ranking for a room through
 * Api.liveService().assistances, refills that same list and updates the header count, and
 * showHeloList displays the popup. initPopwindow must run before the other two, which use its
 * views and adapter.
 */
package com.talbenix.knowi.utils.livepop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.R;
import com.talbenix.knowi.model.LiveHelpModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.CommonListViewAdapter;
import com.talbenix.knowi.utils.CommonViewHolder;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup of a room's help ranking (the viewers who sent gifts) and its count.
 */
public class LiveHelpUtils {
    private PopupWindow popupWindowHelp;
    private View contentView;
    private TextView help_tv;
    /**
     * The adapter shares this list by reference, so it is refilled in place; assigning a new list
     * here would leave the adapter showing the old one.
     */
    private List<LiveHelpModel.HelpData.HelpList> list = new ArrayList<>();
    private CommonListViewAdapter<LiveHelpModel.HelpData.HelpList> adapter;

    public void initPopwindow(Context context, int type) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_live_pop_help, null);
        help_tv = contentView.findViewById(R.id.help_tv);
        ListView listView = contentView.findViewById(R.id.shap_listview);
        adapter = new CommonListViewAdapter<LiveHelpModel.HelpData.HelpList>(context, list, R.layout.layout_live_help_item) {
            @Override
            protected void convertView(View item, LiveHelpModel.HelpData.HelpList help, int position) {
                TextView tv_num = CommonViewHolder.get(item, R.id.tv_num);
                ImageView user_img = CommonViewHolder.get(item, R.id.user_img);
                TextView user_name = CommonViewHolder.get(item, R.id.user_name);
                TextView price_tv = CommonViewHolder.get(item, R.id.price_tv);
                // The rank is position + 1, so the first row reads 1, and the order is the one the
                // server sends.
                tv_num.setText("" + (position + 1));
                // loadCircleImage runs on each bind, including recycled rows, so the previous
                // avatar is replaced.
                GlideDownLoadImage.getInstance().loadCircleImage(help.getAvatar(), user_img);
                user_name.setText(help.getNickname());
                price_tv.setText(help.getBean_fun_num() + "豆");
            }
        };
        listView.setAdapter(adapter);

        // The fixed height of 1000 pixels, rather than wrap_content, means a long ranking scrolls
        // inside the ListView.
        popupWindowHelp = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, 1000);
        popupWindowHelp.setFocusable(true);
        popupWindowHelp.setBackgroundDrawable(new BitmapDrawable());
        popupWindowHelp.setOutsideTouchable(true);
        popupWindowHelp.setTouchable(true);
        popupWindowHelp.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    public void getHelpList(String room_id) {
        Api.liveService().assistances(room_id)
                .compose(XApi.<LiveHelpModel>getApiTransformer())
                .compose(XApi.<LiveHelpModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveHelpModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // onFail shows the generic network message and leaves the list as it was.
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveHelpModel helpModel) {
                        // Only a reply not flagged as error replaces the rows; otherwise its
                        // message is toasted and the old rows stay.
                        if (!helpModel.isError()) {
                            list.clear();
                            list.addAll(helpModel.getData().getList());
                            adapter.notifyDataSetChanged();
                            // The header count comes from the refilled list, so 7 entries show 7
                            // after the label.
                            help_tv.setText("助力榜 " + list.size() + "人");
                        } else {
                            ToastUtil.showToast(helpModel.getMessage());
                        }
                    }
                });
    }

    public void showHeloList() {
        popupWindowHelp.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }
}
