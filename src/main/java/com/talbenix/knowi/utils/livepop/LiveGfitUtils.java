/*
 * Builds and shows the audience gift popup. initPopwindow must run first: it casts the context to
 * TCAudienceActivity, inflates the popup and fills a grid from the parallel names and prices
 * arrays. It also wires the top-up button and gift taps to that activity. setUser_ld and
 * showGfitList then use the stored views and activity.
 */
package com.talbenix.knowi.utils.livepop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenix.knowi.R;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.utils.CommonListViewAdapter;
import com.talbenix.knowi.utils.CommonViewHolder;
import com.talbenix.knowi.utils.widet.gfit.GiftControl;

import java.util.Arrays;

/**
 * Bottom popup of the gifts on the audience screen: tapping one rewards the anchor with it
 * (gift id = index + 1, as in the server's gift table); the balance comes through setUser_ld.
 */
public class LiveGfitUtils {
    private PopupWindow popupWindowHelp;
    private View contentView;
    private TextView user_ld;
    private TCAudienceActivity activity;
    /**
     * names and prices are read at the same grid position, so both arrays must keep the same
     * length and order.
     */
    private String[] names = {"摩托车", "么么哒", "鲜花", "跑车"};
    private int[] prices = {100, 1, 10, 520};

    public void initPopwindow(Context context, int type) {
        // Any other Context type throws a ClassCastException here.
        activity = (TCAudienceActivity) context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_live_pop_gfit, null);
        GridView gridview = contentView.findViewById(R.id.live_gfit_gridview);
        user_ld = contentView.findViewById(R.id.user_ld);

        popupWindowHelp = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowHelp.setFocusable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindowHelp.setBackgroundDrawable(new BitmapDrawable());
        popupWindowHelp.setOutsideTouchable(true);
        popupWindowHelp.setTouchable(true);
        popupWindowHelp.setAnimationStyle(R.style.mypopwindow_anim_style);

        contentView.findViewById(R.id.top_charge_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelp.dismiss();
                activity.showChanger();
            }
        });

        gridview.setAdapter(new CommonListViewAdapter<String>(context, Arrays.asList(names), R.layout.layout_live_gfit_item) {
            @Override
            protected void convertView(View item, String name, int position) {
                ImageView img = CommonViewHolder.get(item, R.id.img);
                TextView top_name = CommonViewHolder.get(item, R.id.top_name);
                TextView top_price = CommonViewHolder.get(item, R.id.top_price);
                // Position 2 gives giftPic(3), names[2] and a price of 10 with a unit suffix,
                // which matches the id that a tap on it sends.
                img.setImageResource(GiftControl.giftPic(position + 1));
                top_name.setText(name);
                top_price.setText(prices[position] + "豆");
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are 0-based and gift ids are 1-based, so the first cell sends 1.
                activity.sendGfitTo(position + 1);
            }
        });
    }

    public void setUser_ld(String ld) {
        // The text is prefixed with a label, and ld is shown as given with no formatting.
        user_ld.setText("余额: " + ld);
    }

    /**
     * Shows the popup and reloads the balance, which a top-up may have changed.
     */
    public void showGfitList() {
        popupWindowHelp.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        activity.getP().detail();
    }
}
