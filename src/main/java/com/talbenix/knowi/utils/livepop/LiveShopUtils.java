/*
 * Shows a live room's goods in a bottom popup, loaded from the network and drawn into a list.
 * initPopwindow must run first, because it builds the content view, the list and the popup that
 * the other methods use. getShopList fetches the items for a room, and a non-error reply goes to
 * setListInfo. setListInfo refills the shared list, binds or refreshes the adapter, and wires item
 * clicks to open a detail page in MainActivity. It also reports the item count to the live
 * activity chosen by type. showShopList only displays the popup and does not fetch anything.
 */
package com.talbenix.knowi.utils.livepop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.bumptech.glide.Glide;
import com.talbenix.knowi.MainActivity;
import com.talbenix.knowi.R;
import com.talbenix.knowi.live.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.CommonListViewAdapter;
import com.talbenix.knowi.utils.CommonViewHolder;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;

import java.util.ArrayList;
import java.util.List;

public class LiveShopUtils {
    private static final String TAG = "LiveShopUtils";

    private PopupWindow popupWindowHelp;
    private ListView listView;
    private View contentView;
    /**
     * Backs the adapter, so it is cleared and refilled in place rather than replaced, and the
     * adapter sees each new reply.
     */
    private List<LiveRommModel.LiveData.ItemList> list = new ArrayList<>();
    private CommonListViewAdapter<LiveRommModel.LiveData.ItemList> adapter;
    private Context context;
    /**
     * Set by getShopList and read later, when an item click builds the detail URL.
     */
    private String room_id;
    /**
     * Chooses which activity receives the goods count in setListInfo: 0 is the anchor, 1 the
     * audience and 2 playback.
     */
    private int type;

    public void initPopwindow(Context context, int type) {
        this.context = context;
        this.type=type;

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_live_pop_shap, null);
        listView = contentView.findViewById(R.id.shap_listview);
        listView.setDividerHeight(0);

        //初始化弹窗对象
        popupWindowHelp = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, 1000);
        popupWindowHelp.setFocusable(true); // 使其聚集
        popupWindowHelp.setBackgroundDrawable(new BitmapDrawable()); // 设置允许在外点击消失
        popupWindowHelp.setOutsideTouchable(true);
        popupWindowHelp.setTouchable(true); //设置可触碰
        popupWindowHelp.setAnimationStyle(R.style.mypopwindow_anim_style);

        contentView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowHelp.dismiss();
            }
        });

    }

    public void getShopList(LiveRommModel.LiveData liveInfo, String room_id) {
        this.room_id = room_id;
        Api.liveService().items(room_id)
                .compose(XApi.<LiveRommModel>getApiTransformer())
                .compose(XApi.<LiveRommModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveRommModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveRommModel liveRommModel) {
                        // The generic HTTP error toast covers transport failures, while a reply
                        // flagged as an error shows the server's own message and leaves the list
                        // untouched.
                        if (!liveRommModel.isError()) {
                            setListInfo(liveRommModel, liveInfo);
                        }else {
                            ToastUtil.showToast(liveRommModel.getMessage());
                        }
                    }
                });
    }

    public void showShopList() {
        // Shows whatever the list currently holds, and throws if initPopwindow was never called
        // because the popup is still null.
        popupWindowHelp.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }


    private void setListInfo(LiveRommModel listInfo, LiveRommModel.LiveData data) {

        // Assumes the reply carries a non-null data object and items list, since this line and the
        // refill below dereference both.
        Log.i("XDroid_Net", "size:" + listInfo.getData().getItems().size());
        // The adapter is refreshed only when it exists and the list is non-empty; after an empty
        // reply the list is empty, so the else branch sets a new adapter on the same list.
        if (list.size() > 0 && adapter != null) {
            list.clear();
            list.addAll(listInfo.getData().getItems());
            adapter.notifyDataSetChanged();
        } else {
            list.addAll(listInfo.getData().getItems());
            listView.setAdapter(getAdapter(list));
        }

        // Re-registered on every reply, so clicks use the latest liveInfo; the position indexes
        // the current list contents at click time.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Without an anchor user there is no merchant or user id to put in the URL, so the
                // click does nothing.
                if (data.getAnchor_user() != null){
                    Intent intent = new Intent(context, MainActivity.class);
                    // Joins the SHAP_DEL prefix, the item id, then merchant_id, source=1,
                    // anchor_user_id and the room_id stored by getShopList as query parameters.
                    String url=HttpConstants.SHAP_DEL+list.get(position).getItem_id()+
                            "?merchant_id="+data.getAnchor_user().getMerchant_id()+"&source=1&anchor_user_id="+data.getAnchor_user().getUser_id()+"&room_id="+room_id;
                    Log.i(TAG, "商品详情URL:"+url);
                    intent.putExtra(IntentConstants.GO_MAINWEB, url);
                    context.startActivity(intent);
                }

            }
        });

        // Relies on the matching activity's static instance being set; a type outside 0 to 2 skips
        // the count update.
        switch (type){
            case 0:
                TCCameraAnchorActivity.caIntance.setShopNum(list.size());
                break;
            case 1:
                TCAudienceActivity.tcInstance.setShopNum(list.size());
                break;
            case 2:
                TCPlaybackActivity.pIntance.setShopNum(list.size());
                break;
        }

    }

    private CommonListViewAdapter<LiveRommModel.LiveData.ItemList> getAdapter(List<LiveRommModel.LiveData.ItemList> list) {
        adapter = new CommonListViewAdapter<LiveRommModel.LiveData.ItemList>(context, list, R.layout.layout_live_room_shap_item) {

            @Override
            protected void convertView(View item, LiveRommModel.LiveData.ItemList itemList, int position) {
                ImageView shap_img = CommonViewHolder.get(item, R.id.shap_img);
                TextView shap_title = CommonViewHolder.get(item, R.id.shap_title);
                TextView shap_price = CommonViewHolder.get(item, R.id.shap_price);
                TextView shap_num = CommonViewHolder.get(item, R.id.shap_num);
                TextView tv_num = CommonViewHolder.get(item, R.id.tv_num);
                Glide.with(context).load(itemList.getImg_url()).into(shap_img);
                shap_title.setText(itemList.getGoods_name());
                shap_price.setText("¥"+itemList.getMin_price());
                shap_num.setText("库存 "+itemList.getInventory());
                // The first row is labelled 推荐 with the highlighted background; every other row
                // shows its 1-based rank, so position 2 shows "3" on the dark background.
                if (position==0){
                    tv_num.setText("推荐");
                    tv_num.setBackground(context.getResources().getDrawable(R.drawable.live_shap_bac));
                }else {
                    tv_num.setText(""+(position+1));
                    tv_num.setBackground(context.getResources().getDrawable(R.drawable.live_shap_bac_black));
                }

            }
        };
        return adapter;
    }
}
