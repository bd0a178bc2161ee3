/*
 * Shows live-room entries in a RecyclerView, one row per element of the list given at
 * construction, using the row layout from getLayoutId. Each row is wrapped by newViewHolder in a
 * ViewHolder whose fields are bound through KnifeKit. onBindViewHolder fills cover, title and
 * start time, and picks which icon is visible. It then sets two click handlers. The delete area
 * posts a PlayBlackDelEvent carrying the room id on the default EventBus. The row itself opens a
 * playback, audience or trailer screen chosen by the entry's status, passing the entry's details
 * as intent extras.
 */
package com.talbenix.knowi.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.talbenix.knowi.R;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.model.event.PlayBlackDelEvent;
import com.talbenix.knowi.ui.activity.TrailerActivity;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlackLiveAdapter extends SimpleRecAdapter<LiveListModel.LiveListData.LiveList,BlackLiveAdapter.ViewHolder> {
    private static final String TAG = "BlackLiveAdapter";
    /**
     * The caller's list itself, not a copy; getItemCount and every bind read it directly, so a
     * null list fails at the first count.
     */
    private List<LiveListModel.LiveListData.LiveList> lists;

    public BlackLiveAdapter(Context context, List<LiveListModel.LiveListData.LiveList> lists) {
        super(context);
        this.lists = lists;
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_black_item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.thumb_img)
        ImageView thum;
        @BindView(R.id.live_title)
        TextView title_tv;
        @BindView(R.id.del_img)
        AutoRelativeLayout del_img;
        @BindView(R.id.live_time)
        TextView live_time;
        @BindView(R.id.play_icon)
        TextView play_icon;
        @BindView(R.id.tri_icon)
        ImageView tri_icon;

        public ViewHolder(View view){
            super(view);
            KnifeKit.bind(this,view);
        }
    }

    @Override
    public void onBindViewHolder(final BlackLiveAdapter.ViewHolder holder, final int position) {
        final LiveListModel.LiveListData.LiveList item = lists.get(position);
        GlideDownLoadImage.getInstance().loadCircleImageRole(item.getFront_cover(),holder.thum,2);
        holder.title_tv.setText(item.getTitle());
        holder.live_time.setText(item.getStart_time());
        // Status -1 shows tri_icon and hides play_icon, and any other status does the reverse.
        // Both views are set in each branch because a recycled row would otherwise keep the
        // previous entry's visibility.
        if ((item.getStatus()) == -1){
            holder.tri_icon.setVisibility(View.VISIBLE);
            holder.play_icon.setVisibility(View.GONE);
        }else {
            holder.tri_icon.setVisibility(View.GONE);
            holder.play_icon.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the previous one on every bind, so the event carries the room id
        // of the entry currently shown. The adapter itself removes nothing from lists here.
        holder.del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new PlayBlackDelEvent(item.getRoom_id()));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry again at the position captured at bind time instead of reusing
                // item.
                LiveListModel.LiveListData.LiveList dataX = lists.get(position);
                Log.i(TAG,"getStatus："+dataX.getStatus());
                Log.i(TAG,"roomID:"+dataX.getQcloud_room_id());
                Log.i(TAG,"getLike_count:"+dataX.getLike_count());
                Log.i(TAG,"getOnline_count:"+dataX.getOnline_count());
                //1直播
                //3回播
                //-1预约
                Intent intent = null;
                // Status picks the screen: 3 opens TCPlaybackActivity, 1 opens TCAudienceActivity
                // and -1 opens TrailerActivity. For example, status 2 reaches the else branch,
                // shows a toast and returns before any extra is added, so intent is never null
                // below.
                if (dataX.getStatus() == 3){
                    intent = new Intent(context, TCPlaybackActivity.class);
                }else if (dataX.getStatus() ==1){
                    intent = new Intent(context, TCAudienceActivity.class);
                }else if (dataX.getStatus()== -1){
                    //预约
                    intent = new Intent(context,TrailerActivity.class);
                }else {
                    ToastUtil.showToast("获取播放地址失败");
                    return;
                }
                intent.putExtra("play_url", dataX.getPlay_url());
                intent.putExtra("pusher_id", dataX.getUser().getUser_id());
                intent.putExtra("pusher_name", dataX.getUser().getNickname());
                intent.putExtra("pusher_avatar", dataX.getUser().getAvatar());
                // Like and online counts are sent as strings by joining them to an empty string;
                // for example, 12 likes becomes "12".
                intent.putExtra("heart_count", ""+ dataX.getLike_count());
                intent.putExtra("member_count", ""+ dataX.getOnline_count());
                Log.i(TAG,"roomID:"+dataX.getQcloud_room_id());
                intent.putExtra("group_id", dataX.getQcloud_room_id());
                intent.putExtra("room_id", dataX.getRoom_id());
                // play_type and file_id are always sent as empty strings.
                intent.putExtra("play_type", "");
                intent.putExtra("file_id","");
                intent.putExtra("cover_pic", dataX.getFront_cover());
                intent.putExtra("timestamp", dataX.getStart_time());
                intent.putExtra("room_title", dataX.getTitle());
                intent.putExtra("zwid", dataX.getUser().getRoom_user_id());
                // context here is the field inherited from SimpleRecAdapter, not one declared in
                // this class.
                context.startActivity(intent);
            }
        });

    }

}
