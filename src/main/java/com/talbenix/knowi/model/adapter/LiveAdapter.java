/*
 * Displays live-room entries as RecyclerView rows inflated from layout_live_list_item, each held
 * by a VH that finds its nine views by id. onBindViewHolder fills cover, product image, avatar,
 * names, price and a count label, and picks a status icon. It also sets a click handler that opens
 * a playback, audience or trailer screen depending on status, handing over the entry's details as
 * intent extras. It extends RecyclerView.Adapter directly and keeps its own context.
 */
package com.talbenix.knowi.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenix.knowi.R;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.ui.activity.TrailerActivity;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 直播列表适配器
 */
public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.VH> {
    public static final String TAG = "LiveAdapter";
    private List<LiveListModel.LiveListData.LiveList> list;
    /**
     * Used both to inflate rows and to start activities from clicks.
     */
    private Context context;

    public LiveAdapter(Context mContext, List<LiveListModel.LiveListData.LiveList> list) {
        this.list = list;
        this.context = mContext;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Binding reads getUser() and getRecommend_item() from each entry, so both must be
        // non-null. An empty avatar string makes the avatar view show the front cover instead.
        final LiveListModel.LiveListData.LiveList datax = list.get(position);
        //背景图片
        GlideDownLoadImage.getInstance().loadCircleImageRole(datax.getFront_cover(),holder.live_thub,10);
        //分享商品图片
        GlideDownLoadImage.getInstance().loadCircleImageRole(datax.getRecommend_item().getImg_url(), holder.shap_img,1);
        //用户头像
        GlideDownLoadImage.getInstance().loadCircleImage(
                datax.getUser().getAvatar().equals("")?datax.getFront_cover():datax
                        .getUser().getAvatar(), holder.user_img);


        // An empty nickname shows a fixed placeholder text instead.
        holder.user_name.setText(datax.getUser().getNickname().equals("")?"用户名":datax.getUser().getNickname());
        holder.user_title.setText(datax.getTitle());
        holder.shap_title.setText(datax.getRecommend_item().getGoods_name());
        // The price gets a ¥ prefix; for example, 9.9 shows as ¥9.9.
        holder.shap_price.setText("¥"+datax.getRecommend_item().getPrice());

        // Set for every row first. The status -1 branch below overwrites it with the
        // subscribe-count label, so this line must come before that branch.
        holder.look_cont_tv.setText(datax.getViewer_count()+"人观看");
        //1直播
        //3回播
        //-1预约
        if(datax.getStatus()==1){
            holder.live_type_tv.setImageResource(R.drawable.live_live);
        }else if (datax.getStatus()==3){
            holder.live_type_tv.setImageResource(R.drawable.live_back);
        }else if (datax.getStatus()==-1){
            holder.live_type_tv.setImageResource(R.drawable.live_tra_icon);
            holder.look_cont_tv.setText(datax.getSubscribe_count()+"人想看");
        }else {
            // Clearing the drawable for unknown statuses stops a recycled row from keeping the
            // previous entry's icon.
            holder.live_type_tv.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the click only when the list is empty; otherwise the position captured at
                // bind time is used as is.
                if (list.size()>0){
          LiveListModel.LiveListData.LiveList dataX = list.get(position);
                Log.i(TAG,"getStatus："+dataX.getStatus());
                Log.i(TAG,"roomID:"+dataX.getRoom_id());
        Log.i(TAG,"getLike_count:"+dataX.getLike_count());
        Log.i(TAG,"getOnline_count:"+dataX.getOnline_count());
                    Log.i(TAG,"getPlay_url:"+dataX.getPlay_url());
    //1直播
    //3回播
    Intent intent = null;
    // 3 opens TCPlaybackActivity, 1 opens TCAudienceActivity and -1 opens TrailerActivity. For
    // example, status 0 shows a toast and returns without starting anything.
    if (dataX.getStatus() == 3){
        intent = new Intent(context, TCPlaybackActivity.class);
    }else if (dataX.getStatus() ==1){
        intent = new Intent(context, TCAudienceActivity.class);
    }else if (dataX.getStatus()==-1){
                        intent = new Intent(context,TrailerActivity.class);
                        // Only the trailer intent gets tra_type, set to "list", in addition to the
                        // shared extras below.
                        intent.putExtra("tra_type","list");
                    }else {
        ToastUtil.showToast("获取播放地址失败");
        return;
    }
    // Every launched screen gets the same extra set; for example, 7 likes is sent as heart_count
    // "7".
    intent.putExtra("play_url", dataX.getPlay_url());
    intent.putExtra("pusher_id", dataX.getUser().getUser_id());
    intent.putExtra("pusher_name", dataX.getUser().getNickname());
    intent.putExtra("pusher_avatar", dataX.getUser().getAvatar());
    intent.putExtra("heart_count", ""+ dataX.getLike_count());
    intent.putExtra("member_count", ""+ dataX.getOnline_count());

        Log.i(TAG,"roomID:"+dataX.getQcloud_room_id());
    intent.putExtra("group_id", dataX.getQcloud_room_id());
    intent.putExtra("room_id", dataX.getRoom_id());
    // play_type and file_id are always empty strings.
    intent.putExtra("play_type", "");
    intent.putExtra("file_id","");
    intent.putExtra("cover_pic", dataX.getFront_cover());
    intent.putExtra("timestamp", dataX.getStart_time());
    intent.putExtra("room_title", dataX.getTitle());
        intent.putExtra("zwid", dataX.getUser().getRoom_user_id());
    context.startActivity(intent);
                }

            }
        });



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's params resolve against it while
        // RecyclerView attaches the row itself.
        return new VH(LayoutInflater.from(context).inflate(R.layout.layout_live_list_item, parent, false));
    }

    public static class VH extends RecyclerView.ViewHolder {
        public ImageView live_thub;
        public ImageView user_img;
        public ImageView shap_img;
        public ImageView live_type_tv;
        public TextView user_name;
        public TextView user_title;
        public TextView shap_title;
        public TextView look_cont_tv;
        public TextView shap_price;

        public VH(View v) {
            super(v);
            // Runs AutoLayout's size adaptation on the row and its children before the views are
            // looked up.
            AutoUtils.autoSize(v);
            // Each cast needs the id to exist in the row layout with that view type. A missing id
            // leaves the field null, and a different type throws ClassCastException here.
            live_thub = (ImageView) v.findViewById(R.id.live_thub);
            user_img = (ImageView) v.findViewById(R.id.user_img);
            shap_img = (ImageView) v.findViewById(R.id.shap_img);
            live_type_tv = (ImageView) v.findViewById(R.id.live_type_tv);
            user_name = (TextView) v.findViewById(R.id.user_name);
            user_title = (TextView) v.findViewById(R.id.user_title);
            shap_title = (TextView) v.findViewById(R.id.shap_title);
            look_cont_tv = (TextView) v.findViewById(R.id.look_cont_tv);
            shap_price = (TextView) v.findViewById(R.id.shap_price);
        }
    }
}
