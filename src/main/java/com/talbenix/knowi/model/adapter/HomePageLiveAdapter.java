/*
 * Lists live-room entries in a RecyclerView using the row layout from getLayoutId, with each row's
 * view fields bound through KnifeKit. onBindViewHolder fills cover, title, start time and a
 * viewer-count label, and shows black_tv only on the first row. It also sets a row click handler
 * that opens TCPlaybackActivity for status 3 or TCAudienceActivity for status 1, passing the
 * entry's details as intent extras. Any other status, including -1, only shows a toast.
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
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;

import java.util.List;

public class HomePageLiveAdapter extends SimpleRecAdapter<LiveListModel.LiveListData.LiveList,HomePageLiveAdapter.ViewHolder> {
    private static final String TAG = "HomePageLiveAdapter";


    private List<LiveListModel.LiveListData.LiveList> lists;


    public HomePageLiveAdapter(Context context, List<LiveListModel.LiveListData.LiveList> lists) {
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
        return R.layout.layout_home_item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.thub_img)
        ImageView thum;
        @BindView(R.id.live_title)
        TextView title_tv;
        @BindView(R.id.start_time)
        TextView live_time;
        @BindView(R.id.black_tv)
        TextView black_tv;
        @BindView(R.id.look_cont_tv)
        TextView look_cont_tv;


        public ViewHolder(View view){
            super(view);
            KnifeKit.bind(this,view);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LiveListModel.LiveListData.LiveList item = lists.get(position);

        // Only position 0 shows black_tv. Setting GONE on every other row is needed because a
        // recycled first-row view would otherwise keep it visible.
        if (position==0){
            holder.black_tv.setVisibility(View.VISIBLE);
        }else {
            holder.black_tv.setVisibility(View.GONE);
        }

        GlideDownLoadImage.getInstance().loadCircleImageRole(item.getFront_cover(),holder.thum,2);

        holder.title_tv.setText(item.getTitle());
        holder.live_time.setText(item.getStart_time());
        // The viewer count is placed between a fixed prefix and suffix; for example, 25 viewers
        // puts "25" between them.
        holder.look_cont_tv.setText("可回放 "+item.getViewer_count()+"人观看");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Reads the entry again at the bind-time position; it names the same element as item
            // as long as lists is unchanged.
            LiveListModel.LiveListData.LiveList dataX = lists.get(position);
            Log.i(TAG,"getStatus："+dataX.getStatus());
                Log.i(TAG,"roomID:"+dataX.getQcloud_room_id());
            Log.i(TAG,"getLike_count:"+dataX.getLike_count());
            Log.i(TAG,"getOnline_count:"+dataX.getOnline_count());
            //1直播
            //3回播
            Intent intent = null;
            // Only statuses 3 and 1 lead to a screen. For example, status -1 falls to the else
            // branch, shows a toast and returns, which keeps intent non-null below.
            if (dataX.getStatus() == 3){
                intent = new Intent(context, TCPlaybackActivity.class);
            }else if (dataX.getStatus() ==1){
                intent = new Intent(context, TCAudienceActivity.class);
            }else {
                ToastUtil.showToast("获取播放地址失败");
                return;
            }
            intent.putExtra("play_url", dataX.getPlay_url());
            // getUser() is read for four extras, so an entry without a user throws when its row is
            // clicked.
            intent.putExtra("pusher_id", dataX.getUser().getUser_id());
            intent.putExtra("pusher_name", dataX.getUser().getNickname());
            intent.putExtra("pusher_avatar", dataX.getUser().getAvatar());
            // Counts are turned into strings by joining them to an empty string. play_type and
            // file_id below are always empty.
            intent.putExtra("heart_count", ""+ dataX.getLike_count());
            intent.putExtra("member_count", ""+ dataX.getOnline_count());

                Log.i(TAG,"roomID:"+dataX.getQcloud_room_id());
            intent.putExtra("group_id", dataX.getQcloud_room_id());
            intent.putExtra("room_id", dataX.getRoom_id());
            intent.putExtra("play_type", "");
            intent.putExtra("file_id","");
            intent.putExtra("cover_pic", dataX.getFront_cover());
            intent.putExtra("timestamp", dataX.getStart_time());
            intent.putExtra("room_title", dataX.getTitle());
                intent.putExtra("zwid", dataX.getUser().getRoom_user_id());
            context.startActivity(intent);
            }
        });

    }


}
