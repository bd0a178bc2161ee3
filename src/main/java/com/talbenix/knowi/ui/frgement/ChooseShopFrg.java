/*
 * Shows a grid of goods of one type for the pick-goods screen and lets the user add or remove each
 * item. The type given to the constructor goes to the presenter in initAfter, and shapSucess takes
 * the resulting list and either shows the empty notice or binds the grid. Each tap toggles the
 * item's flag and updates conNum and ids, static fields on ChooseShapActivity shared by all
 * instances. It then posts a ShopEvent with the new count on the default EventBus. When
 * ChooseShapActivity.typeView is 0, at most one item may be picked and its id is also stored in
 * shapID.
 */
package com.talbenix.knowi.ui.frgement;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseFragement;
import com.talbenix.knowi.model.ShapModel;
import com.talbenix.knowi.model.event.ShopEvent;
import com.talbenix.knowi.persenter.ChooseShapPresenter;
import com.talbenix.knowi.ui.activity.ChooseShapActivity;
import com.talbenix.knowi.utils.CommonListViewAdapter;
import com.talbenix.knowi.utils.CommonViewHolder;
import com.talbenix.knowi.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品界面
 */
@SuppressLint("ValidFragment")
public class ChooseShopFrg extends BaseFragement<ChooseShapPresenter> {
     @BindView(R.id.gridview)
    GridView gridView;
     @BindView(R.id.no_data_img)
    TextView no_data_img;
    /**
     * Goods type sent to getShapList; it is set only through the constructor.
     */
    private int type;
    @SuppressLint("ValidFragment")
    public ChooseShopFrg(int type){
        this.type=type;
    }
    @Override
    public void initView() {
        Log.i(TAG, "type："+type);
    }

    @Override
    public void initAfter() {
        getP().getShapList(type);
    }

    @Override
    public int bindLayout() {
        return R.layout.chooseshap_frg;
    }

    @Override
    public ChooseShapPresenter bindPresent() {
        return new ChooseShapPresenter();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 商品列表
     * @param list
     */
    public void shapSucess(List<ShapModel.ShapData.ShapDataList> list){
        Log.i(TAG, "商品列表数据："+list.size());
        // An empty list shows the no-data notice and hides the grid; any adapter set earlier stays
        // but is hidden.
        if(list.size()<=0){
            no_data_img.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }else{
            no_data_img.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // A new adapter on each call; each row is filled by convertView with the name, the
            // price prefixed by ¥ and the image.
            gridView.setAdapter(new CommonListViewAdapter<ShapModel.ShapData.ShapDataList>(getActivity(),list,R.layout.layout_shap_item) {
                @Override
                protected void convertView(View item, final ShapModel.ShapData.ShapDataList shapDataList, final int position) {
                    TextView shap_name = CommonViewHolder.get(item, R.id.shap_name);
                    ImageView img = CommonViewHolder.get(item, R.id.shap_img);
                    TextView shap_price = CommonViewHolder.get(item, R.id.shap_price);
                    shap_name.setText(shapDataList.getGoods_name());
                    shap_price.setText("¥ "+shapDataList.getMin_price());
                    Glide.with(getActivity()).load(shapDataList.getImg_url()).into(img);
                    final ImageView add_img = CommonViewHolder.get(item, R.id.add_img);
                    // The icon follows the item's flag, 0 showing add and any other value remove,
                    // so a recycled row matches its data.
                    if(shapDataList.getFlag()==0){
                        add_img.setImageResource(R.drawable.live_shap_add_img);
                    }else{
                        add_img.setImageResource(R.drawable.live_shap_rem_img);
                    }
                    add_img.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void onClick(View view) {
                            // The flag read before branching decides whether this tap adds or
                            // removes.
                            int flag = shapDataList.getFlag();
                                /*更改显示图标*/
                            /*0是推荐 1是商品*/
                                if(ChooseShapActivity.typeView==0){
                                    /*选择推荐的话，只能选一件*/
                                    if(flag==0){
//                                        说明要开始选择了
                                        if(ChooseShapActivity.conNum>=1){
                                            // With conNum already at 1 or more a second pick is
                                            // refused, and the return also skips the event post.
                                            ToastUtil.showToast("最多只能选择1件推荐商品");
                                            return;
                                        }else{
                                            // Adding raises the count, appends the id, keeps it in
                                            // shapID and sets the flag to 1.
                                            add_img.setImageResource(R.drawable.live_shap_rem_img);
                                            Log.i(TAG, "添加商品"+position);
                                            ChooseShapActivity.conNum++;
                                            ChooseShapActivity.ids.add(""+shapDataList.getItem_id());
                                            ChooseShapActivity.shapID=shapDataList.getItem_id();
                                            shapDataList.setFlag(1);
                                        }

                                    }else{
//                                        说明要移除此商品
                                        add_img.setImageResource(R.drawable.live_shap_add_img);
                                        // Removal drops the last entry of ids instead of looking
                                        // up this item's id, and shapID is left unchanged.
                                        ChooseShapActivity.conNum--;
                                        ChooseShapActivity.ids.remove(ChooseShapActivity.ids.size()-1);
                                        shapDataList.setFlag(0);
                                        Log.i(TAG, "删除商品"+position);
                                    }
                                }else{
                                    if(flag==0){
                                        // No cap in this mode: the count rises by one and the
                                        // item's id is appended.
                                        ChooseShapActivity.conNum++;
                                        if(ChooseShapActivity.conNum>0){
                                            Log.i(TAG, "getItem_id()："+shapDataList.getItem_id());
                                            Log.i(TAG, "添加商品"+position);
                                            add_img.setImageResource(R.drawable.live_shap_rem_img);
                                            ChooseShapActivity.ids.add(""+shapDataList.getItem_id());
                                            shapDataList.setFlag(1);
                                        }

                                    }else{
                                        ChooseShapActivity.conNum--;
                                        Log.i(TAG, "删除商品"+position);
                                        add_img.setImageResource(R.drawable.live_shap_add_img);
                                        // Here removal looks up this item's id string in ids, so
                                        // the order of picks does not matter.
                                        ChooseShapActivity.ids.remove(""+shapDataList.getItem_id());
                                        shapDataList.setFlag(0);
                                    }
                                }


                            Log.i(TAG, "商品数量："+ChooseShapActivity.conNum);
                            // Every completed add or remove posts the current count, for example 2
                            // after picking two goods.
                            EventBus.getDefault().post(new ShopEvent(ChooseShapActivity.conNum));

                        }
                    });

                }
            });
        }

    }


}
