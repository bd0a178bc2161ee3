/*
 * Shows the details of one scheduled live room and lets the user share, start or delete it.
 * initAfter reads the room id and tra_type from the launching Intent and asks the presenter for
 * the room. The room data is handed to liveMsg and posterData, which store the anchor, title,
 * cover and start time, load the images and start a countdown from the parsed start time.
 * posterData also requests a share code, and its URL arrives in limit. limit fills postersMode
 * with text and fires four bitmap loads, which come back through resvoreBitmap by tag; the share
 * popup shows postersMode as it stands at the moment of the tap.
 */
package com.talbenix.knowi.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.model.PostersMode;
import com.talbenix.knowi.persenter.TrailerPresenter;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.widet.SharePowindowUtils;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class TrailerActivity extends BaseActivity<TrailerPresenter> {
    private static final String TAG = "TrailerActivity";
    /**
     * Rebuilt on every share tap rather than reused.
     */
    private PopupWindow popupWindowShare;
    @BindView(R.id.img_icon)
    ImageView img_icon;

    @BindView(R.id.bac_img)
    ImageView bac_img;
    @BindView(R.id.shop_num)
    TextView shop_num;
    @BindView(R.id.live_title)
    TextView live_title;

    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.time_countdown)
    TextView time_countdown;

    @BindView(R.id.start_but)
    Button start_but;
    @BindView(R.id.del_tv)
    Button del_tv;
    @BindView(R.id.title_tv_base)
    TextView title_tv_base;
    @OnClick(R.id.bac_rela)
    void bacView(){
        onBack();
    }
    /**
     * 分享
     */
    @OnClick(R.id.img_base)
    void shareImg(){
        Log.i(TAG, "postersMode:"+postersMode);
        SharePowindowUtils sharePowindowUtils=new SharePowindowUtils();
        // A new popup is built from postersMode as it is now, so any bitmap that has not yet
        // arrived is still unset; bac_img below only serves as the anchor view for showing at the
        // window bottom.
        popupWindowShare = sharePowindowUtils.initPopwindow(TrailerActivity.this,postersMode,0);
        popupWindowShare.showAtLocation(bac_img, Gravity.BOTTOM, 0, 0);
    }

    /**
     * tra_type "list" switches the screen to booking mode; any other value, including null, keeps
     * the start and delete actions.
     */
    private String room_id,tra_type;
    private int items;
    private String nickname;
    private String avatar;
    private String front_cover;
    private String start_time;
    private String title;
    /**
     * Stays 0 until liveMsg stores the room's value, and 0 makes start_live refuse to start.
     */
    private int is_open;
    /**
     * 显示海报的类
     */
    private PostersMode postersMode;
    @Override
    public void initView() {
        // Highlights four two-character ranges (0–1, 5–6, 10–11, 15–16) of the placeholder
        // countdown text in red; the text must have at least 17 characters or setSpan throws.
        String s = time_countdown.getText().toString();
        style = new SpannableStringBuilder(s);
        style.setSpan(new BackgroundColorSpan(Color.RED), 0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new BackgroundColorSpan(Color.RED), 5,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new BackgroundColorSpan(Color.RED), 10, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new BackgroundColorSpan(Color.RED), 15, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        time_countdown.setText(style);
    }
    private SpannableStringBuilder style;
    @Override
    public void initAfter() {
        /*获取传过来的数据*/
        room_id = getIntent().getStringExtra("room_id");
         tra_type = getIntent().getStringExtra("tra_type");
        // Booking mode relabels the start button as "tap to book", retitles the screen as a
        // preview and hides the delete button.
        if(tra_type!=null&&tra_type.equals("list")){
            start_but.setText("点击预约");
            title_tv_base.setText("预告");
            del_tv.setVisibility(View.GONE);
        }

        // postersMode must exist before the room request, because limit and resvoreBitmap write
        // into it.
        postersMode=new PostersMode();
        getP().getRomm(room_id);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own teardown.
        getP().onDestroy();
        super.onDestroy();
    }

    /**
     * 开启直播
     * @param view
     */
    public void start_live(View view){
        // In booking mode a tap only shows a "booked" toast; no request is made here.
        if(tra_type!=null&&tra_type.equals("list")){
            ToastUtil.showToast("预约成功");
        }else{
            // is_open 0, which is also the value before liveMsg runs, refuses to start and says
            // the start time is more than an hour away.
            if(is_open==0){
                ToastUtil.showToast("距离预告时间超过一小时，无法开播，请重新创建直播");
            }else{
                /*开始创建直播*/
                Intent intent=new Intent();
                intent.setClass(this,TestLiveActivity.class);
                intent.putExtra("room_id",room_id);
                intent.putExtra("liveType","TestLiveActivity");
                startActivity(intent);
                // This screen closes after launching the live screen, so going back does not
                // return here.
                onBack();
            }
        }

    }

    public void delete_live(View view){
        getP().delLive(room_id);
    }

    @Override
    public int bindLayout() {
        setTranslucentStatus(true,this );
        return R.layout.activity_trailer;
    }

    @Override
    public TrailerPresenter bindPresent() {
        return new TrailerPresenter();
    }

    @Override
    public void setListener() {

    }

    /**
     * 请求到房间详情
     * @param data
     */
    public void liveMsg(LiveRommModel.LiveData data){
        // avatar and nickname are kept for limit, which loads the avatar bitmap and puts the name
        // on the poster.
        nickname = data.getAnchor_user().getNickname();
        avatar = data.getAnchor_user().getAvatar();
        is_open=data.getIs_open();
    }
    public void posterData(LiveRommModel liveRommModel){

        /*开始请求分享的带参二维码*/
        getP().getwxacodeunlimit(room_id);
        front_cover = liveRommModel.getData().getFront_cover();
        GlideDownLoadImage.getInstance()
                .loadCircleImageRole(front_cover, img_icon, 4);
        // A blurred copy of the same cover fills the background.
        Glide.with(this).load(front_cover).bitmapTransform(new BlurTransformation(context,23,6 )).into(bac_img);

        title=liveRommModel.getData().getTitle();
        live_title.setText(title);
        start_time=liveRommModel.getData().getStart_time();
        // One more than the item list size: three items show "4件商品".
        items = liveRommModel.getData().getItems().size()+1;
        shop_num.setText(items+"件商品");


        time_tv.setText(start_time);
        // Parses the text just put into time_tv, that is start_time, in the device time zone.
        SimpleDateFormat df   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        try {
             Date parse = df.parse(time_tv.getText().toString());

            Log.e("TCUserMgr", "parse:"+parse.getTime());
            Log.e("TCUserMgr", "current:"+System.currentTimeMillis());
            Log.e("TCUserMgr", "System:"+(parse.getTime()-System.currentTimeMillis()));
            // Seconds until the start: a start 90 500 ms away gives 90, since integer division
            // drops the remainder, and a start time already passed gives a negative number.
            getP().startTime((parse.getTime()-System.currentTimeMillis())/1000);
        } catch (ParseException e) {
            Log.i(TrailerPresenter.class.getSimpleName(), "e:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 从presenter请求的带参二维码
     * @param code_file_url
     */
    public void limit(String code_file_url){
        // Four bitmap loads, each tagged so resvoreBitmap can store the result in the matching
        // postersMode slot: share code, current user's avatar, anchor avatar and cover.
        getP().GlideToBitmap(code_file_url,"tag_xcx");
        getP().GlideToBitmap(TCUserMgr.getInstance().getAvatar(),"tag_user_img");
        getP().GlideToBitmap(avatar,"tag_au_img");
        getP().GlideToBitmap(front_cover,"tag_au_thumb");

        postersMode.setAu_title(title);
        postersMode.setUser_name(TCUserMgr.getInstance().getNickname());
        postersMode.setAu_status(2);
        postersMode.setAu_time(start_time);
        postersMode.setAu_name(nickname);
        // Page path for the share code, carrying the room id and the current user's id as the
        // sharer.
        postersMode.setCodePath("pages/live/detail/index?room_id="+room_id+"&share_user_id="+TCUserMgr.getInstance().getUserId());

    }

    /**
     * 网络图片转为本地
     * @param resource
     * @param tag
     */
    public void resvoreBitmap(Bitmap resource,String tag){

        // Any tag other than these four is ignored.
        switch (tag){
            case "tag_xcx":
                postersMode.setXcx_img(resource);
                break;
            case "tag_user_img":
                postersMode.setUser_img(resource);
                break;
            case "tag_au_img":
                postersMode.setAu_img(resource);
                break;
            case "tag_au_thumb":
                postersMode.setAu_thumb(resource);
                break;
        }

    }

    /**
     * 删除成功
     */
    public void delSucces(){
        // Closes the screen after the room has been deleted.
        onBack();
    }

    public void setTime(String formatLongToTimeStr) {

        // Applies the same four red ranges as initView to the new string, which must also be at
        // least 17 characters long.
        style= new SpannableStringBuilder(formatLongToTimeStr);
        style.setSpan(new BackgroundColorSpan(Color.RED), 0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new BackgroundColorSpan(Color.RED), 5,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new BackgroundColorSpan(Color.RED), 10, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new BackgroundColorSpan(Color.RED), 15, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        time_countdown.setText(style);
    }
}
