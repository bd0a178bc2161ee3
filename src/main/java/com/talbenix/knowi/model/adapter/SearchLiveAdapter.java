/*
 * Shows live-room search results in a RecyclerView and opens a player when a row is tapped. The
 * adapter keeps the caller's list and sizes itself from it. For each row it fills a ViewHolder
 * whose views KnifeKit binds from the layout given by getLayoutId. Binding loads the cover and
 * avatar images and sets the nickname, title, viewer count and status badge. It also installs a
 * click listener that picks the playback or audience activity by status and passes the room data
 * on as intent extras.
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

public class SearchLiveAdapter extends SimpleRecAdapter<LiveListModel.LiveListData.LiveList,SearchLiveAdapter.ViewHolder> {

    private static final String TAG="SearchLiveAdapter";

    /**
     * This is the caller's list itself, not a copy, so getItemCount and every bind read its
     * current contents; it must not be null.
     */
    private List<LiveListModel.LiveListData.LiveList> lists;

    public SearchLiveAdapter(Context context, List<LiveListModel.LiveListData.LiveList> lists) {
        super(context);
        this.lists=lists;
    }

    @Override
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sear_item;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LiveListModel.LiveListData.LiveList liveList=lists.get(position);
        GlideDownLoadImage.getInstance().loadCircleImageRole(liveList.getFront_cover(),holder.thum,2);
        // An empty avatar string falls back to the room cover, drawn in the same circular style.
        GlideDownLoadImage.getInstance().loadCircleImage(liveList.getUser().getAvatar().equals("")?liveList.getFront_cover():liveList.getUser().getAvatar(),holder.user_img);
       // An empty nickname is replaced by a fixed placeholder label, so the name is not left
       // blank.
       holder.user_name.setText(liveList.getUser().getNickname().equals("")?"用户名":liveList.getUser().getNickname());
        holder.title_tv.setText(liveList.getTitle());
        // The count is joined to a fixed suffix, so 25 viewers gives "25" followed by that suffix.
        holder.look_cont_tv.setText(liveList.getViewer_count()+"人观看");
        // Status 1 sets the live badge and status 3 the replay badge. Any other status shows none.
        if(liveList.getStatus()==1){
            holder.live_type_tv.setImageResource(R.drawable.live_live);
        }else if(liveList.getStatus()==3){
            holder.live_type_tv.setImageResource(R.drawable.live_back);
        }else {
            // Clearing is needed because holders are reused; without it a row would keep the badge
            // of the item it showed before.
            holder.live_type_tv.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time, using the position captured when the row
                // was bound.
                LiveListModel.LiveListData.LiveList liveList=lists.get(position);
                Log.i(TAG,"getStatus："+liveList.getStatus());
                Log.i(TAG,"roomID:"+liveList.getQcloud_room_id());
                Log.i(TAG,"getLike_count:"+liveList.getLike_count());
                Log.i(TAG,"getOnline_count:"+liveList.getOnline_count());
                Intent intent=null;
                // Status 3 opens playback and status 1 the audience view. Any other status shows a
                // toast and returns before an intent is built, so intent is non-null at the
                // putExtra calls below.
                if (liveList.getStatus()==3){
                    intent= new Intent(context, TCPlaybackActivity.class);
                }else {
                    if (liveList.getStatus()==1){
                        intent=new Intent(context, TCAudienceActivity.class);
                    }else {
                        ToastUtil.showToast("获取播放地址失败");
                        return;
                    }
                }
                // Both activities get the same extras. Like and online counts are sent as strings,
                // and play_type and file_id are always empty here.
                intent.putExtra("play_url",liveList.getPlay_url());
                intent.putExtra("pusher_id",liveList.getUser().getUser_id());
                intent.putExtra("pusher_name",liveList.getUser().getNickname());
                intent.putExtra("pusher_avatar",liveList.getUser().getAvatar());
                intent.putExtra("heart_count",""+liveList.getLike_count());
                intent.putExtra("member_count",""+liveList.getOnline_count());
                Log.i(TAG,"roomID:"+liveList.getQcloud_room_id());
                intent.putExtra("group_id",liveList.getQcloud_room_id());
                intent.putExtra("room_id",liveList.getRoom_id());
                intent.putExtra("play_type","");
                intent.putExtra("file_id","");
                intent.putExtra("cover_pic",liveList.getFront_cover());
                intent.putExtra("timestamp",liveList.getStart_time());
                intent.putExtra("room_title",liveList.getTitle());
                intent.putExtra("zwid",liveList.getUser().getRoom_user_id());
                context.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.img)
         ImageView thum;

        @BindView(R.id.user_img)
        ImageView user_img;

        @BindView(R.id.live_type_tv)
        ImageView live_type_tv;

        @BindView(R.id.user_name)
        TextView user_name;

        @BindView(R.id.look_cont_tv)
        TextView look_cont_tv;

        @BindView(R.id.title_tv)
        TextView title_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this,itemView);
        }
    }
}
