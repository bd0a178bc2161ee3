/*
 * Shows a bottom popup with a fixed grid of six top-up options and the user's balance.
 * initPopwindow must run first. It builds the popup, colours the end of the agreement label and
 * links that label to a web page. It then fills the grid through setAdapter, setData and
 * getAdapter. showTopList stores the room id; a grid click then opens a web page in MainActivity
 * whose query carries the chosen option's id and that room id. setUser_ld updates the balance
 * label.
 */
package com.talbenix.knowi.utils.livepop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.MainActivity;
import com.talbenix.knowi.R;
import com.talbenix.knowi.model.LiveTopUpModel;
import com.talbenix.knowi.model.RechargeModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.CommonListViewAdapter;
import com.talbenix.knowi.utils.CommonViewHolder;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;

import java.util.ArrayList;
import java.util.List;

public class LiveTopUpUtils {
    private static final String TAG = "LiveGfitUtils";

    private PopupWindow popupWindowHelp;
    private GridView gridview;
    private View contentView;
    private List<LiveTopUpModel> list = new ArrayList<>();
    private CommonListViewAdapter<LiveTopUpModel> adapter;
    private Context context;
    /**
     * One Intent is reused for every click, and each putExtra overwrites the previous GO_MAINWEB
     * value before the activity starts.
     */
    private Intent intent;
    /**
     * names and prices are paired by index, and setData reads prices at each index of names, so
     * both arrays must have the same length.
     */
    private String[] names = {"60", "300", "980", "2980", "5180","15980"};
    private String[] prices = {"6", "30", "98", "298", "518","1598"};
    private TextView user_ld;
    private int balance;
    private String room_id;
    private int type;

    public void initPopwindow(Context context, int type) {
        this.context = context;
        this.type=type;
        intent = new Intent(context, MainActivity.class);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_live_top_pop, null);
        gridview = contentView.findViewById(R.id.live_gfit_gridview);
        user_ld = contentView.findViewById(R.id.user_ld);
        TextView top_charge_tv = contentView.findViewById(R.id.top_charge_tv);
        SpannableStringBuilder style = new SpannableStringBuilder(top_charge_tv.getText().toString());//设置颜色
        // Colours the label from character 7 to its end, so the layout text must be at least 7
        // characters long or setSpan throws.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorlivegfit)), 7,
                top_charge_tv.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        top_charge_tv.setText(style);

        //初始化弹窗对象
        popupWindowHelp = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowHelp.setFocusable(true); // 使其聚集
        popupWindowHelp.setBackgroundDrawable(new BitmapDrawable()); // 设置允许在外点击消失
        popupWindowHelp.setOutsideTouchable(true);
        popupWindowHelp.setTouchable(true); //设置可触碰
        popupWindowHelp.setAnimationStyle(R.style.mypopwindow_anim_style);

        top_charge_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent.putExtra(IntentConstants.GO_MAINWEB,"https://shop.example/#/my/charge_agreement"));
            }
        });

        // setData appends to the list, so calling initPopwindow twice on one instance would show
        // twelve options.
        setAdapter();
    }

    public void setUser_ld(String ld) {
        // The text must be a plain integer, or parseInt throws NumberFormatException before the
        // label is updated.
        this.balance = Integer.parseInt(ld);
        user_ld.setText(ld);
    }

    public void showTopList( String room_id) {
        this.room_id = room_id;
        // Must follow initPopwindow; the stored room_id is read when a grid item is clicked.
        popupWindowHelp.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void setData() {
        for (int x = 0; x < names.length; x++) {
            LiveTopUpModel liveTopUpModel = new LiveTopUpModel();
            // Ids are 1-based: index 0 becomes id 1 with name "60" and price "6元".
            liveTopUpModel.setId(x+1);
            liveTopUpModel.setNamel(names[x]);
            liveTopUpModel.setPrice(prices[x] + "元");
            list.add(liveTopUpModel);
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The product_id is the clicked option's id, so position 2 sends product_id=3
                // along with the room id from the latest showTopList call.
                context.startActivity(intent.putExtra(IntentConstants.GO_MAINWEB,"https://shop.example/#/my/bean?product_id="+list.get(position).getId()+"&room_id="+room_id));
            }
        });

    }

    private void setAdapter() {
        setData();
        gridview.setAdapter(getAdapter(list));
    }

    private CommonListViewAdapter<LiveTopUpModel> getAdapter(List<LiveTopUpModel> list) {
        adapter = new CommonListViewAdapter<LiveTopUpModel>(context, list, R.layout.layout_live_top_item) {

            @Override
            protected void convertView(View item, LiveTopUpModel itemList, int position) {
                TextView name = CommonViewHolder.get(item, R.id.top_name);
                TextView price = CommonViewHolder.get(item, R.id.top_price);
                name.setText(itemList.getNamel());
                price.setText(itemList.getPrice());
            }
        };

        return adapter;
    }

    private void getPayUrl(int id) {
        Api.liveService().recharge(id)
                .compose(XApi.<RechargeModel>getApiTransformer())
                .compose(XApi.<RechargeModel>getScheduler())
                .subscribe(new ApiSubscriber<RechargeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(RechargeModel creditModel) {
                        if (creditModel.isError()) {
                            ToastUtil.showToast(creditModel.getMessage());
                        }
                    }
                });
    }
}
